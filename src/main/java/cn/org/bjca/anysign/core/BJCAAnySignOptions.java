/*
 * Extends SignConfig with the plain mutable settings a capture screen reads: title and length
 * limits, board size and type, toolbar, hint and guide flags, camera image size and rotation,
 * retry and timeout limits, media type, and failure prompts. The three getters only return the
 * image fields.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Color;

import cn.org.bjca.anysign.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

public class BJCAAnySignOptions extends SignConfig {
	public String title;
	public String subtitle;
	public int minLength;
	public int maxLength;
	public BJCAAnySignAbsSingleInputApi inputApi;
	protected int selectedIndex = -1;
	
	protected int borderColor = Color.parseColor("#A5A5A5");
	
	public float boardWidth = 150.0f;
	
	public float boardHeight = 120.0f;
	
	/**
	 * When set, CaptureCallback splits pointsText on newlines into the result labels when it
	 * reports success.
	 */
	@Deprecated
	public boolean legacyFlag = false;
	
	public String failMessage = "识别失败";
	
	/**
	 * FaceDetectTask shows this as a centered toast when no face is found in the photo.
	 */
	public String noFaceMessage = "系统检测不到人脸图像或照片模糊，请重新拍照";

	public BJCASignatureBoardType boardType = BJCASignatureBoardType.BJCAAnySignWordNumberTransformType;
	
	protected boolean showToolbar = true;
	protected boolean showHint = true;
	public boolean showGuide = false;

	/**
	 * When true, PictureCallback runs FaceDetectTask on the photo before the confirm flow
	 * continues.
	 */
	public boolean autoCapture2 = false;
	public int imageWidth = 0;
	public int imageHeight = 0;
	public int rotation = 0;
	public boolean flipImage = false;

	/**
	 * The confirm paths read attemptCount through signConfig: a positive N finishes signing once
	 * showCount reaches N - 1, and 0 turns that cap off.
	 */
	public int attemptCount = 0;
	
	public int maxRetries = 3;
	
	public boolean autoDetect = true;
	
	public BJCAAnySignAVType mediaType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
	
	public String restartPrompt = "录制结束是否重新开始";
	
	public int timeoutSeconds = 30;

	public double faceRatio = 0.8;


	public int getImageWidth() {
		return imageWidth;
	}
	public int getImageHeight() {
		return imageHeight;
	}
	public int getRotation() {
		return rotation;
	}

	/** Whether the title is the caller's own text. */
	public boolean useCustomText = false;
	/** The recorded pen points of the signature, one "x,y,width,time" line each. */
	public String pointsText = "";
}
