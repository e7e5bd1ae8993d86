package com.landatro.mobilemrb.qcloud.view;

public class NetConverDetail extends android.widget.LinearLayout {
}
