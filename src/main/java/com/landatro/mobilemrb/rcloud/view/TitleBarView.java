package com.landatro.mobilemrb.rcloud.view;

public class TitleBarView extends android.widget.RelativeLayout {
}
