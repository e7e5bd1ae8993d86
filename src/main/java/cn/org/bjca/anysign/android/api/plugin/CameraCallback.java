/*
 * Receives the camera open result: success moves on to picture-size setup, and failure ends the
 * activity with an error result.
 */
package cn.org.bjca.anysign.android.api.plugin;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback.CameraController;

final class CameraCallback implements CameraController {

	private CameraActivity activity;

	CameraCallback(CameraActivity camera) {

		activity = camera;
	}

	@Override
	public void onResult(boolean success) {

		if (success) {

			CameraActivity.configurePictureSize(activity);

		} else {

			// The result is set before finish so the caller receives this code.
			activity.setResult(31050206);
			CameraActivity.notifyPreviewStopped(activity, false);

			activity.finish();
		}
	}

	@Override
	public void onSaved(boolean success) {}
}
