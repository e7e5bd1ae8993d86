/*
 * Draws a yellow outline around each face handed over by setFaces and returns the union of those
 * outlines as the area it drew. Each draw maps the face rectangles from the camera's -1000..1000
 * space onto the overlay size fixed at construction. The horizontal axis is flipped when the faces
 * come from a mirrored preview.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.OverlayDrawable;

/** Frames the faces the camera detects, mapped from camera coordinates to the overlay. */
public class FaceIndicator implements OverlayDrawable {
    private final int width;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Camera.Face[] faces;
    private boolean mirror;

    public FaceIndicator(int width, int height) {
        this.width = width;
        this.height = height;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.YELLOW);
    }

    /** The faces to frame; {@code mirror} for a front camera, whose preview is mirrored. */
    public void setFaces(Camera.Face[] faces, boolean mirror) {
        this.faces = faces;
        this.mirror = mirror;
    }

    @Override
    public Rect draw(Canvas canvas) {
        // Returns null when there are no faces, so nothing is drawn and no area is reported.
        if (faces == null || faces.length == 0) {
            return null;
        }
        Rect bounds = null;
        for (Camera.Face face : faces) {
            // Shifts camera x from -1000..1000 to 0..2000, then scales it to the overlay width.
            // For example, with a width of 1080, a face left of -500 gives 500*1080/2000 = 270.
            int left = (face.rect.left + 1000) * width / 2000;
            int right = (face.rect.right + 1000) * width / 2000;
            // Mirrors around the vertical centre by swapping the edges. With a width of 1080, left
            // 270 and right 540 become left 540 and right 810.
            if (mirror) {
                int l = width - right;
                right = width - left;
                left = l;
            }
            Rect rect = new Rect(left, (face.rect.top + 1000) * height / 2000, right,
                    (face.rect.bottom + 1000) * height / 2000);
            canvas.drawRect(rect, paint);
            // Copies the first rectangle so that union grows the copy and never touches a drawn
            // face's own rectangle.
            if (bounds == null) {
                bounds = new Rect(rect);
            } else {
                bounds.union(rect);
            }
        }
        return bounds;
    }
}
