/*
 * Passes each setter on to every strip added through add, in the order they were added.
 * PullToRefreshBase fills a new proxy with the header, the footer or both each time one is asked
 * for. A proxy holding neither strip changes nothing.
 */
package com.zhuxing.baseframe.refresh;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the texts and icon of the pull strips of a {@link PullToRefreshBase} (the top one, the bottom
 * one, or both).
 */
public class LoadingLayoutProxy {

    private final List<LoadingLayout> layouts = new ArrayList<>();

    /**
     * Package-private, so only code in this package chooses which strips a proxy reaches.
     */
    void add(LoadingLayout layout) {
        layouts.add(layout);
    }

    /**
     * A null or empty label hides the last-updated line on every strip.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setPullLabel(label);
        }
    }

    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setRefreshingLabel(label);
        }
    }

    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setReleaseLabel(label);
        }
    }

    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : layouts) {
            layout.setLoadingDrawable(drawable);
        }
    }
}
