package com.landatro.mobilemrb.ui.main.home.camera;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades pages out and scales them down as they slide away to the right.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static float MIN_SCALE = 0.75f;

    /**
     * 页面变化监听
     */
    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();

        // Off-screen pages are only hidden; scale and translation from earlier frames are left as
        // they were.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            // Worked example at position 0.5: alpha is 0.5, and the translation cancels the slide
            // so the page stays in place. Scale is 0.75 + 0.25 * 0.5 = 0.875.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
