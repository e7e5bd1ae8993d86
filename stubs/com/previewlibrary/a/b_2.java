package com.previewlibrary.a;

/**
 * Stand-in for ZoomPreviewPicture's obfuscated load callback (not served by the registry): handed
 * to the image loader with each load.
 */
public interface b_2 {
}
