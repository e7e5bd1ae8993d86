package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation in degrees (0-359) from the orientation sensor;
 * {@link OrientationEventListener#ORIENTATION_UNKNOWN} until the first reading.
 */
public class OrientationHelper extends OrientationEventListener {

    private int orientation = ORIENTATION_UNKNOWN;

    public OrientationHelper(Context context) {
        super(context);
        if (canDetectOrientation()) {
            enable();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
