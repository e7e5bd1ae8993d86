package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

/**
 * Works out which way the device is held from accelerometer values and tells its listener when
 * that changes: 0 landscape, 1 portrait, 2 reverse landscape, 3 reverse portrait.
 */
public class OrientationDetector {
    /** Gravity (m/s²) along an axis needed to count it as the one pointing down. */
    private static final float THRESHOLD = 5f;

    private OrientationTracker.ZoomChangeListener listener;
    private int orientation;

    /** {@code rotation} is the display's rotation (Surface.ROTATION_*), the starting orientation. */
    public OrientationDetector(int rotation) {
        this.orientation = rotation & 3;
    }

    public void setListener(OrientationTracker.ZoomChangeListener listener) {
        this.listener = listener;
    }

    public void onSensorValues(float x, float y, float z) {
        int next;
        if (x > THRESHOLD) {
            next = 0;
        } else if (y > THRESHOLD) {
            next = 1;
        } else if (x < -THRESHOLD) {
            next = 2;
        } else if (y < -THRESHOLD) {
            next = 3;
        } else {
            return;
        }
        if (next != orientation) {
            orientation = next;
            if (listener != null) {
                listener.onZoomChanged(next);
            }
        }
    }
}
