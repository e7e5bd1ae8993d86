/*
 * Provides stroke-geometry helpers and native bitmap operations backed by the AnySign library. The
 * static block records whether the library loaded; each geometry helper then calls its native form
 * or computes the same value in Java, smoothBitmap does nothing without the library, and the other
 * native methods are only declared.
 */
package com.fenvavia.xinshoushu.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class GraphicUtil {

	/** Whether libAnySign loaded; without it the drawing helpers below compute in Java. */
	private static boolean nativeLoaded;

	private static native int nBezierLengthNative(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y);

	private static native double calculateDistanceNative(float x1, float y1, float x2, float y2);

	private static native float calJoinedVelocityNative(float dist, float mAvgVelocity);

	/** Length of the quadratic Bezier p1-p2-p3 (p2 the control point), summed over 16 chords. */
	public static int nBezierLength(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
		if (nativeLoaded) {
			return nBezierLengthNative(p1x, p1y, p2x, p2y, p3x, p3y);
		}
		double length = 0;
		float lastX = p1x;
		float lastY = p1y;
		// Samples the curve at t = 1/16 through 16/16 with the quadratic Bernstein form and sums
		// the chord lengths from p1; for a straight curve (0,0), (5,0), (10,0) the chords sum to
		// 10.
		for (int i = 1; i <= 16; i++) {
			float t = i / 16f;
			float u = 1 - t;
			float x = u * u * p1x + 2 * u * t * p2x + t * t * p3x;
			float y = u * u * p1y + 2 * u * t * p2y + t * t * p3y;
			length += Math.hypot(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
		}
		// Math.round of a double returns long, hence the cast after rounding to the nearest whole
		// unit.
		return (int) Math.round(length);
	}

	public static double calculateDistance(float x1, float y1, float x2, float y2) {
		// Straight-line distance, e.g. (0,0) to (3,4) gives 5.
		return nativeLoaded ? calculateDistanceNative(x1, y1, x2, y2) : Math.hypot(x2 - x1, y2 - y1);
	}

	/** The speed joined from two components (the callers pass the x and y velocities). */
	public static float calJoinedVelocity(float dist, float mAvgVelocity) {
		// The Java form is sqrt(dist² + mAvgVelocity²), so components 3 and 4 give 5.
		return nativeLoaded ? calJoinedVelocityNative(dist, mAvgVelocity) : (float) Math.hypot(dist, mAvgVelocity);
	}

	private static native int nDoFaceDetect(Bitmap in, Rect[] faces, float angle);

	public static native boolean openFaceDetector(String fileName);

	public static native boolean releaseFaceDetector();

	public static native boolean openFaceRecognizer(String fileName);

	public static native boolean trainFaceRecognizer(Bitmap[] in, int[] labels);

	public static native void releaseFaceRecognizer();

	public static native void recognizeFace(Bitmap in, int[] label);

	private static native void nSmoothBmp(Bitmap in);

	public static native void gBlur(Bitmap in, int k, int blurRound);

	public static void smoothBitmap(Bitmap in){
		// A null bitmap, a zero-sized bitmap or a missing library returns quietly instead of
		// reaching the native call.
		if(in == null || in.getWidth() == 0|| in.getHeight() == 0 || !nativeLoaded)
			return;
		nSmoothBmp(in);
	};
	static {
		try{
			System.loadLibrary( "AnySign" );
			// Set only after loadLibrary returns, so a failed load leaves it false and the helpers
			// compute in Java.
			nativeLoaded = true;
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
}
