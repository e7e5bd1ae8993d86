/*
 * Hands callers Glide's request manager for a context, so image loads start from one place.
 */
package com.landatro.mociremrb.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The app's entry to Glide. */
public class GlideImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
