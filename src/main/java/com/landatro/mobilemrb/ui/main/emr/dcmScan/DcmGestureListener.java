package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of the DICOM viewer: a fast swipe to the right, mostly horizontal, leaves the viewer
 * through the callback.
 */
public class DcmGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int MIN_DISTANCE = 200;
    private static final int MIN_VELOCITY = 500;

    private final DcmScanBackCallback callback;

    public DcmGestureListener(DcmScanBackCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (dx > MIN_DISTANCE && Math.abs(dx) > Math.abs(dy) * 2 && velocityX > MIN_VELOCITY) {
            callback.doBack();
            return true;
        }
        return false;
    }
}
