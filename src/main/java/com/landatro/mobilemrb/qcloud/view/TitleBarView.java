package com.landatro.mobilemrb.qcloud.view;

public class TitleBarView extends android.widget.RelativeLayout {
}
