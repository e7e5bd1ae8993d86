/*
 * Draws five star characters in TextViews, filled or hollow, instead of images. A tap sets the
 * rating to that star's position and tells the listener, but only once setClickable(true) has been
 * called.
 */
package com.landatro.mobilemrb.qcloud.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Five stars; a tap on a star rates up to it. */
public class RatingBar extends LinearLayout {

    private static final int STARS = 5;

    /** How a rating moves: in whole stars. */
    public enum StepSize {
        Full
    }

    /** Told the new rating. */
    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private final TextView[] stars = new TextView[STARS];
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener listener;
    /**
     * False until setClickable(true); before that, taps change nothing.
     */
    private boolean rateable;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            // The star's 1-based position, captured per star for its tap handler.
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setTextSize(28);
            star.setGravity(Gravity.CENTER);
            // The same count is shown and reported, so the listener always gets a whole number
            // from 1 to 5.
            star.setOnClickListener(v -> {
                if (rateable) {
                    setStar(count);
                    if (listener != null) {
                        listener.onRatingChange(count);
                    }
                }
            });
            stars[i] = star;
            // Width 0 with weight 1 splits the row evenly among the five stars.
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Starts with all five stars hollow.
        setStar(0);
    }

    /** Whether taps change the rating. */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Taps check this flag, not isClickable().
        rateable = clickable;
    }

    /** Shows the rating: filled stars up to it. */
    public void setStar(float rating) {
        // Rounds to whole stars: 3.5 fills four and 3.4 fills three; a value above 5 fills all,
        // and 0 or less fills none.
        int shown = Math.round(rating);
        for (int i = 0; i < STARS; i++) {
            boolean full = i < shown;
            stars[i].setText(full ? "★" : "☆");
            stars[i].setTextColor(full ? Color.parseColor("#F5A623") : Color.parseColor("#CCCCCC"));
        }
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
