/*
 * Collects the dialog's texts and tap listeners in a chained builder, then builds a fresh
 * ConfirmDialog by inflating the confirm layout and wiring each value into its view. The builder
 * never dismisses the dialog, so the listeners given for the buttons must do that themselves.
 * Callers call build() and then show() on the result.
 */
package com.landatro.mobilemrb.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.easygroup.ngaripatient.beijinggc.R;

/**
 * Dialog that asks the user to agree (the privacy policy): a title, a message, links to the service
 * agreement and the privacy policy, and the agree and disagree buttons. It can't be dismissed
 * without an answer.
 */
public class ConfirmDialog extends Dialog {

    /**
     * The builder passes R.style.Dialog here as the theme.
     */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns the builder so calls can be chained; anything left unset stays null.
     */
    public static class ConfirmDialogBuilder {

        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private View.OnClickListener agreeServiceListener;
        private View.OnClickListener privacyPolicyListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The listener gets the tapped view, not the dialog; it must keep a reference to the
         * dialog to dismiss it.
         */
        public ConfirmDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** What a tap on the service agreement link does. */
        public ConfirmDialogBuilder setAgreeServiceListener(View.OnClickListener listener) {
            agreeServiceListener = listener;
            return this;
        }

        /** What a tap on the privacy policy link does. */
        public ConfirmDialogBuilder setPrivacyPolicyListener(View.OnClickListener listener) {
            privacyPolicyListener = listener;
            return this;
        }

        /**
         * Every call inflates a new view and makes a new dialog, so one builder can produce
         * several independent dialogs. A title, message or button text left null shows as empty.
         */
        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
            // The parent is null because the view is not yet attached to the dialog.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
            ((TextView) view.findViewById(R.id.tv_confirm_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_confirm_message)).setText(message);
            TextView positive = view.findViewById(R.id.tv_confirm_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(positiveListener);
            TextView negative = view.findViewById(R.id.tv_confirm_negative);
            negative.setText(negativeText);
            negative.setOnClickListener(negativeListener);
            view.findViewById(R.id.tv_service_agreement).setOnClickListener(agreeServiceListener);
            view.findViewById(R.id.tv_privacy_policy).setOnClickListener(privacyPolicyListener);
            dialog.setContentView(view);
            // The first call blocks the back key and the second blocks taps outside the dialog, so
            // only the buttons close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
