package com.landatro.mobilemrb.qcloud.view;

public class ConversationMenuPopup extends android.widget.PopupWindow {
}
