package com.zhuxing.baseframe.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zhuxing.baseframe.R;

/**
 * A dialog that shows web content above a confirm and a cancel button; the caller fills the page and
 * sets the buttons' actions.
 */
public class WebContentDialog extends Dialog {

    public WebContentDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_web_content);
        setCancelable(false);
    }

    public View getConfirmButton() {
        return findViewById(R.id.btn_confirm);
    }

    public View getCancelButton() {
        return findViewById(R.id.btn_cancel);
    }

    public View getWebView() {
        return findViewById(R.id.web_content);
    }
}
