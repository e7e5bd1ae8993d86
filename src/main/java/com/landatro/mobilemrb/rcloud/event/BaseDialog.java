package com.landatro.mobilemrb.rcloud.event;

public class BaseDialog extends android.app.Dialog {
}
