/*
 * Mutable pen sample holding position, stroke width and timestamp, changed in place by the Bezier
 * renderer rather than reallocated.
 */
package cn.org.bjca.anysign.component.signatureview.bezier;

public class TracePoint {
	public float x;
	public float y;
	public long time;
	public float width;

	public TracePoint() {
		x = 0;
		y = 0;
		width = 0;
		time = 0;
	}

	public TracePoint(float x, float y, float width, long time) {
		this.x = x;
		this.y = y;
		this.time = time;
		this.width = width;
	}

	public void set(float x, float y, float width, long time) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.time = time;
	}

	/**
	 * Copies position and width only; time keeps its earlier value.
	 */
	public void copyFrom(TracePoint value) {
		x = value.x;
		y = value.y;
		width = value.width;
	}

}
