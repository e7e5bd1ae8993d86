/*
 * Collects integer points with width and timestamp in order and turns them into "x,y,width,time"
 * text lines; clear empties the list.
 */
package cn.org.bjca.anysign.core.utils;

import java.util.ArrayList;

public final class PointRecorder {
 private ArrayList<TimedPoint> points = new ArrayList<TimedPoint>();
 public final void clear() { points.clear(); }
 public final void addPoint(final int x, final int y, final int width, final long timestamp) {
     points.add(new TimedPoint(this, x, y, width, timestamp));}
 
 /**
  * An empty recorder gives an empty string; every line, including the last, ends with a newline.
  */
 public final String toText() {
     ArrayList<TimedPoint> pts = points;
     StringBuffer sb = new StringBuffer();
     for (int i = 0, n = pts.size(); i < n; i++) {
         TimedPoint point = pts.get(i);
         sb.append(point.x + "," + point.y + ","+point.width+","+ point.time + "\n");
     }
     return sb.toString();
 } }
