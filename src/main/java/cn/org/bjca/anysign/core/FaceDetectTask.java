/*
 * Finds faces in the captured photo in the background. With at least one face, it carries on with
 * the same confirm flow PictureCallback uses without detection: compress, hand the bytes to the
 * confirm listener, recycle, then finish or start another auth check. With no face it only shows
 * the no-face toast, and the photo bitmap is not recycled.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.view.Gravity;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.plugin.PUI.LoadingTask;
import cn.org.bjca.anysign.android.api.plugin.drawable.ImageCompressor;

final class FaceDetectTask extends LoadingTask {
	
	private PictureCallback photoCallback;

	FaceDetectTask(PictureCallback photoCallback, Context context, String prompt) {
		super(context, prompt);
		this.photoCallback = photoCallback;
	}

	@Override
	protected final Object doInBackground(Object[] notUsed) {
		// Detection runs on an RGB_565 copy, the format android.media.FaceDetector requires, so
		// the original bitmap stays intact for compression.
		Bitmap bitmap = photoCallback.touchListener.api.signBitmap.copy(Bitmap.Config.RGB_565, true);
		FaceDetector.Face[] face = new FaceDetector.Face[2];
		FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 2);
		// The number of faces found, at most 2, is stored in api.pageIndex; any count above zero
		// means success.
		photoCallback.touchListener.api.pageIndex = detector.findFaces(bitmap, face);
		if (photoCallback.touchListener.api.pageIndex > 0) {
			return "success";
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		String flag = (String) result;
		if (flag != null) {
			byte[] imageSign2 = ImageCompressor.compress(100, photoCallback.touchListener.api.signBitmap);
			if (photoCallback.touchListener.api.confirmListener != null) {
				photoCallback.touchListener.api.confirmListener.onData(imageSign2);
			}
			photoCallback.touchListener.api.signBitmap.recycle();
			if (photoCallback.touchListener.api.signConfig.autoCapture) {
				// With a positive attemptCount N, signing finishes once showCount reaches N - 1;
				// e.g. N = 3 finishes at showCount 2. Otherwise another auth check starts.
				if(photoCallback.touchListener.api.signConfig.attemptCount > 0 && BJCAAnySignAbsSingleInputApi.showCount >= photoCallback.touchListener.api.signConfig.attemptCount - 1) {
					photoCallback.touchListener.api.completeSign();
				} else {
					photoCallback.touchListener.api.startAuthCheck();
				}
			} else {
				photoCallback.touchListener.api.completeSign();
			}
		} else {
            Toast toast = Toast.makeText(photoCallback.touchListener.api.context, photoCallback.touchListener.api.signConfig.noFaceMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
		}
		super.onPostExecute(flag);
	}
	
}
