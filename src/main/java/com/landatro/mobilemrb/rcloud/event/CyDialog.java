package com.landatro.mobilemrb.rcloud.event;

public class CyDialog extends android.app.Dialog {
}
