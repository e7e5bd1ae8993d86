/*
 * Builds a fixed-layout dialog with either one button or a pair of buttons, plus an optional title
 * and either a text message or a custom content view. CustomDialogBuilder inflates the layout and
 * creates the dialog in its constructor, and its setters only store texts and listeners. One of
 * the two build methods then switches the button rows, applies the stored values to the views and
 * returns the dialog without showing it, so values set after a build call take effect only if a
 * build method runs again.
 */
package com.landatro.mobilemrb.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * Plain Dialog subclass; all setup happens in CustomDialogBuilder.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CustomDialogBuilder {

        /**
         * Created once per builder, so calling a build method twice reconfigures and returns the
         * same dialog instance.
         */
        private CustomDialog dialog;
        private View view;
        private String title;
        private String message;
        /**
         * Shown in place of the message only when message is null.
         */
        private View contentView;
        private String positiveText;
        private String negativeText;
        private String singleText;

        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private View.OnClickListener singleListener;

        /**
         * Each builder owns one inflated view attached with full width and wrapped height, which
         * the build methods later fill in.
         */
        public CustomDialogBuilder(Context context) {
            dialog = new CustomDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(com.easygroup.ngaripatient.beijinggc.R.layout.dialog_custom_layout, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * set Content Message
         *
         * @param message
         * @return
         */
        public CustomDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomDialogBuilder setPositiveButton(String positiveText,
                                                     View.OnClickListener okListener) {
            this.positiveText = positiveText;
            this.positiveListener = okListener;
            return this;
        }

        public CustomDialogBuilder setNegativeButton(String negativeText,
                                                     View.OnClickListener cancelListener) {
            this.negativeText = negativeText;
            this.negativeListener = cancelListener;
            return this;
        }

        /**
         * 设置只有确定按钮的listener,text
         *
         * @param singleText
         * @param singleListener
         * @return
         */
        public CustomDialogBuilder setSingleButton(String singleText,
                                                   View.OnClickListener singleListener) {
            this.singleText = singleText;
            this.singleListener = singleListener;
            return this;
        }

        /**
         * 构建只有确定按钮的对话框
         *
         * @return CustomDialog
         */
        public CustomDialog buildSingleButtonDialog() {
            // Shows the single-button row and wires singleListener to it; a null listener leaves
            // the button with no click action, and a missing text defaults to "返回".
            showSingleButton();
            view.findViewById(R.id.single_ensure).setOnClickListener(
                    singleListener);
            if (singleText != null) {
                ((TextView) view.findViewById(R.id.single_ensure))
                        .setText(singleText);
            } else {
                ((TextView) view.findViewById(R.id.single_ensure)).setText("返回");
            }
            applyContent();

            return dialog;
        }

        /**
         * Shows the two-button row and wires ensure and cancle to the positive and negative
         * listeners, with "是" and "否" as default texts. The dialog cannot be cancelled, so these
         * listeners are the place to dismiss it.
         */
        public CustomDialog buildTwoButtonDialog() {
            showTwoButtons();
            view.findViewById(R.id.ensure).setOnClickListener(positiveListener);
            view.findViewById(R.id.cancle).setOnClickListener(negativeListener);
            if (positiveText != null) {
                ((TextView) view.findViewById(R.id.ensure))
                        .setText(positiveText);
            } else {
                ((TextView) view.findViewById(R.id.ensure)).setText("是");
            }
            if (negativeText != null) {
                ((TextView) view.findViewById(R.id.cancle))
                        .setText(negativeText);
            } else {
                ((TextView) view.findViewById(R.id.cancle)).setText("否");
            }
            applyContent();
            return dialog;
        }

        /**
         * The title is set only when given. A message takes precedence over contentView: with both
         * set only the message appears, and with only contentView the content container is emptied
         * and the view added to fill it. The dialog is then made non-cancelable, also on outside
         * touch, so only code such as a button listener can close it.
         */
        private void applyContent() {
            if (title != null) {
                ((TextView) view.findViewById(butterknife.R.id.title)).setText(title);
            }

            if (message != null) {
                ((TextView) view.findViewById(com.umeng.cconfig.R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) view.findViewById(com.umeng.cconfig.R.id.content))
                        .removeAllViews();
                ((LinearLayout) view.findViewById(com.umeng.cconfig.R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        }

        /**
         * The two rows are toggled opposite to each other so only one is visible after a build.
         */
        private void showTwoButtons() {
            view.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            view.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
        }

        private void showSingleButton() {
            view.findViewById(R.id.singleButtonLayout).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.twoButtonLayout).setVisibility(View.GONE);
        }
    }
}
