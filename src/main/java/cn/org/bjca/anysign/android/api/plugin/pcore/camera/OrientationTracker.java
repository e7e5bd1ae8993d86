package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

/** Listeners of the device orientation. */
public final class OrientationTracker {

    private OrientationTracker() {
    }

    /** Hears the device turn to another quarter (0 landscape, 1 portrait, 2 reverse landscape, 3 reverse portrait). */
    public interface ZoomChangeListener {
        void onZoomChanged(int orientation);
    }
}
