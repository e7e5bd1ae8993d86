package com.tencent.liteav.trtcaudiocalldemo.ui.audiolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** Stand-in for the Tencent TRTC call demo module (source only, not published): call screens without media. */
public class TRTCAudioLayout extends RelativeLayout {

    private final ImageView imageView;

    public TRTCAudioLayout(Context context) {
        this(context, null);
    }

    /** One user's tile: the user's picture. */
    public TRTCAudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
