/*
 * Builds its four children in code, in a fixed order: title, red dot, small note, then the value
 * on the right. The three setters only change the last three. The title is read once from
 * android:text in the XML, and every size is converted from dp to pixels for the current screen.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the "mine" page: its title (android:text in the layout), a red point for news, a small
 * note beside the title and a value on the right (e.g. the cache size).
 */
public class MineItemLayout extends LinearLayout {

    private final TextView titleView;
    private final View redPoint;
    private final TextView contentView;
    private final TextView smallContentView;

    public MineItemLayout(Context context) {
        this(context, null);
    }

    public MineItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp of padding on both sides and 14dp above and below, each converted by dp().
        int padding = dp(16);
        setPadding(padding, dp(14), padding, dp(14));
        setBackgroundColor(Color.WHITE);
        setClickable(true);

        // Index 0 of the TypedArray is the single attribute asked for; getText returns null when
        // the layout sets no text. recycle gives the array back once the value is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setText(title);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackground(dot);
        // GONE takes no space, so the note sits right after the title until setShowRedPoint(true).
        redPoint.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(8), dp(8));
        dotParams.leftMargin = dp(6);
        addView(redPoint, dotParams);

        smallContentView = new TextView(context);
        smallContentView.setTextColor(Color.parseColor("#999999"));
        smallContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams smallParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        smallParams.leftMargin = dp(8);
        addView(smallContentView, smallParams);

        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setGravity(Gravity.END);
        // Width 0 with weight 1 gives this view all the width left over, and END gravity pushes
        // its text to the row's right edge.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** The value shown at the right end of the row. */
    public void setLargeContent(String content) {
        contentView.setText(content);
    }

    /** A small note beside the title (null clears it). */
    public void setSmallContent(String content) {
        smallContentView.setText(content);
    }

    public void setShowRedPoint(boolean show) {
        redPoint.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The cast truncates: at density 2.625, dp(16) is 42.0 and becomes 42, and dp(14) is 36.75 and
     * becomes 36.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
