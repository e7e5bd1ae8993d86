/*
 * Overlays a movable, resizable crop frame on a bitmap shown with FIT_CENTER. The frame and the
 * picture's on-screen rectangle are both kept in view coordinates. updateImageBounds recomputes
 * the picture rectangle from the image matrix before every draw, touch and crop, and places the
 * frame on first use. A touch picks a mode on down, and drag applies each movement delta, clamped
 * to the picture bounds and a minimum size. crop maps the frame back to bitmap pixels and delivers
 * the cut bitmap through CropCallback.
 */
package com.galritia.idcardcamera.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a crop frame over it. Dragging inside the frame moves it, dragging a corner
 * resizes it; the frame stays on the picture. {@link #crop} cuts the framed part out.
 */
public class CropImageView extends ImageView {

    /**
     * Touch modes: none, moving the whole frame, or dragging one of the four corners.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    /**
     * The crop rectangle in view pixels; empty means it is not yet placed, and updateImageBounds
     * then fills it.
     */
    private final RectF frame = new RectF();
    private final RectF imageBounds = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Corner hit radius in pixels (24 dp). The corner marks are half this size, and the frame
     * never shrinks below twice this.
     */
    private final float handleSize;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
        float density = getResources().getDisplayMetrics().density;
        handleSize = 24 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        shadePaint.setColor(0x88000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Emptying the frame makes the next bounds update place a fresh frame over the new
        // picture.
        frame.setEmpty();
        invalidate();
    }

    /**
     * Where the picture lies in this view; false when there is none.
     */
    private boolean updateImageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        // The intrinsic size mapped through the image matrix gives the picture's scaled, centered
        // rectangle; it is then shifted by the padding, which the matrix does not include.
        imageBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(imageBounds);
        imageBounds.offset(getPaddingLeft(), getPaddingTop());
        if (frame.isEmpty()) {
            // The first placement insets each side by 5%: a picture shown 1000x600 gets a 900x540
            // frame, starting 50 px and 30 px in from the picture's corner.
            frame.set(imageBounds);
            frame.inset(imageBounds.width() * 0.05f, imageBounds.height() * 0.05f);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateImageBounds()) {
            return;
        }
        // The four shades cover the picture outside the frame. Full-width bands go above and below
        // it, and side pieces only as tall as the frame, so no area is darkened twice.
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, frame.top, shadePaint);
        canvas.drawRect(imageBounds.left, frame.bottom, imageBounds.right, imageBounds.bottom, shadePaint);
        canvas.drawRect(imageBounds.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imageBounds.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        float h = handleSize / 2;
        canvas.drawRect(frame.left, frame.top, frame.left + h, frame.top + h, framePaint);
        canvas.drawRect(frame.right - h, frame.top, frame.right, frame.top + h, framePaint);
        canvas.drawRect(frame.left, frame.bottom - h, frame.left + h, frame.bottom, framePaint);
        canvas.drawRect(frame.right - h, frame.bottom - h, frame.right, frame.bottom, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !updateImageBounds()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the interior, so a press near a corner resizes even
                // though it also lies inside the frame. Near means within handleSize on both axes.
                mode = near(x, frame.left) && near(y, frame.top) ? LEFT_TOP
                        : near(x, frame.right) && near(y, frame.top) ? RIGHT_TOP
                        : near(x, frame.left) && near(y, frame.bottom) ? LEFT_BOTTOM
                        : near(x, frame.right) && near(y, frame.bottom) ? RIGHT_BOTTOM
                        : frame.contains(x, y) ? MOVE : NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                invalidate();
                break;
            default:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        // Returning false when no mode was chosen leaves a touch outside the frame unconsumed, so
        // this view gets no further events of that gesture.
        return mode != NONE;
    }

    private boolean near(float a, float b) {
        return Math.abs(a - b) <= handleSize;
    }

    private void drag(float dx, float dy) {
        float min = handleSize * 2;
        switch (mode) {
            case MOVE:
                // Clamps the shift so the frame stays inside the picture: with frame.left at 60
                // and imageBounds.left at 50, dx can go no lower than -10.
                dx = Math.max(imageBounds.left - frame.left, Math.min(imageBounds.right - frame.right, dx));
                dy = Math.max(imageBounds.top - frame.top, Math.min(imageBounds.bottom - frame.bottom, dy));
                frame.offset(dx, dy);
                break;
            case LEFT_TOP:
                // Each corner moves within the picture bounds but stops twice handleSize short of
                // the opposite edge, so the frame cannot invert or vanish.
                frame.left = Math.max(imageBounds.left, Math.min(frame.right - min, frame.left + dx));
                frame.top = Math.max(imageBounds.top, Math.min(frame.bottom - min, frame.top + dy));
                break;
            case RIGHT_TOP:
                frame.right = Math.min(imageBounds.right, Math.max(frame.left + min, frame.right + dx));
                frame.top = Math.max(imageBounds.top, Math.min(frame.bottom - min, frame.top + dy));
                break;
            case LEFT_BOTTOM:
                frame.left = Math.max(imageBounds.left, Math.min(frame.right - min, frame.left + dx));
                frame.bottom = Math.min(imageBounds.bottom, Math.max(frame.top + min, frame.bottom + dy));
                break;
            case RIGHT_BOTTOM:
                frame.right = Math.min(imageBounds.right, Math.max(frame.left + min, frame.right + dx));
                frame.bottom = Math.min(imageBounds.bottom, Math.max(frame.top + min, frame.bottom + dy));
                break;
            default:
                break;
        }
    }

    /**
     * Cuts the framed part out of the picture and hands it to the callback, on the UI thread.
     * With inBackground the cutting runs on a worker thread.
     */
    public void crop(final CropCallback callback, boolean inBackground) {
        Drawable drawable = getDrawable();
        final Bitmap source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (source == null || !updateImageBounds()) {
            // Without a bitmap or bounds, the callback gets null at once, on the caller's thread.
            callback.onCropFinished(null);
            return;
        }
        // One factor serves both axes, because FIT_CENTER keeps the aspect ratio. For example, a
        // 2000 px wide bitmap shown 1000 px wide gives 2, so a frame edge at 150 with the picture
        // edge at 100 maps to 100 in the bitmap. The results are rounded and clamped to the
        // bitmap.
        float scale = source.getWidth() / imageBounds.width();
        final Rect area = new Rect(
                Math.max(0, Math.round((frame.left - imageBounds.left) * scale)),
                Math.max(0, Math.round((frame.top - imageBounds.top) * scale)),
                Math.min(source.getWidth(), Math.round((frame.right - imageBounds.left) * scale)),
                Math.min(source.getHeight(), Math.round((frame.bottom - imageBounds.top) * scale)));
        Runnable work = new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped = area.width() > 0 && area.height() > 0
                        ? Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height())
                        : null;
                // The result is posted to this view's queue, so the callback runs on the UI thread
                // even when the cut ran on a worker, and runs later even in the inline case.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCropFinished(cropped);
                    }
                });
            }
        };
        if (inBackground) {
            new Thread(work).start();
        } else {
            work.run();
        }
    }
}
