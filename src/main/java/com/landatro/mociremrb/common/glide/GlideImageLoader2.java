package com.landatro.mociremrb.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/** Shows pictures the camera just took: read from the file each time, never from a cache. */
public class GlideImageLoader2 {

    private static final GlideImageLoader2 INSTANCE = new GlideImageLoader2();

    public static GlideImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
    }
}
