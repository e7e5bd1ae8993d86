package com.landatro.mobilemrb.qcloud.view;

public class RatingBar extends android.widget.LinearLayout {
}
