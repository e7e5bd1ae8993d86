package com.galritia.idcardcamera.cropper;

import android.graphics.Bitmap;

/**
 * Receives the cropped picture, or null when there was nothing to crop.
 */
public interface CropCallback {

    void onCropFinished(Bitmap cropped);
}
