package cn.org.bjca.anysign.android.api.plugin.pcore.camera.api;

import android.graphics.Canvas;
import android.graphics.Rect;

/** Something drawn over the camera preview. */
public interface OverlayDrawable {

    /** Draws itself and returns the area it drew in (null: nothing drawn). */
    Rect draw(Canvas canvas);
}
