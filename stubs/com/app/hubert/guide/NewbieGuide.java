package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

/**
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by the registry): guide pages shown
 * once per label as an overlay on the activity's window.
 */
public final class NewbieGuide {

    private NewbieGuide() {
    }

    /**
     * Starts a guide shown over the activity of {@code fragment}.
     */
    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
