/*
 * Handles the image data from a capture started by TouchListener. It sets daylight white balance
 * on the camera and decodes the data into api.signBitmap as RGB_565. With autoCapture2 it hands
 * off to FaceDetectTask; otherwise it compresses the bitmap, passes the bytes to the confirm
 * listener, recycles it, and then finishes signing or starts another auth check.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;

import cn.org.bjca.anysign.android.api.plugin.bean.TextConstants;
import cn.org.bjca.anysign.android.api.plugin.drawable.ImageCompressor;

final class PictureCallback implements Camera.PictureCallback {
	final TouchListener touchListener;
	PictureCallback(TouchListener touchListener) {
		this.touchListener = touchListener;
	}
	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
		camera.setParameters(parameters);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inMutable exists only from Honeycomb on; older versions decode an immutable bitmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			options.inMutable = true;
		}
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		touchListener.api.signBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (touchListener.api.signConfig.autoCapture2) {
			// 先检测照片中的人脸，再继续确认流程
			FaceDetectTask task = new FaceDetectTask(this, touchListener.api.context, TextConstants.loadingMessage);
			task.execute("");
		} else {
			byte[] imageSign = ImageCompressor.compress(100, touchListener.api.signBitmap);
			if (touchListener.api.confirmListener != null) {
				touchListener.api.confirmListener.onData(imageSign);
			}
			// Recycling comes after compression, which reads the pixels; signBitmap stays
			// referenced but can no longer be drawn.
			touchListener.api.signBitmap.recycle();
			if (touchListener.api.signConfig.autoCapture) {
				// With a positive attemptCount N, signing finishes once showCount is N - 1 or
				// more; otherwise another auth check starts.
				if(touchListener.api.signConfig.attemptCount > 0 && BJCAAnySignAbsSingleInputApi.showCount >= touchListener.api.signConfig.attemptCount - 1) {
					touchListener.api.completeSign();
				} else {
					touchListener.api.startAuthCheck();
				}
			} else {
				touchListener.api.completeSign();
			}
		}
	}
}
