/*
 * Renders recorded signature trace points into bitmaps and merges several signature pages into one
 * image that fits a requested size. composePages places each page's points in a grid and stores
 * the merged list in lastPoints for getFinalPoints. It then scales the list to fit and hands it to
 * drawPoints, which smooths each stroke through a BezierRenderer. The class is a View so it can
 * pass itself to the renderer's draw call.
 */
package cn.org.bjca.anysign.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.org.bjca.anysign.component.signatureview.bezier.BezierRenderer;
import cn.org.bjca.anysign.component.signatureview.bezier.TracePoint;
import cn.org.bjca.anysign.core.domain.SignaturePage;

import java.util.ArrayList;

public class BJCAAnysignUtils extends View {
    /**
     * Merged, offset points from the latest composePages call; null before any call or when that
     * call got no pages.
     */
    private ArrayList<TracePoint> lastPoints;
    private int totalWidth = 0;
    private int totalHeight = 0;

    public BJCAAnysignUtils(Context context) {
        super(context);
    }

    /**
     * Returns null for a non-positive scale or size or for a null or empty list; otherwise every
     * point is multiplied by scale, so scale 0.5 turns (100, 40, width 3) into (50, 20, width
     * 1.5).
     */
    public Bitmap drawPoints(float scale, int width, int height,
                             ArrayList<TracePoint> pts, int color) {
        if (scale <= 0
                || width <= 0
                || height <= 0
                || pts == null
                || pts.size() == 0)
            return null;

        Bitmap bmpSignature = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpSignature);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1);
        paint.setStrokeJoin(Paint.Join.ROUND);

        BezierRenderer bezierRenderer = new BezierRenderer();
        for (TracePoint pt : pts) {
            // a width of -1 marks the end of a stroke
            if (pt.width == -1) {
                // Resetting drops the renderer's previous points so the next stroke is not joined
                // to the one that just ended.
                bezierRenderer.reset();
                continue;
            }
            float newx = pt.x * scale;
            float newy = pt.y * scale;
            float newlineWidth = pt.width * scale;

            // Any other zero or negative width, after scaling, is drawn as a 1-pixel line.
            if(newlineWidth <= 0.0f){
                newlineWidth = 1.0f;
            }

            paint.setStrokeWidth(newlineWidth);
            // The third argument gets the width truncated to a long, so 1.5 becomes 1.
            bezierRenderer.addPoint(newx, newy, (long) newlineWidth, newlineWidth);
            // Drawing after each point onto the same canvas makes the bitmap build up stroke by
            // stroke.
            bezierRenderer.draw(this, canvas, paint);
        }

        return bmpSignature;
    }

    /**
     * When pages is non-empty, pageCountPerRow must be positive and each page needs a non-null
     * image. With pages that hold no points, drawPoints gets an empty list and this returns null.
     */
    public Bitmap composePages(ArrayList<SignaturePage> pages, int mw, int mh, int pageCountPerRow, int color) {
        ArrayList<TracePoint> arr = null;
        Bitmap bmpSignature = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_8888);
        totalWidth = 0;
        totalHeight = 0;
        if (pages != null && pages.size() != 0) {
            arr = new ArrayList<TracePoint>();

            // pages are laid out pageCountPerRow per row, 10 pixels apart
            int i, j, inx, offset, stepheight;
            // Rounds up, so 5 pages at 2 per row give 3 rows.
            int rowcount = (pages.size() % pageCountPerRow) == 0 ? (pages.size() / pageCountPerRow) : (pages.size() / pageCountPerRow + 1);
            for (i = 0; i < rowcount; i++) {
                offset = 0;
                stepheight = 0;
                for (j = 0; j < pageCountPerRow; j++) {

                    inx = i * pageCountPerRow + j;
                    if (inx >= pages.size())
                        break;

                    SignaturePage pag = pages.get(inx);
                    ArrayList<TracePoint> lpts = pag.getPoints();

                    for (TracePoint tr : lpts) {
                        TracePoint ntr = new TracePoint();
                        // x shifts by the widths of the earlier pages in this row plus 10 each; y
                        // shifts by the heights of all earlier rows.
                        ntr.x = tr.x + offset;
                        ntr.y = tr.y + totalHeight;
                        ntr.width = tr.width;
                        ntr.time = tr.time;
                        arr.add(ntr);
                    }

                    // A row is as tall as its tallest image plus 10.
                    if (stepheight < pag.getImage().getHeight() + 10) {
                        stepheight = pag.getImage().getHeight() + 10;
                    }

                    offset += pag.getImage().getWidth() + 10;
                }

                totalHeight += stepheight;
                if (totalWidth < offset)
                    totalWidth = offset;

            }
        }
        lastPoints = arr;
        // With no pages the totals stay 0 and the blank mw by mh bitmap is returned.
        if (totalWidth > 0 && totalHeight > 0) {

            float scalex = mw / (float) totalWidth;
            float scaley = mh / (float) totalHeight;
            // The smaller ratio keeps the aspect ratio: totals 1020 by 310 into 510 by 310 give
            // 0.5 and 1.0, so 0.5 and a 510 by 155 bitmap.
            float scale = scalex > scaley ? scaley : scalex;

            bmpSignature = drawPoints(scale, (int) (totalWidth * scale), (int) (totalHeight * scale), lastPoints, color);
        }

        return bmpSignature;
    }


    /**
     * Writes one "x,y,width,time" line per point, each ending in a newline; an empty list yields
     * an empty string.
     */
    public String pointsToText(ArrayList<TracePoint> ptrs) {

        StringBuffer sb = new StringBuffer();

        for (TracePoint pt : ptrs)
            sb.append(pt.x + "," + pt.y + "," + pt.width + "," + pt.time + "\n");

        return sb.toString();
    }


    /**
     * Returns the stored list itself, so changes by the caller alter it.
     */
    public ArrayList<TracePoint> getFinalPoints() {
        return lastPoints;
    }

}
