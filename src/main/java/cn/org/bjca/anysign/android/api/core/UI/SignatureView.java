/*
 * A handwriting canvas view: touches draw onto an offscreen bitmap, and onDraw copies that bitmap
 * to the screen. onTouchEvent routes each event. One finger in pen mode goes to handleDraw, which
 * feeds points to a BezierStroke renderer at a speed-based width. One finger in eraser mode goes
 * to handleEraser, and two fingers scroll when the bitmap is larger than the view. Touched
 * coordinates are also kept as comma-separated text in pointData. RecognizeTask snapshots that
 * text and sends it with signKey to IdentifyManager, then updates the linked grid cell. A square
 * in the view's top-right corner acts as a clear button. The bitmap and its canvas exist only
 * after onSizeChanged, so no drawing can happen before the first layout.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.core.HandwriteGridView.CellList;
import cn.org.bjca.anysign.android.api.core.HandwriteGridView.GridCell;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignViewBase;
import cn.org.bjca.anysign.core.utils.PointRecorder;
import cn.org.bjca.anysign.core.CharUtil;
import cn.org.bjca.anysign.core.IdentifyManager;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;
import cn.org.bjca.anysign.core.core.stroke.BezierStroke;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

import java.util.Timer;

/**
 * 签名画布类
 */
public class SignatureView extends SignViewBase {
    /**
     * The whole view area, rebuilt on every touch in onTouchEvent; it is the region that clearing
     * and redrawing act on.
     */
    Rect penRect;
    /**
     * Defaults to 30, but initView replaces both sizes with a seventh of the view size before any
     * touch uses them.
     */
    private int buttonWidth;
    private int buttonHeight;
    private float eraserWidth;
    /**
     * Extra pixels added on each side of the eraser's invalidated area, so the round eraser ends
     * get repainted too.
     */
    private int highlightPadding;
    /**
     * Set by markDirty and by recognition failures; the next touch event wipes penRect first and
     * clears the flag, so the overlay lasts one touch.
     */
    boolean redrawPending;
    /**
     * True while the pen is inside the view bounds; leaving the bounds breaks the stroke once and
     * clears the flag.
     */
    private boolean hasTouchDown;
    private boolean recordingEnabled;
    /**
     * Set when a touch lands in buttonRect; clearPenArea reads it to choose a full wipe instead of
     * markDirty, then clears it.
     */
    private boolean buttonPressed;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint strokePaint;//笔画画笔
    private Paint eraserPaint;//橡皮画笔
    private int viewWidth;//画布尺寸
    private int viewHeight;//画布尺寸
    private int bitmapWidth;//画板尺寸
    private int bitmapHeight;//画板尺寸
    private float penWidth;
    private float baseStrokeWidth;
    private float strokeVelocity;
    private float lastX, lastY, curX, curY;//书写点位置记录
    /**
     * Bounding box of all pen points, in view coordinates. resetBounds inverts it (min = bitmap
     * size, max = 0) so the first point sets both ends.
     */
    private float minDirtyX, minDirtyY;
    private float maxDirtyX, maxDirtyY;
    /**
     * Bounding box of the current touch; the eraser resets it to the inverted view size on lift.
     */
    private float minTouchX, minTouchY;//笔范围记录
    private float maxTouchX, maxTouchY;//笔范围记录
    /**
     * Widths used by the last MOVE; calculateStrokeWidth averages the new width with both to
     * smooth thickness changes.
     */
    private float previousStrokeWidth;//笔粗细
    /**
     * Distance in pixels below which a move keeps the previous width instead of measuring speed
     * again.
     */
    private float velocityFactor;//笔粗细
    /**
     * Width returned for the UP event; it skips the minimum-width clamp.
     */
    private float tapStrokeWidth;//笔粗细
    private float upStrokeWidth;//笔粗细
    /**
     * Value both remembered widths take after each lift, so the next stroke starts smoothing from
     * it.
     */
    private float resetStrokeWidth;//笔粗细
    private final float velocityScale;//笔粗细
    private VelocityTracker velocityTracker;//笔速度
    private Scroller scroller;
    private int minFlingVelocity;
    private PointRecorder recorder;
    private BezierStroke strokeRenderer;
    private boolean strokeActive;
    /**
     * True when the bitmap is wider or taller than the view; only then do two-finger gestures
     * scroll.
     */
    private boolean needsResize;//画板是否大于画布
    private boolean autoRecognize;
    private String recognitionResult;
    private String signKey;//签名汉字
    private Rect buttonRect;//按钮范围
    private final Rect invalidRect;
    /**
     * Flat "x,y," integer list; "-1,0," marks a pause between strokes and "-1,-1" ends a snapshot
     * for recognition.
     */
    private StringBuilder pointData;//多点记录
    private RectF highlightRegion;//高亮区域
    private DrawMode drawMode;
    private final float[] touchPoint;
    private float lastStrokeWidth;
    private AppConfig signConfig;
    private PopupWindow popupWindow;
    Context context;
    /**
     * Recognition failures counted against maxRetries; a maxRetries of 0 means no limit.
     */
    private int failedAttempts;
    private int maxRetries;
    /**
     * A new Timer is made for each scheduled recognition, 800 ms after a lift.
     */
    private Timer retryTimer;
    private Rect focusedRect;
    int buttonIndex;//触屏下标
    /**
     * -1 leaves the speed offset off; setSpeedLimit turns it on with a positive value.
     */
    private int speedLimit;//速度临界值
    CellList buttonList;//触屏按钮列表
    /**
     * A copy of the first event seen since the last recognition failure; RecognizeTask replays it
     * through startStroke and then clears it.
     */
    private MotionEvent pendingEvent;
    /**
     * Attribute namespace and names that readAttributes looks up in XML layout attributes.
     */
    private final String namespaceUri;
    private final String recorderAttrName;
    private final String actualHeightAttrName;
    private final String actualWidthAttrName;
    public int pointIndex;
    private float minStrokeWidthLimit;//最小笔粗细
    private float maxStrokeWidth;
    /**
     * Wall-clock times of the previous and current touch events, used to decide when to insert a
     * stroke gap into pointData.
     */
    private long previousEventTime;
    long currentEventTime;
    public int strokeIndex;
    /**
     * Set by RecognizeTask after a rejected result, so that the replayed event takes
     * handleButtonTouch's wipe path.
     */
    public boolean recognitionPending;
    RecognizeTask recognizeTask;
    @SuppressLint("HandlerLeak")
    Handler touchHandler = new NetworkErrorHandler(this);

    /**
     * No AttributeSet and no AppConfig, so the bitmap size stays 0 until onSizeChanged, and
     * applySizeScale keeps the raw pixel defaults.
     */
    public SignatureView(Context context) {
        super(context);
        this.namespaceUri = "http://schemas.android.com/apk/res/bjca";
        this.recorderAttrName = "signature_recorder";
        this.actualHeightAttrName = "actual_height";
        this.actualWidthAttrName = "actual_width";
        this.baseStrokeWidth = 6.0F;
        this.penWidth = 20.0F;
        this.highlightPadding = 16;
        this.eraserWidth = 30.0F;
        this.strokePaint = new Paint();
        this.eraserPaint = new Paint();
        this.recordingEnabled = false;
        this.needsResize = false;
        this.touchPoint = new float[2];
        this.focusedRect = new Rect();
        this.drawMode = DrawMode.MODE_PEN;
        this.invalidRect = new Rect();
        this.hasTouchDown = false;
        this.velocityFactor = 2.0F;
        this.tapStrokeWidth = 0.1F;
        this.upStrokeWidth = 6.0F;
        this.resetStrokeWidth = 2.5F;
        this.velocityScale = 0.015F;
        this.minStrokeWidthLimit = 2.5F;
        this.maxStrokeWidth = 15.0F;
        this.buttonPressed = false;
        this.redrawPending = false;
        this.buttonRect = new Rect();
        this.pointData = new StringBuilder();
        this.penRect = new Rect();
        this.buttonWidth = 30;
        this.buttonHeight = 30;
        this.speedLimit = -1;
        this.initView(context);
    }

    /**
     * readAttributes runs before initView, so resetBounds sees the XML bitmap size.
     */
    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.namespaceUri = "http://schemas.android.com/apk/res/bjca";
        this.recorderAttrName = "signature_recorder";
        this.actualHeightAttrName = "actual_height";
        this.actualWidthAttrName = "actual_width";
        this.baseStrokeWidth = 6.0F;
        this.penWidth = 20.0F;
        this.highlightPadding = 16;
        this.eraserWidth = 30.0F;
        this.strokePaint = new Paint();
        this.eraserPaint = new Paint();
        this.recordingEnabled = false;
        this.needsResize = false;
        this.touchPoint = new float[2];
        this.focusedRect = new Rect();
        this.drawMode = DrawMode.MODE_PEN;
        this.invalidRect = new Rect();
        this.hasTouchDown = false;
        this.velocityFactor = 2.0F;
        this.tapStrokeWidth = 0.1F;
        this.upStrokeWidth = 6.0F;
        this.resetStrokeWidth = 2.5F;
        this.velocityScale = 0.015F;
        this.minStrokeWidthLimit = 2.5F;
        this.maxStrokeWidth = 15.0F;
        this.buttonPressed = false;
        this.redrawPending = false;
        this.buttonRect = new Rect();
        this.pointData = new StringBuilder();
        this.penRect = new Rect();
        this.buttonWidth = 30;
        this.buttonHeight = 30;
        this.speedLimit = -1;
        this.readAttributes(attrs);
        this.initView(context);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.namespaceUri = "http://schemas.android.com/apk/res/bjca";
        this.recorderAttrName = "signature_recorder";
        this.actualHeightAttrName = "actual_height";
        this.actualWidthAttrName = "actual_width";
        this.baseStrokeWidth = 6.0F;
        this.penWidth = 20.0F;
        this.highlightPadding = 16;
        this.eraserWidth = 30.0F;
        this.strokePaint = new Paint();
        this.eraserPaint = new Paint();
        this.recordingEnabled = false;
        this.needsResize = false;
        this.touchPoint = new float[2];
        this.focusedRect = new Rect();
        this.drawMode = DrawMode.MODE_PEN;
        this.invalidRect = new Rect();
        this.hasTouchDown = false;
        this.velocityFactor = 2.0F;
        this.tapStrokeWidth = 0.1F;
        this.upStrokeWidth = 6.0F;
        this.resetStrokeWidth = 2.5F;
        this.velocityScale = 0.015F;
        this.minStrokeWidthLimit = 2.5F;
        this.maxStrokeWidth = 15.0F;
        this.buttonPressed = false;
        this.redrawPending = false;
        this.buttonRect = new Rect();
        this.pointData = new StringBuilder();
        this.penRect = new Rect();
        this.buttonWidth = 30;
        this.buttonHeight = 30;
        this.speedLimit = -1;
        this.readAttributes(attrs);
        this.initView(context);
    }

    /**
     * Bitmap sizes are raised to at least the view size. For example, width 600 with bmpWidth 400
     * gives bitmapWidth 600, while bmpHeight 1200 over height 800 stays 1200 and sets needsResize.
     * list must hold a cell at index, because its text becomes signKey. resetFlag turns on
     * automatic recognition after each lift.
     */
    public SignatureView(Context context, AppConfig signConfig, int width, int height, int bmpWidth, int bmpHeight, boolean canWrite, boolean resetFlag, int index, CellList list, int failedAttemptLimit) {
        super(context);
        this.namespaceUri = "http://schemas.android.com/apk/res/bjca";
        this.recorderAttrName = "signature_recorder";
        this.actualHeightAttrName = "actual_height";
        this.actualWidthAttrName = "actual_width";
        this.baseStrokeWidth = 6.0F;
        this.penWidth = 20.0F;
        this.highlightPadding = 16;
        this.eraserWidth = 30.0F;
        this.strokePaint = new Paint();
        this.eraserPaint = new Paint();
        this.recordingEnabled = false;
        this.needsResize = false;
        this.touchPoint = new float[2];
        this.focusedRect = new Rect();
        this.drawMode = DrawMode.MODE_PEN;
        this.invalidRect = new Rect();
        this.hasTouchDown = false;
        this.velocityFactor = 2.0F;
        this.tapStrokeWidth = 0.1F;
        this.upStrokeWidth = 6.0F;
        this.resetStrokeWidth = 2.5F;
        this.velocityScale = 0.015F;
        this.minStrokeWidthLimit = 2.5F;
        this.maxStrokeWidth = 15.0F;
        this.buttonPressed = false;
        this.redrawPending = false;
        this.buttonRect = new Rect();
        this.pointData = new StringBuilder();
        this.penRect = new Rect();
        this.buttonWidth = 30;
        this.buttonHeight = 30;
        this.speedLimit = -1;
        this.viewHeight = height;
        this.viewWidth = width;
        this.bitmapHeight = bmpHeight >= height ? bmpHeight : height;
        this.bitmapWidth = bmpWidth >= width ? bmpWidth : width;
        this.signConfig = signConfig;
        if (this.bitmapHeight > this.viewHeight || this.bitmapWidth > this.viewWidth) {
            this.needsResize = true;
        }

        this.recordingEnabled = canWrite;
        if (this.recordingEnabled) {
            this.recorder = new PointRecorder();
        }
        this.autoRecognize = resetFlag;
        this.buttonIndex = index;
        this.signKey = list.getCell(index).getText();
        this.buttonList = list;
        this.context = context;
        this.maxRetries = failedAttemptLimit;
        this.initView(context);
    }

    /**
     * Gets the pen width from finger speed. A short move (under velocityFactor px, not a lift)
     * keeps the previous width. Otherwise width = maxStrokeWidth − speed × 0.015, averaged with
     * the last two widths while drawing and clamped to at least minStrokeWidthLimit. For example,
     * speed 400 px/s gives 15 − 6 = 9, and averaging with 6 and 6 gives 7. Speed 3000 gives −30,
     * clamped to 2.5. velocityTracker must already hold a computed velocity.
     */
    private float calculateStrokeWidth(boolean drawing, boolean endStroke, double distance) {
        float baseWidth = this.minStrokeWidthLimit;
        if (distance < (double) this.velocityFactor && !endStroke) {
            return Math.max(this.previousStrokeWidth, baseWidth);
        } else {
            float velocityX = this.velocityTracker.getXVelocity();
            float velocityY = this.velocityTracker.getYVelocity();
            float velocity = GraphicUtil.calJoinedVelocity(velocityX, velocityY);
            this.strokeVelocity = velocity;
            // Moves speed by the limit: with speedLimit 2 and speed 1000, (1000 − 600) / 2 = 200,
            // giving width 15 − 3 = 12.
            if (this.speedLimit > 0) {
                this.strokeVelocity = (velocity - (float) (this.speedLimit * 300)) / 2.0F;
            }

            float strokeWidth = this.maxStrokeWidth - this.strokeVelocity * 0.015F;
            if (endStroke) {
                return this.tapStrokeWidth;
            } else if (drawing) {
                strokeWidth = (strokeWidth + this.previousStrokeWidth + this.lastStrokeWidth) / 3.0F;
            }

            return strokeWidth > baseWidth ? strokeWidth : baseWidth;
        }
    }

    private int toRoundedInt(float value) {
        // Rounds half up for non-negative values; negatives truncate toward zero, so −1.2 becomes
        // 0.
        return (int) ((double) value + 0.5D);
    }

    private void initView(Context context) {
        // Uses bitmapWidth and bitmapHeight, so constructors must set those before calling here.
        this.resetBounds();
        // Scales only when signConfig is set, which only the AppConfig constructor does before
        // this call.
        this.applySizeScale();
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        this.setKeepScreenOn(true);
        this.scroller = new Scroller(this.getContext());
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.BLACK);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeWidth(this.penWidth);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // CLEAR mode makes every pixel this paint touches fully transparent, so eraser lines and
        // wiped rectangles remove ink.
        this.eraserPaint.setAlpha(0);
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        this.eraserPaint.setStrokeWidth(this.eraserWidth);
        this.strokeRenderer = new BezierStroke(context, BJCAAnySignStrokeCap.AAROUND, this.penWidth);
        // Button sizes come from the view size; for example, a 700×350 view gives a 100×50 clear
        // button.
        this.buttonWidth = this.viewWidth / 7;
        this.buttonHeight = this.viewHeight / 7;
    }

    private void readAttributes(AttributeSet attrs) {
        // A missing attribute yields false, and missing sizes yield 0; onSizeChanged then raises
        // the sizes to the view size.
        this.recordingEnabled = attrs.getAttributeBooleanValue(this.namespaceUri, this.recorderAttrName, false);
        if (this.recordingEnabled) {
            this.recorder = new PointRecorder();
        }

        this.bitmapWidth = attrs.getAttributeIntValue(this.namespaceUri, this.actualWidthAttrName, 0);
        this.bitmapHeight = attrs.getAttributeIntValue(this.namespaceUri, this.actualHeightAttrName, 0);
    }

    private void handleMultiTouch(MotionEvent event) {
        // Uses the unmasked action, so only plain DOWN, MOVE and UP codes reach these cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.stopScroll();
                recordTouchDown(event);
                event.getPointerCount();
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolls by the primary finger's movement since the last event; the content
                // follows the finger, and scrollTo clamps the result.
                this.scrollBy((int) (this.lastX - event.getX()), (int) (this.lastY - event.getY()));
                recordTouchDown(event);
                this.velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second; a fling starts only above the system minimum
                // fling speed.
                this.velocityTracker.computeCurrentVelocity(1000);
                float speed = (float) Math.pow(Math.pow((double) this.velocityTracker.getXVelocity(), 2.0D) + Math.pow((double) this.velocityTracker.getYVelocity(), 2.0D), 0.5D);
                if (Math.abs(speed) > (float) this.minFlingVelocity) {
                    // Velocity is negated because the scroll offset moves opposite to the finger;
                    // the fling is bounded to the scrollable range.
                    this.scroller.fling(this.getScrollX(), this.getScrollY(), (int) (-this.velocityTracker.getXVelocity()), (int) (-this.velocityTracker.getYVelocity()), this.getMinScrollX(), this.getMaxScrollX(), this.getMinScrollY(), this.getMaxScrollY());
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                this.invalidate();
                break;
        }

    }

    /**
     * The scroll offset never goes left of or above the bitmap origin.
     */
    private int getMinScrollX() {
        return 0;
    }

    private int getMinScrollY() {
        return 0;
    }

    private void handleEraser(MotionEvent event) {
        float topRight = event.getX();
        float reversal = event.getY();
        int padding = this.highlightPadding;
        // Adds the visible rectangle's offset so erase points land in bitmap coordinates while
        // scrolled.
        this.getFocusedRect(this.focusedRect);
        topRight += (float) this.focusedRect.left;
        reversal += (float) this.focusedRect.top;
        if (topRight > this.maxTouchX) {
            this.maxTouchX = topRight;
        }

        if (topRight < this.minTouchX) {
            this.minTouchX = topRight;
        }

        if (reversal > this.maxTouchY) {
            this.maxTouchY = reversal;
        }

        if (reversal < this.minTouchY) {
            this.minTouchY = reversal;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = topRight;
                this.lastY = reversal;
                break;
            case MotionEvent.ACTION_MOVE:
                this.canvas.drawLine(this.lastX, this.lastY, topRight, reversal, this.eraserPaint);
                // Invalidates the whole box erased so far, grown by the padding; for example, a
                // box 100..200 with padding 16 becomes 84..216.
                this.invalidRect.set(Math.round(this.minTouchX) - padding, Math.round(this.minTouchY) - padding, Math.round(this.maxTouchX) + padding, Math.round(this.maxTouchY) + padding);
                this.lastX = topRight;
                this.lastY = reversal;
                this.invalidate(this.invalidRect);
                break;
            case MotionEvent.ACTION_UP:
                // Resets the touch box to inverted view bounds, so the next touch starts a fresh
                // box.
                this.maxTouchX = 0.0F;
                this.minTouchX = (float) this.viewWidth;
                this.maxTouchY = 0.0F;
                this.minTouchY = (float) this.viewHeight;
                this.onStrokeEnd(new Point(Math.round(topRight), Math.round(reversal)));
                break;
        }

    }

    private int getMaxScrollY() {
        // Scroll range is the bitmap overflow, at least 0; for example, 1200 − 800 = 400.
        int maxScroll = this.bitmapHeight - this.getHeight();
        return maxScroll < 0 ? 0 : maxScroll;
    }

    private void recordTouchDown(MotionEvent event) {
        this.lastX = event.getX();
        this.lastY = event.getY();
    }

    private int getMaxScrollX() {
        int maxScroll = this.bitmapWidth - this.getWidth();
        return maxScroll < 0 ? 0 : maxScroll;
    }

    public String[] getPointData() {
        // The trailing comma yields no empty last element; with no data, String.split returns one
        // empty string.
        String[] points = this.pointData.toString().split(",");
        return points;
    }

    private void stopScroll() {
        // Stops a running fling so a new touch holds the content in place.
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

    }

    private void resetBounds() {
        this.minDirtyX = (float) this.bitmapWidth;
        this.minDirtyY = (float) this.bitmapHeight;
        this.maxDirtyX = 0.0F;
        this.maxDirtyY = 0.0F;
        this.failedAttempts = 0;
    }

    private void clearButtonHighlight() {
        // Callers set buttonPressed first, so clearPenArea takes its full-wipe branch and resets
        // pointData.
        this.clearPenArea(this.penRect);
        this.invalidate(this.penRect);
        this.recognitionPending = false;
    }


    @Override
    protected void onDraw(Canvas canvas1) {
        Bitmap bitmap = this.bitmap;
        Paint paint = this.strokePaint;
        // Skips a bitmap that is missing before the first layout or recycled during a resize.
        if (bitmap != null && !bitmap.isRecycled()) {
            // Drawn at 0,0; the framework applies the view's scroll offset to this canvas, so
            // scrolling shows other parts of the bitmap.
            canvas1.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        }

        super.onDraw(canvas1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the stored view size.
        this.setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // Any earlier drawing is discarded, because each size change starts a new blank bitmap.
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }

        this.bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);

        // Forces anti-aliasing and bitmap filtering on every paint drawn through this canvas.
        this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        this.canvas.drawColor(0);
        this.viewHeight = h;
        this.viewWidth = w;
        // Keeps the bitmap at least as large as the new view, then rechecks whether scrolling is
        // needed.
        this.bitmapHeight = this.bitmapHeight >= h ? this.bitmapHeight : h;
        this.bitmapWidth = this.bitmapWidth >= w ? this.bitmapWidth : w;
        if (this.bitmapHeight > this.viewHeight || this.bitmapWidth > this.viewWidth) {
            this.needsResize = true;
        }
    }
    private boolean handleDraw(MotionEvent ev) {
        BezierStroke renderer = this.strokeRenderer;
        this.curX = ev.getX();
        this.curY = ev.getY();
        // Touches inside the highlight region draw nothing and break the current stroke.
        if (this.highlightRegion != null && this.highlightRegion.contains(this.curX, this.curY)) {
            renderer.reset();
            return true;
        } else {
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }

            Paint paint = this.strokePaint;
            // Only points inside the view are drawn; the first point outside after being inside
            // records a −1 width point and resets the renderer, so the line does not jump back
            // from the edge.
            if (!(this.curX < 0.0F) && !(this.curY < 0.0F) && !(this.curX > (float) this.viewWidth) && !(this.curY > (float) this.viewHeight)) {
                this.hasTouchDown = true;
                if (this.curX > this.maxDirtyX) {
                    this.maxDirtyX = this.curX;
                }

                if (this.curX < this.minDirtyX) {
                    this.minDirtyX = this.curX;
                }

                if (this.curY > this.maxDirtyY) {
                    this.maxDirtyY = this.curY;
                }

                if (this.curY < this.minDirtyY) {
                    this.minDirtyY = this.curY;
                }

                if (this.curX > this.maxTouchX) {
                    this.maxTouchX = this.curX;
                }

                if (this.curX < this.minTouchX) {
                    this.minTouchX = this.curX;
                }

                if (this.curY > this.maxTouchY) {
                    this.maxTouchY = this.curY;
                }

                if (this.curY < this.minTouchY) {
                    this.minTouchY = this.curY;
                }

                this.touchPoint[0] = this.curX;
                this.touchPoint[1] = this.curY;
                this.velocityTracker.addMovement(ev);
                // Velocity in pixels per second, capped at 3000 per axis, which
                // calculateStrokeWidth reads.
                this.velocityTracker.computeCurrentVelocity(1000, 3000.0F);
                if (this.redrawPending) {
                    this.clearRect(this.penRect);
                    this.redrawPending = false;
                }

                // A touch in the top-right button wipes the drawing and returns false without
                // drawing.
                if (this.buttonRect.contains((int) this.curX, (int) this.curY) && this.buttonList != null) {
                    this.buttonPressed = true;
                    this.clearButtonHighlight();
                    return false;
                } else {
                    int action = ev.getActionMasked();
                    double distance = GraphicUtil.calculateDistance(this.curX, this.curY, this.lastX, this.lastY);
                    // DOWN and MOVE count as drawing; only UP is an end, which gives
                    // tapStrokeWidth.
                    float strokeWidth = this.calculateStrokeWidth(action != MotionEvent.ACTION_UP, action == MotionEvent.ACTION_UP, distance);
                    paint.setStrokeWidth(strokeWidth);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // 按下在按钮范围内时清除画布
                            if (this.buttonRect.contains((int) this.curX, (int) this.curY)) {
                                this.buttonPressed = true;
                                this.clearButtonHighlight();
                                return false;
                            }
                            if (!this.autoRecognize && this.buttonList != null) {
                                this.buttonList.getCell(this.buttonIndex).setSelected(true);
                            }

                            this.startStroke(ev);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The renderer gets bitmap coordinates (scroll added), while the
                            // recorder below gets view coordinates.
                            renderer.addPoint(this.curX + this.getScrollX(), this.curY + this.getScrollY(), ev.getEventTime(), strokeWidth);
                            if (this.recordingEnabled) {
                                this.recorder.addPoint(this.toRoundedInt(this.curX), this.toRoundedInt(this.curY), this.toRoundedInt(strokeWidth), ev.getEventTime());
                            }

                            renderer.draw(this, this.canvas, paint);
                            // Both remembered widths take this width, which feeds the three-way
                            // average of the next move.
                            this.previousStrokeWidth = strokeWidth;
                            this.lastStrokeWidth = strokeWidth;
                            this.strokeActive = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (this.buttonRect.contains((int) this.curX, (int) this.curY)) {
                                this.endStroke(ev);
                            }
                            break;
                    }

                    // Kept for the distance test of the next event.
                    this.lastX = this.curX;
                    this.lastY = this.curY;
                    return true;
                }
            } else if (this.hasTouchDown) {
                // Width −1 marks a pen lift in the recorded points.
                if (this.recordingEnabled) {
                    this.recorder.addPoint(this.toRoundedInt(this.curX), this.toRoundedInt(this.curY), -1, ev.getEventTime());
                }

                renderer.reset();
                this.hasTouchDown = false;
                return false;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        // Copies the event, because the framework reuses the original after dispatch; the copy
        // stays until a recognition failure replays it.
        if (this.pendingEvent == null) {
            this.pendingEvent = MotionEvent.obtain(ev);
        }

        this.penRect.left = 0;
        this.penRect.right = this.viewWidth;
        this.penRect.top = 0;
        this.penRect.bottom = this.viewHeight;
        // The clear button is the top-right corner square; for example, a 700×350 view with a
        // 100×50 button gives (600,0)–(700,50).
        this.buttonRect.left = this.viewWidth - this.buttonWidth;
        this.buttonRect.right = this.viewWidth;
        this.buttonRect.top = 0;
        this.buttonRect.bottom = this.buttonHeight;
        if (this.redrawPending) {
            this.clearRect(this.penRect);
            this.redrawPending = false;
        }

        // Two-finger gestures only scroll; in pen mode they draw nothing, because drawing needs
        // exactly one pointer.
        if (ev.getPointerCount() > 1 && this.needsResize) {
            this.handleMultiTouch(ev);
        }

        if (ev.getPointerCount() == 1 && this.drawMode == DrawMode.MODE_PEN) {
            this.handleDraw(ev);
        } else if (ev.getPointerCount() == 1 && this.drawMode == DrawMode.MODE_ERASER) {
            this.handleEraser(ev);
        }

        this.previousEventTime = this.currentEventTime;
        this.currentEventTime = System.currentTimeMillis();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                this.strokePaint.setStrokeWidth(this.upStrokeWidth);
                // Resets width state so the next stroke starts thin and its averaging starts from
                // resetStrokeWidth.
                this.previousStrokeWidth = this.lastStrokeWidth = this.resetStrokeWidth;
                if (this.recordingEnabled) {
                    this.recorder.addPoint(this.toRoundedInt(this.curX), this.toRoundedInt(this.curY), -1, ev.getEventTime());
                }

                this.strokeRenderer.reset();
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                this.endStroke(ev);
                // Recognition runs only when signKey holds Chinese characters and tries remain.
                // With maxRetries 3 it is scheduled while failedAttempts is 0 or 1; on the third
                // lift the cell is selected instead. Returning early skips the selection.
                if (this.autoRecognize && this.buttonList != null) {
                    if (!CharUtil.extractChinese(this.signKey).equals("")) {
                        if (this.maxRetries == 0 || this.failedAttempts < this.maxRetries - 1) {
                            RecognizeTimerTask task = new RecognizeTimerTask(this);
                            this.retryTimer = new Timer();
                            this.retryTimer.schedule(task, 800L);
                            return true;
                        }
                    }
                    this.buttonList.getCell(this.buttonIndex).setSelected(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // curX and curY come from handleDraw's latest update.
                this.pointData.append((int) this.curX).append(",").append((int) this.curY).append(",");
                break;
            case MotionEvent.ACTION_DOWN:
                if (this.buttonRect.contains((int) ev.getX(), (int) ev.getY())) {
                    this.buttonPressed = true;
                    this.clearButtonHighlight();
                    // Returning false on DOWN means this view gets no further events of this
                    // gesture.
                    return false;
                }

                // A DOWN arriving 100 to 1000 ms after the previous event inserts a "-1,0," stroke
                // gap; 50 ms or 1500 ms adds none.
                if (this.currentEventTime - this.previousEventTime >= 100L && this.currentEventTime - this.previousEventTime <= 1000L) {
                    this.pointData.append("-1,").append("0,");
                }

                this.pointData.append((int) this.curX).append(",").append((int) this.curY).append(",");
                break;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // Advances an active fling one frame and requests another frame until it ends.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }

    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the scroll range: with a maximum of 400, a request of 450 gives 400 and −20
        // gives 0.
        x = Math.min(Math.max(x, this.getMinScrollX()), this.getMaxScrollX());
        y = Math.min(Math.max(y, this.getMinScrollY()), this.getMaxScrollY());
        super.scrollTo(x, y);
    }

    public void setPenColor(int color) {
        // Both the paint and the renderer change, since the renderer draws the strokes.
        this.strokePaint.setColor(color);
        if (this.strokeRenderer != null) {
            this.strokeRenderer.setColor(color);
        }

    }

    /**
     * Called when the eraser lifts; with no button press, clearPenArea falls through to markDirty.
     */
    public void onStrokeEnd(Point position) {
        this.clearPenArea(this.penRect);
        if (this.buttonList != null && -1 < this.buttonIndex && this.buttonIndex < this.buttonList.size()) {
            this.buttonList.getCell(this.buttonIndex).setSelected(false);
        }

    }

    public void clearPenArea(Rect rect) {
        // The full wipe also empties pointData and deselects the current cell.
        if (this.buttonPressed) {
            this.canvas.drawRect(rect, this.eraserPaint);
            this.invalidate(rect);
            this.buttonPressed = false;
            if (this.buttonList != null) {
                this.buttonList.getCell(this.buttonIndex).setSelected(false);
            }
            this.pointData = new StringBuilder();
        } else {
            this.markDirty(rect);
        }
    }

    public void clearRect(Rect rect) {
        // Wipes with the CLEAR paint, leaving the rectangle transparent.
        this.canvas.drawRect(rect, this.eraserPaint);
        this.canvas.drawColor(0);
        this.invalidate(rect);
    }

    public void setHighlightRegion(RectF region) {
        this.highlightRegion = region;
    }

    public void endStroke(MotionEvent position) {
        // Delegates to handleButtonTouch, which reads the event's action, so the same call covers
        // presses and lifts.
        this.handleButtonTouch(position);
    }

    public void markDirty(Rect rect) {
        // Wipes the area, and when autoRecognize is on, covers the whole bitmap with a translucent
        // red tint. redrawPending makes the next touch wipe the tint.
        this.canvas.drawRect(rect, this.eraserPaint);
        if(autoRecognize){
            this.canvas.drawARGB(100, 255,0,0);
        }
        this.invalidate(rect);
        this.redrawPending = true;
    }

    public void startStroke(MotionEvent position) {
        this.handleButtonTouch(position);
    }

    public void setDrawMode(DrawMode mode) {
        this.drawMode = mode;
    }

    /**
     * x and y offset the popup from the view's bottom-left corner.
     */
    public void showPopup(String errorText, int x, int y) {
        TextView view = new TextView(this.context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20.0F);
        view.setText(errorText);
        view.setPadding(25, 20, 20, 20);
        this.popupWindow = new PopupWindow(view);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setBackgroundDrawable(this.signConfig.getPopupBackground());
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.showAsDropDown(this, x, y);
    }

    public boolean handleButtonTouch(MotionEvent ev) {
        // A null event, such as a pendingEvent already cleared, does nothing.
        if (ev == null) {
            return false;
        } else {
            try {
                int touchX = Math.round(ev.getX());
                int touchY = Math.round(ev.getY());
                // A touch on the clear button cancels any recognition in progress and marks the
                // current cell dirty.
                if (this.buttonRect.contains(touchX, touchY)) {
                    if(recognizeTask != null && !recognizeTask.isCancelled()){
                        recognizeTask.cancel(true);
                    }
                    if (-1 < this.buttonIndex && this.buttonIndex < this.buttonList.size()) {
                        this.buttonList.getCell(this.buttonIndex).setDirty(true);
                    }

                    // ACTION_UP (1) on the button restores the cell's normal state and wipes the
                    // drawing; ACTION_DOWN (0) only shows the pressed state.
                    if (ev.getActionMasked() == 1) {
                        if (-1 < this.buttonIndex && this.buttonIndex < this.buttonList.size()) {
                            this.buttonList.getCell(this.buttonIndex).setSelected(false);
                        }

                        this.buttonList.getCell(this.buttonIndex).setState(GridCell.CellState.normal);
                        this.clearPenArea(this.penRect);
                        this.invalidate(this.penRect);
                        return true;
                    }

                    if (ev.getActionMasked() == 0) {
                        this.buttonList.getCell(this.buttonIndex).setState(GridCell.CellState.pressed);
                        this.invalidate(this.penRect);
                        return true;
                    }
                } else if (!this.recognitionPending) {
                    if (this.penRect.contains(touchX, touchY) && -1 < this.buttonIndex && this.buttonIndex < this.buttonList.size()) {
                        this.buttonList.getCell(this.buttonIndex).setState(GridCell.CellState.normal);
                        this.invalidate(this.penRect);
                    }
                } else {
                    if(recognizeTask != null && recognizeTask.isCancelled()){
                        recognizeTask.cancel(true);
                    }
                    if (-1 < this.buttonIndex && this.buttonIndex < this.buttonList.size()) {
                        this.buttonList.getCell(this.buttonIndex).setDirty(true);
                    }

                    if (-1 < this.buttonIndex && this.buttonIndex < this.buttonList.size()) {
                        this.buttonList.getCell(this.buttonIndex).setSelected(false);
                    }

                    this.buttonList.getCell(this.buttonIndex).setState(GridCell.CellState.normal);
                    this.redrawPending = true;
                    this.clearPenArea(this.penRect);
                    this.invalidate(this.penRect);
                    this.recognitionPending = false;
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public void applySizeScale() {
        int px;
        if (this.signConfig == null) {
            return;
        }
        // Values are rounded to whole pixels before scaling; for example, minStrokeWidthLimit 2.5
        // becomes 3 before scaleToFloat. Each call scales the current values again.
        this.penWidth = this.signConfig.scaleToFloat(Math.round(this.penWidth));
        px = Math.round(this.baseStrokeWidth);
        this.baseStrokeWidth = this.signConfig.scaleToFloat(px);
        this.highlightPadding = this.signConfig.scaleToInt(this.highlightPadding);
        this.eraserWidth = this.signConfig.scale(this.eraserWidth);
        px = Math.round(this.minStrokeWidthLimit);
        this.minStrokeWidthLimit = this.signConfig.scaleToFloat(px);
        px = Math.round(this.maxStrokeWidth);
        this.maxStrokeWidth = this.signConfig.scaleToFloat(px);
    }

    public void setSpeedLimit(int speedLimit) {
        // Negative input becomes 10, and 0 stays 0, which turns the speed offset off.
        if (speedLimit < 0) {
            speedLimit = 10;
        }

        this.speedLimit = Math.abs(speedLimit);
    }

    public Bitmap getBitmap() {
        // The live bitmap: null before the first layout, and recycled and replaced on each resize.
        return this.bitmap;
    }

    /**
     * Runs one recognition attempt. It snapshots pointData on the UI thread, recognizes it in the
     * background, and then updates the cell, the failure count and the canvas on the UI thread.
     * Outcome codes: "0" means no network, "1" means rejected or too short, and "2" means
     * accepted.
     */
    public class RecognizeTask extends AsyncTask<Integer, Integer, String> {
        private StringBuilder snapshot;

        public RecognizeTask() {
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Checks the network before any work; without a network the attempt fails at once.
            if (!IdentifyManager.getInstance().isNetworkAvailable(SignatureView.this.getContext())) {
                return "0";
            } else if (this.snapshot.toString().split(",").length < 20) {
                return "1";
            } else {
                SignatureView.this.recognitionResult = IdentifyManager.getInstance().recognize(this.snapshot, SignatureView.this.signKey);
                // A recognizer result of "0" maps to outcome "2"; any other result maps to "1".
                return !SignatureView.this.recognitionResult.equals("0") ? "1" : "2";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(SignatureView.this.recognitionResult);
            // A network failure counts as an attempt, shows a message and wipes the pen area, but
            // keeps pointData.
            if (result.equals("0")) {
                SignatureView.this.failedAttempts++;
                Toast.makeText(SignatureView.this.context.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
                SignatureView.this.redrawPending = true;
                SignatureView.this.clearPenArea(SignatureView.this.penRect);
                SignatureView.this.invalidate(SignatureView.this.penRect);
            } else if (result.equals("1")) {
                SignatureView.this.failedAttempts++;
                if (-1 < SignatureView.this.buttonIndex && SignatureView.this.buttonIndex < SignatureView.this.buttonList.size()) {
                    SignatureView.this.buttonList.getCell(SignatureView.this.buttonIndex).setDirty(true);
                }

                if (-1 < SignatureView.this.buttonIndex && SignatureView.this.buttonIndex < SignatureView.this.buttonList.size()) {
                    SignatureView.this.buttonList.getCell(SignatureView.this.buttonIndex).setSelected(false);
                }

                // After a short-input rejection, recognitionResult may still hold the previous
                // attempt's value or be null, so this check guards the log call.
                if (SignatureView.this.recognitionResult != null && !SignatureView.this.recognitionResult.equals("0") && !SignatureView.this.recognitionResult.equals("-1") && !SignatureView.this.recognitionResult.equals("10102")) {
                    Log.e("distinguish error code:", SignatureView.this.recognitionResult);
                }

                try {
                    // Sets recognitionPending before replaying the saved event, so
                    // handleButtonTouch takes its wipe path, then clears all point state for a
                    // fresh attempt.
                    SignatureView.this.recognitionPending = true;
                    SignatureView.this.startStroke(SignatureView.this.pendingEvent);
                    SignatureView.this.pendingEvent = null;
                    SignatureView.this.strokeIndex = 0;
                    SignatureView.this.pointIndex = 0;
                    SignatureView.this.pointData = new StringBuilder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result.equals("2")) {
                // A success resets the failure count only in auto mode, then selects the cell and
                // clears the points.
                if (SignatureView.this.autoRecognize) {
                    SignatureView.this.failedAttempts = 0;
                }
                SignatureView.this.buttonList.getCell(SignatureView.this.buttonIndex).setDirty(true);
                SignatureView.this.buttonList.getCell(SignatureView.this.buttonIndex).setSelected(true);
                SignatureView.this.pointData = new StringBuilder();
            }
        }

        @Override
        protected void onPreExecute() {
            // Closes the data with a stroke gap and a "-1,-1" terminator, then copies it, so the
            // background work reads a fixed snapshot while touches keep appending.
            SignatureView.this.pointData.append("-1,").append("0,");
            SignatureView.this.pointData.append("-1").append(",").append("-1");
            this.snapshot = new StringBuilder(SignatureView.this.pointData);
            super.onPreExecute();
        }
    }
}
