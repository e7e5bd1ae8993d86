/*
 * An Android view that captures a handwritten signature. Each touch event gets a stroke width from
 * its speed. MOVE points go to a Bezier renderer, which draws into an offscreen bitmap. The points
 * are also saved in a PointList and in a text history. The first onDraw creates the bitmap, canvas
 * and paints, so it must run before touch handling, clear or getDrawing. Later, getSignatureBitmap
 * crops that bitmap around the tracked bounding box, and getPoints shifts the recorded points so
 * they match the crop type last requested.
 */
package cn.org.bjca.anysign.component.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.component.signatureview.bezier.BezierRenderer;
import cn.org.bjca.anysign.component.signatureview.bezier.PointList;
import cn.org.bjca.anysign.component.signatureview.bezier.TracePoint;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignBgWordLocType;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.component.signatureview.consts.SignatureConfig;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

import java.util.ArrayList;

public class AnySignSignatureView extends View {
    /**
     * Requested bitmap and view size in pixels, defaulting to 200. onMeasure falls back to the
     * measure spec only when one of them is zero or negative. The bitmap is sized from these once,
     * at the first draw.
     */
    private int width = 200;
    private int height = 200;

    private float textBottom;
    private float textX;
    private float textY;
    private float textTop;
    /**
     * Bounding box of every touch point since the last clear. A minimum of (0,0) doubles as "not
     * yet set", so onTouchEvent seeds it from the next event.
     */
    private float minX = 0f;
    private float minY = 0f;
    private float maxX = 0f;
    private float maxY = 0f;
    private float lastX = 0f;
    private float lastY = 0f;
    private float velocityFactor = 0f;
    /**
     * Widths of the last two MOVE segments, which are averaged with a new width to smooth changes.
     * Both are reset to SignatureConfig.minWidth on each lift.
     */
    private float currentWidth = 2f;
    private float previousWidth = 2f;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Comma-separated integer x,y pairs of every event, with a "-1,0," pair inserted when
     * consecutive events are 100 to 1000 ms apart.
     */
    private StringBuilder pointHistory = new StringBuilder();
    private boolean initialized = false;
    private boolean hasStroke = false;
    private float cutMargin = 10f;
    private int cutPadding;
    /**
     * Left and top crop origins from the last getSignatureBitmap call. getPoints subtracts them so
     * the points line up with the cropped image.
     */
    private int cutOffsetX;
    private int cutOffsetY;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint strokePaint;
    private Paint textPaint;
    /**
     * Image type of the last getSignatureBitmap request; it selects which offsets getPoints
     * applies.
     */
    private AnySignImgType imgType = AnySignImgType.SIGN_IMG;
    private PointList pointRecorder;
    private BezierRenderer strokeRenderer;
    private Context context;
    private long prevTouchTime;
    private long touchTime;
    private VelocityTracker velocityTracker;

    private int penColor = -16777216;
    /**
     * Starting pen width. computeStrokeWidth also uses it: penSize * 300 is subtracted from the
     * joined velocity there.
     */
    private float penSize = 10f;
    private int bgWordColor = -7829368;
    private float bgWordSize = 0.8f;
    private String bgWord;
    private AnySignBgWordLocType bgWordLoc = AnySignBgWordLocType.CENTER;
    private int bgWordOffsetX = 0;
    private int bgWordOffsetY = 0;
    private float strokeWidth;

    /**
     * The third argument is the distance from the last touch point, as onTouchEvent passes it.
     * Below SignatureConfig.baseWidth, a non-final event keeps the current width (at least
     * minWidth). Otherwise the width falls linearly as the tracker's joined velocity rises: with
     * penSize 10, a joined velocity of 4000 gives velocityFactor (4000 - 3000) / 2 = 500. A final
     * event returns SignatureConfig.threshold, and the other paths never return less than
     * minWidth.
     */
    private float computeStrokeWidth(boolean pReduceWhenFast, boolean pForceMinimum, double pVelocity) {
        float pressure = SignatureConfig.minWidth;
        if (pVelocity < SignatureConfig.baseWidth && !pForceMinimum) {
            return Math.max(currentWidth, pressure);
        }
        velocityFactor = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
        velocityFactor = (velocityFactor - penSize * 300.0f) / 2.0f;
        float width = SignatureConfig.speedLimit - velocityFactor * SignatureConfig.smoothing;
        if (pForceMinimum) {
            return SignatureConfig.threshold;
        }
        if (pReduceWhenFast) {
            // Averages with the two previous widths, e.g. a new 6 with 3 and 3 gives 4, so width
            // changes spread over several segments.
            width = (width + currentWidth + previousWidth) / 3.0f;
        }
        if (width > pressure) {
            return width;
        }
        return pressure;
    }

    /**
     * Rounds half up by adding 0.5 and truncating toward zero, so 2.5 becomes 3, while -1.7
     * becomes -1.
     */
    private int roundToInt(float pValue) {
        return (int)((double)pValue + 0.5d);
    }

    private void initHelpers() {
        strokeRenderer = new BezierRenderer();
        pointRecorder = new PointList();
    }

    public AnySignSignatureView(Context pContext) {
        super(pContext);
        this.context = pContext;
        initHelpers();
    }

    /**
     * 按图片类型返回签名图片，裁剪时在笔迹边界外保留 cutMargin 边距
     */
    public Bitmap getSignatureBitmap(AnySignImgType pType) {
        // Stored before cropping so that getPoints later applies the offsets that match this
        // image.
        imgType = pType;
        Bitmap drawing = getDrawing();
        if (drawing == null) {
            return null;
        }
        int bitmapWidth = drawing.getWidth();
        int bitmapHeight = drawing.getHeight();
        int left = Math.round(minX);
        int right = Math.round(maxX);
        // Padding shrinks where the stroke comes within cutMargin of an edge. With a 200-wide
        // bitmap and maxX 195, the right side gets 5 instead of 10. For minX 50 and maxX 120, the
        // crop starts at x 40 with width 120 + 10 - 40 = 90.
        cutPadding = Math.round(cutMargin);
        int leftPadding = left - cutPadding < 0 ? left : cutPadding;
        int cropX = left - leftPadding;
        cutOffsetX = cropX;
        int cropWidth = right + (right + cutPadding > bitmapWidth ? bitmapWidth - right : cutPadding) - cropX;
        // SIGN_LR_CUTOUT_IMG trims only left and right and keeps the full height. SIGN_IMG falls
        // through and returns the whole copy, and getPoints ignores the offsets for it.
        if (pType == AnySignImgType.SIGN_LR_CUTOUT_IMG) {
            drawing = Bitmap.createBitmap(drawing, cropX, 0, cropWidth, bitmapHeight);
        } else if (pType == AnySignImgType.SIGN_ALL_CUTOUT_IMG) {
            // The vertical crop repeats the horizontal padding rule on minY and maxY.
            int top = Math.round(minY);
            int bottom = Math.round(maxY);
            int topPadding = top - cutPadding < 0 ? top : cutPadding;
            int cropY = top - topPadding;
            cutOffsetY = cropY;
            int cropHeight = bottom + (bottom + cutPadding > bitmapHeight ? bitmapHeight - bottom : cutPadding) - cropY;
            drawing = Bitmap.createBitmap(drawing, cropX, cropY, cropWidth, cropHeight);
        }
        return drawing;
    }

    /**
     * Resets the bounds to the 0 sentinel, clears both point records and erases the bitmap to
     * fully transparent. The bitmap exists only after the first onDraw, so this needs a prior
     * draw.
     */
    public void clear() {
        minX = 0f;
        minY = 0f;
        maxX = 0f;
        maxY = 0f;
        pointHistory = new StringBuilder();
        pointRecorder.clear();
        hasStroke = false;
        bitmap.eraseColor(0);
        invalidate();
    }

    public Bitmap getDrawing() {
        Bitmap drawing;
        try {
            // Copies the full width × height region of the offscreen bitmap. That bitmap holds
            // only pen strokes, not the background word, which onDraw paints on the view canvas.
            drawing = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        } catch (Throwable t) {
            throw t;
        }
        return drawing;
    }

    public int getPenColor() {
        return penColor;
    }

    public float getPenSize() {
        return penSize;
    }

    /**
     * Builds new TracePoint objects, so changes to the returned list do not reach the recorder.
     * Lift points keep the width -1 recorded in onTouchEvent. For an image type outside the three
     * handled ones, x and y are left at their defaults.
     */
    public ArrayList<TracePoint> getPoints() {
        ArrayList<TracePoint> list = new ArrayList<TracePoint>();
        int n = 0;
        while (n < pointRecorder.getPoints().size()) {
            TracePoint trackPoint = new TracePoint();
            if (imgType == AnySignImgType.SIGN_IMG) {
                trackPoint.x = pointRecorder.getPoints().get(n).x;
                trackPoint.y = pointRecorder.getPoints().get(n).y;
            } else if (imgType == AnySignImgType.SIGN_ALL_CUTOUT_IMG) {
                trackPoint.x = pointRecorder.getPoints().get(n).x - cutOffsetX;
                trackPoint.y = pointRecorder.getPoints().get(n).y - cutOffsetY;
            } else if (imgType == AnySignImgType.SIGN_LR_CUTOUT_IMG) {
                trackPoint.x = pointRecorder.getPoints().get(n).x - cutOffsetX;
                trackPoint.y = pointRecorder.getPoints().get(n).y;
            }
            trackPoint.width = pointRecorder.getPoints().get(n).width;
            trackPoint.time = pointRecorder.getPoints().get(n).time;
            list.add(trackPoint);
            ++n;
        }
        return list;
    }

    @Override
    protected void onDraw(Canvas c) {
        // The bitmap, canvas and paints are created only here, at the first draw, sized from width
        // and height. Touch handling, clear and getDrawing depend on them, and penColor reaches
        // strokePaint only at this point.
        if (!initialized) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            // Sets anti-aliasing and bitmap filtering on every draw into the signature bitmap.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeCap(Paint.Cap.ROUND);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setColor(penColor);
            strokePaint.setStrokeWidth(penSize);
            // Font metrics are read once, at textPaint's text size at this moment, and reused for
            // every later placement of the background word.
            textTop = textPaint.getFontMetrics().top;
            textBottom = textPaint.getFontMetrics().bottom;
            initialized = true;
        }
        // The background word is drawn straight onto the view canvas each frame, under the stroke
        // bitmap, so it never enters the saved signature image.
        textPaint.setColor(bgWordColor);
        textPaint.setStrokeWidth(bgWordSize);
        textPaint.setTextSize(bgWordSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (bgWord != null && bgWord.length() != 0) {
            if (bgWordLoc == AnySignBgWordLocType.CENTER) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textX = c.getWidth() / 2;
                // Font top is negative and bottom positive relative to the baseline, so
                // subtracting half of each centres the glyph box on the middle line.
                textY = (int)((float)(c.getHeight() / 2) - this.textTop / 2.0f - this.textBottom / 2.0f);
            } else if (bgWordLoc == AnySignBgWordLocType.BOTTOM_LEFT) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                textX = 0f;
                // Bottom positions use the height field rather than the canvas height, raising the
                // baseline by one line height above that edge.
                textY = (float)height - (this.textBottom - this.textTop);
            } else if (bgWordLoc == AnySignBgWordLocType.BOTTOM_RIGHT) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textX = c.getWidth();
                textY = (float)height - (this.textBottom - this.textTop);
            } else if (bgWordLoc == AnySignBgWordLocType.TOP_LEFT) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                textX = 0f;
                textY = this.textBottom - this.textTop;
            } else if (bgWordLoc == AnySignBgWordLocType.TOP_RIGHT) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textX = c.getWidth();
                textY = this.textBottom - this.textTop;
            }
            c.drawText(bgWord, textX + (float)bgWordOffsetX, textY + (float)bgWordOffsetY, textPaint);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            c.drawBitmap(bitmap, 0f, 0f, bitmapPaint);
        }
        super.onDraw(c);
    }

    @Override
    protected void onMeasure(int pWidth, int pHeight) {
        if (width <= 0) {
            width = AnySignSignatureView.getDefaultSize(getSuggestedMinimumWidth(), pWidth);
        }
        if (height <= 0) {
            height = AnySignSignatureView.getDefaultSize(getSuggestedMinimumHeight(), pHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        // Every event is consumed so that MOVE and UP events keep arriving. strokePaint must
        // already exist, which needs a prior onDraw.
        int n = pEvent.getActionMasked();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(pEvent);
        // Velocity in pixels per second, capped at 3000.
        velocityTracker.computeCurrentVelocity(1000, 3000.0f);
        // Non-final events smooth against earlier widths, while ACTION_UP forces the threshold
        // width.
        strokeWidth = computeStrokeWidth(n != MotionEvent.ACTION_UP, n == MotionEvent.ACTION_UP, GraphicUtil.calculateDistance(pEvent.getX(), pEvent.getY(), lastX, lastY));
        strokePaint.setStrokeWidth(strokeWidth);
        if (n == MotionEvent.ACTION_MOVE) {
            // Only MOVE events feed the renderer and recorder and draw into the offscreen canvas.
            // ACTION_DOWN only updates the bounds and the text history.
            strokeRenderer.addPoint(pEvent.getX(), pEvent.getY(), pEvent.getEventTime(), strokeWidth);
            pointRecorder.add(roundToInt(pEvent.getX()), roundToInt(pEvent.getY()), roundToInt(strokeWidth), pEvent.getEventTime());
            strokeRenderer.draw(this, canvas, strokePaint);
            previousWidth = currentWidth;
            currentWidth = strokeWidth;
        }
        if (n == MotionEvent.ACTION_UP) {
            previousWidth = SignatureConfig.minWidth;
            currentWidth = SignatureConfig.minWidth;
            strokePaint.setStrokeWidth(SignatureConfig.widthRange);
            // A width of -1 marks the end of a stroke in the recorded points. The renderer is
            // reset so the next stroke does not join this one, and the tracker is recycled and
            // obtained again on the next event.
            pointRecorder.add(roundToInt(pEvent.getX()), roundToInt(pEvent.getY()), -1, pEvent.getEventTime());
            strokeRenderer.reset();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        lastX = pEvent.getX();
        lastY = pEvent.getY();
        // A minimum of exactly (0,0) counts as unset, so the first event after clear seeds both
        // values. A touch at (0,0) leaves them at 0, and the next event seeds them again.
        if (minX == 0f && minY == 0f) {
            minX = pEvent.getX();
            minY = pEvent.getY();
        }
        if (minX > pEvent.getX()) {
            minX = pEvent.getX();
        }
        if (minY > pEvent.getY()) {
            minY = pEvent.getY();
        }
        if (maxX < pEvent.getX()) {
            maxX = pEvent.getX();
        }
        if (maxY < pEvent.getY()) {
            maxY = pEvent.getY();
        }
        prevTouchTime = touchTime;
        touchTime = System.currentTimeMillis();
        // Wall-clock gap between successive events: events 250 ms apart insert the "-1,0," pair
        // before the coordinates. Gaps under 100 ms or over 1000 ms add nothing.
        if (touchTime - prevTouchTime >= 100L && touchTime - prevTouchTime <= 1000L) {
            pointHistory.append("-1,").append("0,");
        }
        // The cast truncates the coordinates here, unlike the rounding used for pointRecorder.
        pointHistory.append((int)pEvent.getX()).append(",").append((int)pEvent.getY()).append(",");
        return true;
    }

    public void setBgWordLocation(AnySignBgWordLocType pLocation) {
        bgWordLoc = pLocation;
    }

    public void setBgWordLocation(AnySignBgWordLocType pLocation, int pOffsetX, int pOffsetY) {
        bgWordLoc = pLocation;
        bgWordOffsetX = pOffsetX;
        bgWordOffsetY = pOffsetY;
    }

    public void setHeight(int pHeight) {
        height = pHeight;
    }

    public void setPenColor(int pPenColor) {
        penColor = pPenColor;
    }

    /**
     * Used in the velocity formula from the next event on; the paint width itself is recomputed on
     * each event.
     */
    public void setPenSize(int pPenSize) {
        penSize = pPenSize;
    }

    /**
     * Width and height size the bitmap only when set before the first draw.
     */
    public void setWidth(int pWidth) {
        width = pWidth;
    }

    public void setbgWord(String pBgWord) {
        bgWord = pBgWord;
    }

    public void setbgWordColor(int pBgWordColor) {
        bgWordColor = pBgWordColor;
    }

    public void setbgWordSize(float pBgWordSize) {
        bgWordSize = pBgWordSize;
    }
}
