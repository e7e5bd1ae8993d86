package com.landatro.mobilemrb.qcloud.view;

public class ConfirmDialog extends android.app.Dialog {
}
