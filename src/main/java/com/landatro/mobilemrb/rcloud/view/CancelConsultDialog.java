/*
 * Builds a two-button confirm dialog from the shared custom layout, filling in its title, message
 * and button labels in the constructor. The caller attaches click handlers to the views from
 * getCancelView and getConfirmView, then shows the dialog.
 */
package com.landatro.mobilemrb.rcloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.R;

/** Asks whether to leave the quick-consult queue; the caller wires its two buttons. */
public class CancelConsultDialog extends Dialog {

    private final View content;

    public CancelConsultDialog(Context context) {
        super(context, R.style.Dialog);
        // Inflated with no parent, so the root's layout params from the XML are not applied;
        // setContentView supplies the dialog's own.
        content = LayoutInflater.from(context).inflate(R.layout.dialog_custom_layout, null);
        ((TextView) content.findViewById(R.id.title)).setText("退出问诊");
        ((TextView) content.findViewById(R.id.message)).setText("确定退出本次问诊吗？");
        ((TextView) content.findViewById(R.id.cancle)).setText("取消");
        ((TextView) content.findViewById(R.id.ensure)).setText("确定");
        setContentView(content);
    }

    /**
     * Looks the view up on each call. Because content is fixed at construction, every call returns
     * the same button.
     */
    public View getCancelView() {
        return content.findViewById(R.id.cancle);
    }

    public View getConfirmView() {
        return content.findViewById(R.id.ensure);
    }
}
