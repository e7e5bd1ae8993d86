package com.landatro.mobilemrb.qcloud.view;

public class ConversationTitleBar extends android.widget.RelativeLayout {
}
