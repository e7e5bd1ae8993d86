package com.landatro.mobilemrb.rcloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.R;

/** Tells the user the quick consult ended and takes them back; the caller sets the message and wires the button. */
public class ReturnHomeDialog extends Dialog {

    private final View content;

    public ReturnHomeDialog(Context context) {
        super(context, R.style.Dialog);
        content = LayoutInflater.from(context).inflate(R.layout.dialog_custom_layout, null);
        content.findViewById(R.id.twoButtonLayout).setVisibility(View.GONE);
        content.findViewById(R.id.singleButtonLayout).setVisibility(View.VISIBLE);
        ((TextView) content.findViewById(R.id.single_ensure)).setText("确定");
        setContentView(content);
    }

    public View getMessageView() {
        return content.findViewById(R.id.message);
    }

    public View getConfirmView() {
        return content.findViewById(R.id.single_ensure);
    }
}
