/*
 * Holds process-wide mutable static tuning values for the signature pen: width limits, speed
 * limit, width scale, edge smoothing and movement precision.
 */
package cn.org.bjca.anysign.component.signatureview.consts;

public class SignatureConfig {
	
	/**
	 * 画笔宽度的最小尺寸
	 */
	public static float minWidth = 2.5f;
	
	/**
	 * 画笔宽度的基准尺寸
	 */
	public static float baseWidth = 2;
	
	/**
	 * 画笔速度的限制尺寸
	 */
	public static float speedLimit = 15f;

	/**
	 * 画笔宽度的缩放比例
	 */
	public static float widthRange = 6f;

	/**
	 * 签名边缘的圆滑度
	 */
	public static float smoothing = 0.015f;

	/**
	 * 签名移动的精度
	 */
	public static float threshold = 0.1f;
}
