package com.landatro.mobilemrb.rcloud.view;

public class CancelConsultDialog extends android.app.Dialog {
}
