package com.landatro.mobilemrb.rcloud.view;

public class ConversationMenuPopup extends android.widget.PopupWindow {
}
