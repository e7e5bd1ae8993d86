/*
 * A dialog with a fixed layout whose only exposed control is a message text view; callers attach a
 * click handler to it through setLoginMessageClickListener. The content is set once in the
 * constructor through super.setContentView, and the overridden setContentView methods ignore later
 * calls, so the layout cannot be replaced.
 */
package com.landatro.mobilemrb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.tencent.qcloud.tim.uikit.R;

public class LoginMessageDialog extends Dialog {

    private TextView messageView;

    public LoginMessageDialog(Context context) {
        super(context, R.style.HealthDialog);
        initViews();
    }

    private void initViews() {
        // The theme comes from one R class and the layout and its id from another; tv_login_dil
        // must exist in dialog_login_message.
        View viewFive = LayoutInflater.from(getContext()).inflate(com.easygroup.ngaripatient.beijinggc.R.layout.dialog_login_message, null);
        messageView = (TextView) viewFive.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.tv_login_dil);
        super.setContentView(viewFive);

    }

    /**
     * Works at any time after construction, because messageView is bound in the constructor.
     */
    public void setLoginMessageClickListener(View.OnClickListener onClickListener) {
        this.messageView.setOnClickListener(onClickListener);
    }

    /**
     * 禁止外部修改主容器
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // 禁止外部修改主容器
    }

    /**
     * 禁止外部修改主容器
     */
    @Override
    public void setContentView(View view) {
        // 禁止外部修改主容器
    }

    /**
     * 禁止外部修改主容器
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // 禁止外部修改主容器
    }
}
