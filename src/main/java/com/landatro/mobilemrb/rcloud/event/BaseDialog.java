package com.landatro.mobilemrb.rcloud.event;

import android.app.Dialog;
import android.content.Context;

/** Base of the consult screens' own dialogs. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
