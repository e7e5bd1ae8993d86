package com.previewlibrary.a;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for ZoomPreviewPicture's obfuscated image-loader interface (not served by the
 * registry), implemented by the app.
 */
public interface a_2 {

    /** Loads the image at {@code url} into {@code imageView}. */
    void a(Fragment fragment, String url, ImageView imageView, b_2 callback);

    /** Loads the GIF at {@code url} into {@code imageView}. */
    void b(Fragment fragment, String url, ImageView imageView, b_2 callback);

    /** Pauses the loads of {@code fragment}. */
    void a(Fragment fragment);

    /** Clears the loader's memory cache. */
    void a(Context context);
}
