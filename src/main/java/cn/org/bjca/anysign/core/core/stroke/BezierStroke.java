/*
 * Draws a smoothed pen stroke by turning successive touch points into quadratic Bézier segments
 * made of many small dots. addPoint shifts four StrokePoint slots so that each segment runs from
 * the previous midpoint, bends toward the previous raw point and ends at the new midpoint. draw
 * samples that segment, and it needs at least one addPoint first because the slots are created
 * there. The PAINT cap draws each sample as a paint point, while AAROUND stamps a scaled pen-cap
 * bitmap that setColor can recolor.
 */
package cn.org.bjca.anysign.core.core.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;
import cn.org.bjca.anysign.android.api.log.AnySignLogger;
import cn.org.bjca.anysign.resource.DisplayResources;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

public class BezierStroke {

    /**
     * True until the first addPoint after construction or reset, which then seeds all four slots
     * with that point.
     */
    private boolean needsInit = true;

    private StrokePoint start;
    private StrokePoint current;
    private StrokePoint control;
    private StrokePoint end;
    private int segments;
    private BJCAAnySignStrokeCap cap;
    private Bitmap bitmap;
    private Matrix matrix;

    /**
     * 构造函数
     *
     * @param context
     */
    public BezierStroke(Context context, BJCAAnySignStrokeCap cap, float width) {
        this.cap = cap;
        // Only AAROUND loads the cap bitmap and matrix, which stay null for other caps.
        switch (cap) {
            case AAROUND: {
                bitmap = ((BitmapDrawable) DisplayResources.getInstance(context).getRoundPenCapDrawable()).getBitmap();
                matrix = new Matrix();
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, (int) width, true);
                GraphicUtil.smoothBitmap(bitmap);
                break;
            }
        }
    }

    /**
     * 恢复笔迹状态
     */
    public void reset() {
        needsInit = true;
    }

    /**
     * Adds a point and initializes the curve accordingly.
     *
     * @param x 签名坐标x
     * @param y 签名坐标y
     * @param t 时间戳
     * @param w 线宽
     */
    public void addPoint(float x, float y, long t, float w) {

        /* initialisation */
        if (needsInit) {
            start = new StrokePoint(x, y, t, w);
            control = new StrokePoint(x, y, t, w);
            current = new StrokePoint(x, y, t, w);
            end = new StrokePoint(x, y, t, w);
            needsInit = false;
        }
        StrokePoint a = start;
        StrokePoint c = current;
        StrokePoint t2 = control;
        StrokePoint e = end;

        // Shifts the window: old midpoint becomes start and old raw point the control. For (0,0),
        // (10,0), (10,10) the third call gives start (5,0), control (10,0), current (10,5).
        a.copyFrom(c);
        t2.copyFrom(e);
        // The midpoint also averages the widths and keeps the previous end's timestamp.
        c.set((e.posX + x) / 2, (e.posY + y) / 2, e.timestamp, (e.width + w) / 2);
        e.set(x, y, t, w);
    }

    /**
     * Draws the curve to the specified canvas.
     *
     * @param view   the view
     * @param canvas the canvas
     */
    public void draw(View view, Canvas canvas, Paint paint) {
        float paintWidth = paint.getStrokeWidth();
        float width0 = start.width;
        float width1 = current.width;
        float dw = width1 - width0;
        StrokePoint s = start;
        StrokePoint c = control;
        StrokePoint e = current;
        // Sample count is four times GraphicUtil.nBezierLength over the thinner end width, at
        // least 20; a value of 30 with width 3 gives 40.
        int length = (int) Math.max(4f * GraphicUtil.nBezierLength(s.posX, s.posY, c.posX, c.posY, e.posX, e.posY)
                / Math.min(start.width, current.width), 20);
        segments = length;
        //依照步长在曲线上取点并绘制到画布上
        s = start;
        int max = length;
        e = current;
        c = control;
        switch (cap) {
            case PAINT: {
                for (int i = 0; i < max; i++) {
                    // t runs from 0 up to but not including 1, so the end point is drawn as the
                    // next segment's start.
                    float step = 1.0f * i / max;
                    float step2 = step * step;
                    float step_ = 1 - step;
                    float step_2 = step_ * step_;
                    // Quadratic Bézier (1-t)²·S + 2t(1-t)·C + t²·E.
                    float x = s.posX * step_2 + 2 * c.posX * step * step_ + e.posX * step2;
                    float y = s.posY * step_2 + 2 * c.posY * step * step_ + e.posY * step2;
                    // Width eases quadratically: width 2 to 6 at t = 0.5 gives 2 + 0.25·4 = 3.
                    float w = width0 + step2 * dw;
                    paint.setStrokeWidth(w);
                    canvas.drawPoint(x, y, paint);
                    view.invalidate((int) (x - w), (int) (y - w), (int) (x + w), (int) (y + w));
                }
                break;
            }
            case AAROUND: {

                Bitmap roundImage = bitmap;
                float aaround2 = roundImage.getWidth();
                Matrix mat = matrix;
                for (int i = 0; i < max; i++) {
                    float step = 1.0f * i / max;
                    float step2 = step * step;
                    float step_ = 1 - step;
                    float step_2 = step_ * step_;
                    float x = s.posX * step_2 + 2 * c.posX * step * step_ + e.posX * step2;
                    float y = s.posY * step_2 + 2 * c.posY * step * step_ + e.posY * step2;
                    float w = width0 + step2 * dw;
                    // Scales the square cap bitmap so its side becomes w.
                    float scale = w / aaround2;
                    // Reset is needed because postScale and postTranslate build on the previous
                    // sample's matrix.
                    mat.reset();
                    mat.postScale(scale, scale);
                    mat.postTranslate(x - w / 2, y - w / 2);
                    canvas.drawBitmap(roundImage, mat, paint);
                    view.invalidate(Math.round(x - w), Math.round(y - w), Math.round(x + w), Math.round(y + w));
                }
                break;
            }
        }
        // Restores the caller's stroke width, which the PAINT loop overwrote.
        paint.setStrokeWidth(paintWidth);
    }

    public boolean setColor(int color) {
        try {
            Bitmap appbitmap = bitmap;
            int w = 0;
            int h = 0;
            w = appbitmap.getWidth();
            h = appbitmap.getHeight();
            int alpha = 0xFF000000;
            Bitmap desBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            int newColorNumber = color;
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    // Keeps each pixel's alpha and takes the RGB from color, dropping color's own
                    // alpha: pixel alpha 0x40 with color 0x80FF0000 gives 0x40FF0000. Any
                    // Throwable is logged and returns false, leaving the cap bitmap unchanged.
                    int color_ = appbitmap.getPixel(i, j) & alpha;
                    // 取得RGB值
                    color = 0xFFFFFF & newColorNumber;
                    desBitmap.setPixel(i, j, color | color_);
                }
            }
            appbitmap.recycle();
            bitmap = desBitmap;
            return true;
        } catch (Throwable t) {
            AnySignLogger.error("out of memory error.");
            return false;
        }
    }
}
