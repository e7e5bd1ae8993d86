package com.previewlibrary;

import com.previewlibrary.a.a_2;

/**
 * Stand-in for ZoomPreviewPicture's obfuscated media-loader holder (com.previewlibrary, not served
 * by the registry): keeps the image loader the app hands in. The app shows its previews in its own
 * activities, so nothing here starts one.
 */
public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private a_2 loader;

    private b_2() {
    }

    /**
     * The one holder.
     */
    public static b_2 a() {
        return INSTANCE;
    }

    /**
     * Sets the loader that loads the preview images.
     */
    public void a(a_2 loader) {
        this.loader = loader;
    }
}
