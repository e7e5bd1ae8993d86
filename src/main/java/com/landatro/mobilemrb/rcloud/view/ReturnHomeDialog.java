package com.landatro.mobilemrb.rcloud.view;

public class ReturnHomeDialog extends android.app.Dialog {
}
