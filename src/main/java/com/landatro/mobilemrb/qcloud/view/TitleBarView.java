/*
 * Builds a title bar in code on a blue RelativeLayout: a padded back image pinned left, a white
 * title centred, and a padded text action pinned right. The side views carry fixed resource ids so
 * that findViewById can reach them. Callers set the texts, icon and listeners through the setters,
 * and getBtnLeft hands out the image so a caller can attach its own click listener.
 */
package com.landatro.mobilemrb.qcloud.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easygroup.ngaripatient.beijinggc.R;

/** A title bar: back button (id title_btn_left) on the left, title in the middle, a text action (id title_tv_right) on the right. */
public class TitleBarView extends RelativeLayout {

    private final ImageView btnLeft;
    private final TextView titleText;
    private final TextView rightText;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#3F7FD8"));
        // 12 dp converted to pixels for this screen's density, e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        btnLeft = new ImageView(context);
        btnLeft.setId(R.id.title_btn_left);
        btnLeft.setPadding(padding, padding, padding, padding);
        // Full height, so the padded icon's touch area spans the bar.
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(btnLeft, left);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(17);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not between the side views, so a long title can overlap them.
        center.addRule(CENTER_IN_PARENT);
        addView(titleText, center);
        rightText = new TextView(context);
        rightText.setId(R.id.title_tv_right);
        rightText.setTextColor(Color.WHITE);
        rightText.setGravity(Gravity.CENTER);
        // Side padding only; the full height and centre gravity place the text vertically.
        rightText.setPadding(padding, 0, padding, 0);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightText, right);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setBtnLeft(int drawableRes) {
        btnLeft.setImageResource(drawableRes);
    }

    public View getBtnLeft() {
        return btnLeft;
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setTextRightOnclickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
