/*
 * Button handler of the no-face dialog; it restarts the preview and allows a new shot only when
 * rotationLocked was set, that is, when a face was required.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.content.DialogInterface;

final class FaceWarningListener implements DialogInterface.OnClickListener {

	private FaceDetectTask task;

	FaceWarningListener(FaceDetectTask task) {

		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (task.activity.rotationLocked) {

			CameraActivity.restartCameraView(task.activity);
			task.activity.pictureInProgress = false;
		}
	}
}
