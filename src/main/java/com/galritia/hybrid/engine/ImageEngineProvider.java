/*
 * Supplies the picture selector library's ImageEngine as one lazily created instance that loads
 * every image through Glide. The plain, folder and grid loads hand the URL straight to Glide and
 * into the given ImageView, the last two center-cropped. The detailed load fetches a Bitmap first,
 * so it can measure the image and pick between a normal ImageView and a zoomable long-image view.
 * It reports the start and end of loading through the optional callback. The only state kept is
 * the cached engine.
 */
package com.galritia.hybrid.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The image loader the picture selector shows images with: Glide.
 */
public final class ImageEngineProvider {

    /**
     * Created on the first getEngine call and then kept, so every later caller gets this same
     * object.
     */
    private static ImageEngine engine;

    private ImageEngineProvider() {
    }

    /**
     * Synchronized so that two threads asking at once cannot each create an engine: the null check
     * and the assignment happen under the class lock.
     */
    public static synchronized ImageEngine getEngine() {
        if (engine == null) {
            engine = new GlideEngine();
        }
        return engine;
    }

    private static final class GlideEngine implements ImageEngine {

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        /**
         * A long image goes to the zoomable view, any other to the image view.
         */
        @Override
        public void loadImage(Context context, String url, final ImageView imageView,
                              final SubsamplingScaleImageView longImageView,
                              final OnImageCompleteCallback callback) {
            // asBitmap yields a Bitmap whose width and height decide which of the two views shows
            // it.
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    if (callback != null) {
                        callback.onShowLoading();
                    }
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                    // Both views' visibility is set on every result, so a normal image after a
                    // long one hides the long view again, and the reverse.
                    boolean longImage = MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                    longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                    if (longImage) {
                        longImageView.setImage(ImageSource.cachedBitmap(bitmap));
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // Also hides the loading indicator on failure, so it is not left showing when
                    // no image arrives.
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // centerCrop fills the whole thumbnail cell and cuts off the edges rather than leaving
            // bars.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
