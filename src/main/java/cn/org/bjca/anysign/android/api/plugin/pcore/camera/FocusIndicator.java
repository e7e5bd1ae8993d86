/*
 * Tracks a touch-to-focus point. moveTo stores the touched view position and turns it into a
 * camera focus area of up to ±100 units, kept in a static field that getFocusArea returns.
 * startFocus shows a white square there and finishFocus turns it green or red. draw outlines the
 * square and reports its bounds. Because the area is static, the last touch of any instance wins,
 * and it is null until the first moveTo.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.OverlayDrawable;

/**
 * The square drawn where the user touched to focus: white while focusing, green when focused, red
 * when focus failed.
 */
public class FocusIndicator implements OverlayDrawable {
    /** The focus area of the last touch, in camera coordinates (-1000..1000). */
    private static Rect focusArea;

    private final int width;
    private final int height;
    private final int half;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int x = -1;
    private int y = -1;
    private boolean visible;

    public FocusIndicator(int width, int height) {
        this.width = width;
        this.height = height;
        // Half the square's side is a tenth of the shorter view side, but at least 20 px. For
        // example, 1080×1920 gives 108.
        this.half = Math.max(20, Math.min(width, height) / 10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public static Rect getFocusArea() {
        return focusArea;
    }

    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
        // Skips the mapping for a zero-size view, which avoids a division by zero and keeps the
        // previous focus area.
        if (width > 0 && height > 0) {
            // Maps view pixels to camera coordinates. With a width of 1080, x = 540 gives
            // 540*2000/1080 - 1000 = 0, the centre.
            int cx = x * 2000 / width - 1000;
            int cy = y * 2000 / height - 1000;
            // Clamps each edge to -1000..1000. A touch at the far left, cx = -1000, gives left
            // -1000 and right -900.
            focusArea = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
        }
    }

    public void startFocus() {
        paint.setColor(Color.WHITE);
        visible = true;
    }

    public void finishFocus(boolean success) {
        // Changes only the colour; the square stays visible until a new startFocus.
        paint.setColor(success ? Color.GREEN : Color.RED);
    }

    @Override
    public Rect draw(Canvas canvas) {
        // Draws nothing before startFocus or before any moveTo has set a point.
        if (!visible || x < 0) {
            return null;
        }
        Rect rect = new Rect(x - half, y - half, x + half, y + half);
        canvas.drawRect(rect, paint);
        return rect;
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
