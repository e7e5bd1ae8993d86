/*
 * Turns a stream of pen samples into quadratic Bezier segments and draws each one as a run of
 * points with an interpolated stroke width. Call addPoint before draw: each call shifts the window
 * so the curve runs from the previous midpoint to the midpoint of the last two samples, using the
 * last sample as control point. After reset, the next addPoint puts all four points at its own
 * coordinates.
 */
package cn.org.bjca.anysign.component.signatureview.bezier;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

public class BezierRenderer {
	private TracePoint startPoint;
	private TracePoint endPoint;

	private TracePoint controlPoint;
	private TracePoint lastPoint;

	private int steps;
	private boolean pendingInit = true;

	public void reset() {
		pendingInit = true;
	}
	
	private static float bezierLength(TracePoint a, TracePoint b, TracePoint c) {
		return GraphicUtil.nBezierLength(a.x, a.y, b.x, b.y, c.x, c.y);
	}
	
	public void addPoint(float x, float y, long time, float width) {
		if (pendingInit) {
			startPoint = new TracePoint(x, y, width, time);
			controlPoint = new TracePoint(x, y, width, time);
			endPoint = new TracePoint(x, y, width, time);
			lastPoint = new TracePoint(x, y, width, time);
			pendingInit = false;
		}
		startPoint.copyFrom(endPoint);
		controlPoint.copyFrom(lastPoint);

		// End is the midpoint of the previous and new sample, e.g. samples at x=0, 10, 20 give on
		// the third call start 5, control 10, end 15; the previous sample's time is kept.
		endPoint.set((lastPoint.x + x) / 2, (lastPoint.y + y) / 2,
				(lastPoint.width + width) / 2, lastPoint.time);
		lastPoint.set(x, y, width, time);
	}

	// Draws a quadratic Bezier curve point by point, interpolating the stroke width
	private void drawCurve(View view, Canvas canvas, Paint paint, float w1, float w2) {
		float originalWidth = paint.getStrokeWidth();
		float widthDelta = w2 - w1;

		updateSteps();
		TracePoint p1 = startPoint;
		TracePoint p2 = endPoint;
		TracePoint cp = controlPoint;

		for (int i = 0; i < steps; i++) {
			// t runs from 0 up to but not including 1, so the end point is left to the next
			// segment's first point.
			float t = (float) i / (float) steps;
			float tt = t * t;
			float u = 1 - t;
			float uu = u * u;

			float x = uu * p1.x;
			x += 2 * u * t * cp.x;
			x += tt * p2.x;

			float y = uu * p1.y;
			y += 2 * u * t * cp.y;
			y += tt * p2.y;

			// Width follows t squared, so it changes little near the segment start and most near
			// its end.
			paint.setStrokeWidth(w1 + tt * widthDelta);

			canvas.drawPoint(x, y, paint);

			view.invalidate();
		}
		paint.setStrokeWidth(originalWidth);
	}
	
	private void updateSteps() {
		// Aims at about four points per unit of the thinner end width along the curve, never fewer
		// than 20: length 30 with width 2 gives 60, and length 5 gives 10, raised to 20.
		float est = bezierLength(startPoint, controlPoint, endPoint) * 4
				/ Math.min(startPoint.width, endPoint.width);
		steps = (int) Math.max(est, 20);
	}

	public void draw(View view, Canvas canvas, Paint paint) {
		drawCurve(view, canvas, paint, startPoint.width, endPoint.width);
	}
}
