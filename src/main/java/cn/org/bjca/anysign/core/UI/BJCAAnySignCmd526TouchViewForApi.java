/*
 * Implements a touch signature pad that paints each in-bounds touch point through a BezierStroke
 * renderer onto an offscreen bitmap, which onDraw then copies to the screen. Stroke width is
 * worked out per event from VelocityTracker speed and smoothed with the two previous widths,
 * unless a fixed pen size is set. While drawing, it grows a bounding box that getInterceptBitmap
 * uses to crop the signature with a margin. It also appends coordinates to a text buffer and,
 * optionally, to a PointRecorder with -1 pen-up markers. After destroy(), touches are ignored and
 * the bitmap is released.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;

import cn.org.bjca.anysign.callback.SimpleCallback;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;
import cn.org.bjca.anysign.core.core.stroke.BezierStroke;
import cn.org.bjca.anysign.core.utils.PeriodicTask;
import cn.org.bjca.anysign.core.utils.PointRecorder;
import cn.org.bjca.anysign.resource.DisplayResources;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

public class BJCAAnySignCmd526TouchViewForApi extends View {
    private Paint paint = new Paint();
    public int defaultWidth = 300;
    private int interceptLeft;
    private int interceptTop;
    private long previousEventTime;
    private long lastEventTime;
    /**
     * Holds "x,y," pairs for every in-bounds event, with "-1,0," inserted when the wall-clock gap
     * between events is 100–1000 ms; getStrings returns this live builder and clearPoints replaces
     * it.
     */
    private StringBuilder pointsBuilder = new StringBuilder();
    private boolean recordPoints = false;
    /**
     * Only created when recordPoints is true, and every use in this class is guarded by that flag.
     */
    private PointRecorder recorder;
    private float lastX;
    private float lastY;
    /** 重走阀值 */
    private float moveThreshold = 2;

    private BezierStroke strokeRenderer;
    private float strokeWidth = 6;
    private float minStrokeWidth = 0.1f;
    private float maxStrokeWidth = 15;

    /** 基准笔宽 **/
    private float baseStrokeWidth = 5;
    /**
     * Widths of the two most recent drawn MOVE events; they are averaged with the velocity width
     * for smoothing and reset to baseStrokeWidth on ACTION_UP.
     */
    private float lastStrokeWidth = 2;
    private float prevStrokeWidth = 2;
    /**
     * Width lost per unit of halved joined velocity; for example, with maxStrokeWidth 15 and a
     * halved velocity of 400, the width is 15 − 400 × 0.015 = 9.
     */
    private float velocityFactor = 0.015f;

    /**
     * Default 600x300 is kept by the AttributeSet constructor; these sizes set the bitmap,
     * onMeasure and the in-bounds test in onTouchEvent.
     */
    int width = 600;
    int height = 300;
    /** 如果需要支持xml文件配置宽和高，这里记得修改  **/
    private Canvas bitmapCanvas = null;
    Bitmap bitmap;
    private VelocityTracker velocityTracker;
    private float joinedVelocity;
    private float lastVelocity = 0;
    PeriodicTask drawThread;
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path mPath = new Path();
    //下边的变量是用来获取签名区域的白色边的坐标的
    private Bitmap cachedBitmap = null;
    /**
     * The box starts inverted (min at width/height, max at 0), so the first in-bounds touch sets
     * all four edges.
     */
    private float boundMinX = width;
    private float boundMinY = height;
    private float boundMaxX = 0;
    private float boundMaxY = 0;
    public boolean drawn;
    public boolean touched;
    private boolean destroyed;
    private boolean inBounds;
    private float margin = 10;
    float dirtyMinX = width;
    float dirtyMinY = 200;
    float dirtyMaxX = 0;
    float dirtyMaxY = 0;
    Rect dirtyRect = new Rect();

    /**
     * Zero means no override of baseStrokeWidth; setPenSize keeps it in 0..15.
     */
    private int penSize = 0;
    private DisplayResources dr;
    /**
     * When true, every event's stroke width is exactly penSize and velocity is ignored.
     */
    private boolean fixedPenSize;

    SimpleCallback listener;

    // 手写笔迹盖章判断类型
    private boolean customSignature = false;

    /**
     * Shared by clear and setImagePreview; it only erases pixels and leaves bounds and point lists
     * alone.
     */
    private void clearBitmap() {
        bitmap.eraseColor(Color.TRANSPARENT);

    }

    /**
     * Reads the boolean "signature_recorder" attribute to decide on point recording.
     * scaleForDensity must run before the BezierStroke is built so the renderer receives the
     * scaled maxStrokeWidth.
     */
    public BJCAAnySignCmd526TouchViewForApi(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        recordPoints = attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res/bjca", "signature_recorder", false);
        if (recordPoints) {
            recorder = new PointRecorder();
        }
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        dr = DisplayResources.getInstance(context);

        scaleForDensity();

        // The catch rethrows the Throwable unchanged, so an allocation failure such as
        // OutOfMemoryError reaches the caller.
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            throw e;
        }

        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        bitmapCanvas.drawColor(Color.TRANSPARENT);
        strokeRenderer = new BezierStroke(context, BJCAAnySignStrokeCap.AAROUND, maxStrokeWidth);

    }

    /**
     * Resets drawn, the text buffer, the pixels, both boxes and the recorder; touched is left as
     * it is.
     */
    public void clear() {
        drawn = false;
        clearPoints();
        clearBitmap();
        invalidate();
        boundMinX = width;
        boundMinY = height;
        boundMaxX = 0;
        dirtyMaxX = 0;
        dirtyMinX = width;
        boundMaxY = 0;
        dirtyMaxY = 0;
        dirtyMinY = height;
        if (recordPoints) {
            recorder.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        super.onDraw(canvas);
    }


    /**
     * Sets destroyed so onTouchEvent returns false from now on; the recycled bitmap is skipped by
     * onDraw's isRecycled check.
     */
    public void destroy() {
        destroyed = true;
        if (drawThread != null) {
            drawThread.cancel();
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (dr != null) {
            dr.clearCache();
            dr = null;
        }
    }

    /**
     * Converts the pixel defaults with dr.scaleFloat. On low-density screens it also divides the
     * base and max widths by 0.9 × screenHeight / 600; for example, a height of 480 gives 0.72, so
     * widths grow about 1.39x. minStrokeWidth is not scaled. Each call scales again, so it runs
     * once per constructor.
     */
    private void scaleForDensity() {
        margin = dr.scaleFloat(margin);
        baseStrokeWidth = dr.scaleFloat(baseStrokeWidth);
        maxStrokeWidth = dr.scaleFloat(maxStrokeWidth);
        moveThreshold = dr.scaleFloat(moveThreshold);
        strokeWidth = dr.scaleFloat(strokeWidth);
        if (dr.isLowDensity()) {
            float fix = (float) (0.9 * dr.getScreenHeight() / 600);
            baseStrokeWidth /= fix;
            maxStrokeWidth /= fix;
        }
    }

    /**
     * Resets the same bound and dirty values as clear but keeps the pixels and the recorded
     * points.
     */
    public void resetBounds() {
        boundMinX = width;
        boundMinY = height;
        boundMaxX = 0;
        boundMaxY = 0;
        dirtyMaxX = 0;
        dirtyMinX = width;
        dirtyMaxY = 0;
        dirtyMinY = height;
    }

    /** 将画布大小调整为屏幕大小，旧的笔迹将被丢弃 */
    public void resizeToScreen(Context context) {
        // Uses the default display's full size. The old bitmap is recycled before the new one is
        // made, while bounds and point lists are kept; call clear or resetBounds for a fresh
        // start.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = windowManager.getDefaultDisplay().getWidth();
        height = windowManager.getDefaultDisplay().getHeight();
        try {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            throw e;
        }
        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        bitmapCanvas.drawColor(Color.TRANSPARENT);
        postInvalidate();
    }

    /**
     * Left edge of the most recent crop; it is only meaningful after getInterceptBitmap.
     */
    public float getmX() {
        return interceptLeft;
    }

    public float getmY() {
        return interceptTop;
    }

    /**
     * Grows the touched bounding box by margin on each side, clamped to the bitmap edges. With
     * margin 10 and width 600: left 5 gives x 0, left 50 gives x 40, and right 595 extends only to
     * 600. It needs at least one in-bounds touch since the last reset, because the initial
     * inverted box yields a negative width, which createBitmap rejects.
     */
    public Bitmap getInterceptBitmap() {
        int realWidth = bitmap.getWidth();
        int realHeight = bitmap.getHeight();
        int left = Math.round(boundMinX);
        int top = Math.round(boundMinY);
        int right = Math.round(boundMaxX);
        int bottom = Math.round(boundMaxY);
        int margins = Math.round(margin);
        int i = left - (left - margins < 0 ? left : margins);
        int j = top - (top - margins < 0 ? top : margins);
        int k = right + (right + margins > realWidth ? realWidth - right : margins) - i;
        int l = bottom + (bottom + margins > realHeight ? realHeight - bottom : margins) - j;
        interceptLeft = i;
        interceptTop = j;
        try {
            return Bitmap.createBitmap(bitmap, i, j, k, l);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Copies the whole width x height area, regardless of where strokes are.
     */
    public Bitmap getFixedBitmap() {
        try{
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);}
        catch (Throwable e){
          throw e;
        }
    }

    /**
     * Ignores the parent's measure specs and always reports the width and height fields.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    /** 缺省width，和height，需要重写这里  **/
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Uses the caller's size and an ARGB_4444 bitmap; the other constructor uses ARGB_8888.
     * blnPenSize selects the fixed pen width mode.
     */
    public BJCAAnySignCmd526TouchViewForApi(Context context, int w, int h, boolean recorder, boolean blnPenSize) {
        super(context);
        this.recordPoints = recorder ? true : false;
        if (recordPoints) {
            this.recorder = new PointRecorder();
        }
        this.width = w;
        this.height = h;
        this.fixedPenSize = blnPenSize;
        boundMinX = width;
        boundMinY = height;
        boundMaxX = 0;
        boundMaxY = 0;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        dr = DisplayResources.getInstance(context);
        scaleForDensity();

        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        } catch (Throwable e) {
            throw e;
        }
        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        bitmapCanvas.drawColor(Color.TRANSPARENT);
        strokeRenderer = new BezierStroke(context, BJCAAnySignStrokeCap.AAROUND, maxStrokeWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (destroyed) {
            return false;
        }

        // touched is set before the bounds check, so even an event outside the pad counts as a
        // touch.
        touched = true;
        if (drawThread == null) {
            // Created once with a period argument of 900, then started or restarted on every
            // in-bounds event below.
            drawThread = new TouchRedrawTask(this, 300 * 3);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        final Paint paint = this.paint;
        final BezierStroke bezier = this.strokeRenderer;

        final float mX = ev.getX();
        final float mY = ev.getY();
        final int action = ev.getActionMasked();


        // On the first outside event after being inside, this records a -1 pen-up marker and
        // resets the Bezier, so re-entry starts a new segment instead of joining across the gap.
        if (mX < 0 || mY < 0 || mX > width || mY > height) {
            if (inBounds) {
                if (recordPoints) {
                    recorder.addPoint((int) (mX + 0.5), (int) (mY + 0.5), -1, ev.getEventTime());
                }
                bezier.reset();
                inBounds = false;
            }
            if (action == MotionEvent.ACTION_UP) {
                prevStrokeWidth = lastStrokeWidth = baseStrokeWidth;
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return false;
        } else {
            inBounds = true;
        }

        // Only in-bounds points reach here, so the crop box stays within 0..width and 0..height.
        if (mX > boundMaxX) {
            boundMaxX = mX;
        }
        if (mX < boundMinX) {
            boundMinX = mX;
        }
        if (mY > boundMaxY) {
            boundMaxY = mY;
        }
        if (mY < boundMinY) {
            boundMinY = mY;
        }
        if (mX > dirtyMaxX) {
            dirtyMaxX = mX;
        }
        if (mX < dirtyMinX) {
            dirtyMinX = mX;
        }
        if (mY > dirtyMaxY) {
            dirtyMaxY = mY;
        }
        if (mY < dirtyMinY) {
            dirtyMinY = mY;
        }

        velocityTracker.addMovement(ev);
        // Units of 1000 give pixels per second, with each axis capped at 3000.
        velocityTracker.computeCurrentVelocity(1000, 3000);

        final float strokeWidth;

        // move is true for every action except UP, including DOWN, so DOWN also gets the three-way
        // averaging.
        final boolean move = action != MotionEvent.ACTION_UP;
        final boolean up = action == MotionEvent.ACTION_UP;
        final double distance = GraphicUtil.calculateDistance(mX, mY, lastX, lastY);

        float currentStrokeWidth = baseStrokeWidth;
        if (penSize > 0) {
            currentStrokeWidth = penSize;
        }
        // For small moves under moveThreshold, the width never drops below the last one, so jitter
        // at slow speed does not thin the line.
        if (distance < moveThreshold && !up) {
            currentStrokeWidth = Math.max(lastStrokeWidth, currentStrokeWidth);
        } else {
            float velocity = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
            // A larger pen size offsets velocity before halving; for example, penSize 2 and
            // velocity 1000 give (1000 − 600) / 2 = 200, so the velocity width is maxStrokeWidth −
            // 3.
            this.joinedVelocity = (velocity + 0 - penSize * 100 * 3);
                this.joinedVelocity = this.joinedVelocity / 2.0f;
            float velocityStrokeWidth = maxStrokeWidth - joinedVelocity * velocityFactor;
            if (up) {
                currentStrokeWidth = minStrokeWidth;
            } else {
                if (move) {
                    velocityStrokeWidth = (velocityStrokeWidth + lastStrokeWidth + prevStrokeWidth) / 3f;
                }
                // Velocity can only raise the width above the base or pen size, never lower it.
                if (velocityStrokeWidth > currentStrokeWidth) {
                    currentStrokeWidth = velocityStrokeWidth;
                }
            }
        }
        strokeWidth = fixedPenSize ? penSize : currentStrokeWidth;
        paint.setStrokeWidth(strokeWidth);

        final long eventTime = ev.getEventTime();

        // Only MOVE events paint; DOWN just primes lastX/lastY, the widths and the timer.
        if (action == MotionEvent.ACTION_MOVE) {
            bezier.addPoint(mX, mY, eventTime, strokeWidth);
            if (recordPoints) {
                recorder.addPoint((int) (mX + 0.5), (int) (mY + 0.5), (int) (strokeWidth + 0.5), ev.getEventTime());
            }
            bezier.draw(this, bitmapCanvas, paint);
            prevStrokeWidth = lastStrokeWidth;
            lastStrokeWidth = strokeWidth;
            drawn = true;
        }

        if (!drawThread.isAlive()) {
            drawThread.start();
        } else {
            drawThread.restart();
        }

        // Ends the stroke. It restores the paint to the strokeWidth field, records a -1 width
        // marker for pen-up, starts the next stroke with a fresh Bezier, and recycles the tracker
        // so the next gesture gets a new one.
        if (up) {
            prevStrokeWidth = lastStrokeWidth = baseStrokeWidth;
            paint.setStrokeWidth(this.strokeWidth);
            if (recordPoints) {
                recorder.addPoint((int) (mX + 0.5), (int) (mY + 0.5), -1, ev.getEventTime());
            }
            bezier.reset();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        lastX = mX;
        lastY = mY;

        // Timing here uses System.currentTimeMillis rather than the event time, so the separator
        // reflects processing gaps.
        previousEventTime = lastEventTime;
        lastEventTime = System.currentTimeMillis();
        // 两次事件间隔在100~1000毫秒之间时插入分隔标记
        if (lastEventTime - previousEventTime >= 100L && lastEventTime - previousEventTime <= 1000L) {
            pointsBuilder.append("-1,0,");
        }
        pointsBuilder.append((int) mX).append(",").append((int) mY).append(",");


        return true;
    }


    public boolean getIsCustomSignatrue() {
        return customSignature;
    }

    public StringBuilder getStrings() {
        return pointsBuilder;
    }

    public void clearPoints() {
        pointsBuilder = new StringBuilder();
    }


    /**
     * Returns null when recording was not enabled at construction.
     */
    public String getPointsRecordString() {
        if (recordPoints) {
            return recorder.toText();
        } else {
            return null;
        }
    }

    public void setOnInputTimeUpListener(SimpleCallback simpleCallback) {
        this.listener = simpleCallback;
    }

    /**
     * 向控件中传值，显示指定的图片<br>
     * <b>注：</b>调用此方法后，旧的笔迹将被擦除
     *
     * @param widthBackground   绘制在画布左上角的图片，传入null则不绘制
     * @param heightBackground  绘制在(宽, 高)位置的图片，传入null则不绘制
     */
    public void setImagePreview(Bitmap widthBackground, Bitmap heightBackground) {
        // Erases existing strokes; bounds and point lists are not reset.
        clearBitmap();
        if(null != widthBackground) {
            bitmapCanvas.drawBitmap(widthBackground, 0, 0, null);
        }
        if(null != heightBackground) {
            bitmapCanvas.drawBitmap(heightBackground, width, height, null);
        }
        this.invalidate();
    }

    /**
     * Updates both the paint and the renderer, since the Bezier draws with its own color.
     */
    public void setPenColor(int color) {
        paint.setColor(color);
        if (strokeRenderer != null) {
            strokeRenderer.setColor(color);
        }
    }

    public void setIsCustomSignatrue(boolean customSignature) {
        this.customSignature = customSignature;
    }

    /**
     * Takes the absolute value, then caps it; -20 becomes 15 and 7 stays 7.
     */
    public void setPenSize(int penSize) {
        this.penSize = Math.min(Math.abs(penSize), 15);
    }
}
