package com.tencent.liteav.trtcaudiocalldemo.ui.audiolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent TRTC call demo module (source only, not published): call screens without media. */
public class TRTCAudioLayoutManager extends LinearLayout {

    private final Map<String, TRTCAudioLayout> layouts = new HashMap<>();

    public TRTCAudioLayoutManager(Context context) {
        this(context, null);
    }

    /** A row of the tiles of a voice call's users. */
    public TRTCAudioLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The tile of a user, or null when the user has none. */
    public TRTCAudioLayout findAudioCallLayout(String userId) {
        return layouts.get(userId);
    }

    /** Adds a tile for a user and answers it. */
    public TRTCAudioLayout allocAudioCallLayout(String userId) {
        TRTCAudioLayout layout = new TRTCAudioLayout(getContext());
        layouts.put(userId, layout);
        addView(layout);
        return layout;
    }
}
