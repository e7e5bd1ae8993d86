/*
 * Keeps trace points in insertion order; getPoints returns the backing list itself, so changes
 * through it show here.
 */
package cn.org.bjca.anysign.component.signatureview.bezier;

import java.util.ArrayList;

public class PointList {
	private ArrayList<TracePoint> points;
	public PointList() {
		super();
		this.points = new ArrayList<TracePoint>();
	}
	public void clear() {
		points.clear();
	}
	public void add(int x, int y, int w, long time) {
		points.add(new TracePoint(x, y, w, time));
	}
	public ArrayList<TracePoint> getPoints() {
		return points;
	}
}
