package com.fenvavia.xinshoushu.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class GraphicUtil {

	public static native int nBezierLength(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y);

	public static native double calculateDistance(float x1, float y1, float x2, float y2);

	public static native float calJoinedVelocity(float dist, float mAvgVelocity);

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
		if(in == null || in.getWidth() == 0|| in.getHeight() == 0)
			return;
		nSmoothBmp(in);
	};
	static {
		try{
			System.loadLibrary( "AnySign" );
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
