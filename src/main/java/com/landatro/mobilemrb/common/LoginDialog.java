/*
 * Builds a two-button login dialog from its own layout and exposes the auth-code link, the factor
 * input and the verification-code view so callers can wire them. LoginDialogBuilder inflates the
 * layout and looks these views up in its constructor; the setters only store texts, listeners and
 * the cancelable flag. createDialog applies them and returns the dialog without showing it.
 */
package com.landatro.mobilemrb.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 登录对话框
 */
public class LoginDialog extends Dialog{
    public LoginDialog(Context context, int theme) {
        super(context, theme);
    }
    public static class LoginDialogBuilder {

        private LoginDialog dialog;
        private View view;
        private String title;
        private String message;
        private View customView;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        /**
         * Both default to false, and only cancelable has a setter, so a touch outside never closes
         * this dialog.
         */
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        /**
         * Looked up once in the constructor, so callers can attach listeners or read input before
         * or after createDialog.
         */
        private final TextView obtainAuthView;
        private final EditText factorAuthInput;
        private final TextView verCodeView;

        public LoginDialogBuilder(Context context) {
            dialog =  new LoginDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(com.easygroup.ngaripatient.beijinggc.R.layout.dialog_login_layout, null);
            obtainAuthView = view.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.tv_obtain_auth);
            factorAuthInput =view.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.factor_auth);
            verCodeView = view.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.tv_vercode);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Returned as View; callers cast when they need TextView or EditText methods.
         */
        public View getObtainAuthView() {
            return obtainAuthView;
        }

        public View getVerCodeView() {
            return verCodeView;
        }

        public View getFactorAuthInput() {
            return factorAuthInput;
        }

        /**
         * set Content Message
         *
         * @param message
         * @return
         */
        public LoginDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        /**
         * set Dialog cancelable
         *
         * @param cancelable
         * @return
         */
        public LoginDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoginDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LoginDialogBuilder setPositiveButton(String positiveText,
                                                    View.OnClickListener okListener) {
            this.positiveText = positiveText;
            this.positiveListener = okListener;
            return this;
        }

        public LoginDialogBuilder setNegativeButton(String negativeText,
                                                    View.OnClickListener cancelListener) {
            this.negativeText = negativeText;
            this.negativeListener = cancelListener;
            return this;
        }

        /**
         * Always uses the two-button row; missing button texts fall back to "是" and "否", and the
         * listeners, not the dialog, decide whether clicking dismisses it.
         */
        public LoginDialog createDialog() {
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
         * A message takes precedence over customView; customView replaces the children of
         * ll_add_group with full width and wrapped height. The dialog then receives the view as
         * content and the stored cancel flags.
         */
        private void applyContent() {
            if (title != null) {
                ((TextView) view.findViewById(butterknife.R.id.title)).setText(title);
            }
            if (message != null) {
                ((TextView) view.findViewById(com.umeng.cconfig.R.id.message)).setText(message);
            } else if (customView != null) {
                ((RelativeLayout) view.findViewById(R.id.ll_add_group))
                        .removeAllViews();
                ((RelativeLayout) view.findViewById(R.id.ll_add_group)).addView(
                        customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        }

        /**
         * Hides the single-button row in the shared layout so only the pair is visible.
         */
        private void showTwoButtons() {
            view.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            view.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
        }

    }

}
