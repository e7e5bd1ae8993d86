/*
 * Builds a pull strip in code: an icon beside a column holding the main label and a last-updated
 * line that stays hidden until it is given text. The main label shows one of three texts, switched
 * by pulling, releaseToRefresh and refreshing. The constructor swaps in the load-more texts when
 * the strip is not at the start. Setting the pull text shows it at once, while new release and
 * refreshing texts wait for the next call that shows them.
 */
package com.zhuxing.baseframe.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The strip shown above (or below) the list while it is pulled: an icon, what releasing will do, and
 * when it was last updated.
 */
class LoadingLayout extends LinearLayout {

    private final ImageView icon;
    private final TextView label;
    private final TextView subLabel;

    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "放开以刷新";
    private CharSequence refreshingLabel = "正在刷新...";

    LoadingLayout(Context context, boolean atStart) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 density-independent pixels scaled to the screen; at a density of 2.0 this is 24 px on
        // each side.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        addView(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextView(context);
        subLabel = new TextView(context);
        // Stays hidden until setLastUpdatedLabel gives it a non-empty text.
        subLabel.setVisibility(GONE);
        texts.addView(label);
        texts.addView(subLabel);
        addView(texts);
        // A strip made with atStart false, such as the footer, uses the load-more texts instead of
        // the refresh texts.
        if (!atStart) {
            pullLabel = "上拉加载";
            releaseLabel = "放开以加载";
            refreshingLabel = "正在加载...";
        }
        // Runs after the swap, so the footer starts out showing its own pull text.
        pulling();
    }

    void pulling() {
        label.setText(pullLabel);
    }

    void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    void refreshing() {
        label.setText(refreshingLabel);
    }

    void setPullLabel(CharSequence text) {
        pullLabel = text;
        pulling();
    }

    void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }

    void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
    }

    void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    void setLoadingDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        // A null drawable hides the icon, so no empty space is left beside the texts.
        icon.setVisibility(drawable == null ? GONE : VISIBLE);
    }
}
