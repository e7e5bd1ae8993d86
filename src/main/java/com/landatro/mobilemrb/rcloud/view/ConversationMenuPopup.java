package com.landatro.mobilemrb.rcloud.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The title bar's menu of the consult chat: the first item cancels the order ("取消探视" in the
 * remote visit room, type "10201"), the second opens the feedback page.
 */
public class ConversationMenuPopup extends PopupWindow {

    private final TextView firstItem;
    private MenuActionListener menuActionListener;

    /** What a tap on a menu item does. */
    public interface MenuActionListener {

        void onFirstItemClick();

        void onSecondItemClick();
    }

    /** A menu of widthDp x heightDp for an order in {@code status}; {@code type} is the consult's operate type. */
    public ConversationMenuPopup(Activity activity, float widthDp, float heightDp, String status, String type) {
        super(dp(activity, widthDp), dp(activity, heightDp));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        firstItem = item(activity, "10201".equals(type) ? "取消探视" : "取消订单");
        TextView secondItem = item(activity, "意见反馈");
        content.addView(firstItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(secondItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        firstItem.setOnClickListener(v -> {
            dismiss();
            if (menuActionListener != null) {
                menuActionListener.onFirstItemClick();
            }
        });
        secondItem.setOnClickListener(v -> {
            dismiss();
            if (menuActionListener != null) {
                menuActionListener.onSecondItemClick();
            }
        });
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static int dp(Activity activity, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    private static TextView item(Activity activity, String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#333333"));
        return item;
    }

    public void setMenuActionListener(MenuActionListener listener) {
        menuActionListener = listener;
    }

    /** Shows both items below the anchor. */
    public void show(View anchor) {
        firstItem.setVisibility(View.VISIBLE);
        showAsDropDown(anchor);
    }

    /** Shows the feedback item only: the order can no longer be cancelled. */
    public void showAlternate(View anchor) {
        firstItem.setVisibility(View.GONE);
        showAsDropDown(anchor);
    }
}
