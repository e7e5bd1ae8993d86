/*
 * Checks the captured bitmap for a face. doInBackground stores the face count in the activity's
 * viewState and sets rotationLocked when a face is required but none was found; onPostExecute then
 * shows a warning dialog whose listener reads that flag.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.view.Gravity;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.plugin.PUI.LoadingTask;
import cn.org.bjca.anysign.android.api.plugin.bean.TextConstants;

final class FaceDetectTask extends LoadingTask {

	private Bitmap bitmap;
	final CameraActivity activity;

	FaceDetectTask(CameraActivity activity, Context context, String msg, Bitmap bitmap) {

		super(context, msg);
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	protected Object doInBackground(Object... arg0) {

		PhotoConfig config = activity.photoConfig;
		// Searches for at most one face, so the count is 0 or 1; the platform detector expects an
		// RGB_565 bitmap.
		FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
		FaceDetector.Face[] faces = new FaceDetector.Face[1];

		activity.viewState = detector.findFaces(bitmap, faces);

		if (activity.viewState == 0 && config.faceRequired) {

			activity.rotationLocked = true;

		} else {

			activity.rotationLocked = false;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {

		String text = (String) result;

		if (activity.photoConfig.faceDetection) {

			// Shown whenever detection is on and no face was found, even when a face is not
			// required; only then does the dialog button leave the preview as it is.
			if (activity.viewState == 0) {

				AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(activity.photoConfig.noFaceMessage)
						.setPositiveButton(TextConstants.confirmText, new FaceWarningListener(this)).show();
				TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);
			}
		}
		super.onPostExecute(text);
	}
}
