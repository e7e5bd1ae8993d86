/*
 * Dims the view outside CameraManager's framing rectangle, outlines that rectangle, and dots the
 * last 20 points zxing reports, scaling them from preview-frame coordinates into the on-screen
 * frame; nothing is drawn until setCameraManager is called.
 */
package com.yzq.zxinglibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.yzq.zxinglibrary.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the yzq zxing library's viewfinder (not served by the registry): dims the screen
 * around the scan frame, outlines the frame, and marks the points zxing reports as it looks for a
 * code.
 */
public final class ViewfinderView extends View implements ResultPointCallback {

    private static final int MASK = 0x60000000;
    private static final int FRAME = 0xff1fb3e2;
    private static final int POINT = 0xffffd700;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> points = new ArrayList<>();
    private CameraManager cameraManager;

    public ViewfinderView(Context context) {
        super(context);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /** Called on the decode thread with a point of a code zxing may have seen. */
    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        synchronized (points) {
            points.add(point);
            if (points.size() > 20) {
                points.remove(0);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(FRAME);
        canvas.drawRect(frame, paint);

        Rect preview = cameraManager.getFramingRectInPreview();
        if (preview == null || preview.width() == 0 || preview.height() == 0) {
            return;
        }
        float scaleX = frame.width() / (float) preview.width();
        float scaleY = frame.height() / (float) preview.height();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(POINT);
        synchronized (points) {
            for (ResultPoint point : points) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6, paint);
            }
        }
    }
}
