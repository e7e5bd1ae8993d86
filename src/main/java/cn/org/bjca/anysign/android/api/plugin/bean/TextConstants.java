/*
 * User-facing prompt and button texts; the fields are public and not final, so callers can replace
 * the wording at runtime.
 */
package cn.org.bjca.anysign.android.api.plugin.bean;

public class TextConstants {
	public static String analyzingMessage ="正在分析图片，请稍候…";
	public static String noFaceMessage ="系统检测不到人脸图像或照片模糊，请重新拍照";
	public static String reshootText ="重拍";
	public static String confirmText ="确定";
	public static String cancelText ="取消";

	public static String loadingMessage ="正在处理，请稍候…";
}
