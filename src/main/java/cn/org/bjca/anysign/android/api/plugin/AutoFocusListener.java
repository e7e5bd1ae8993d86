/*
 * Autofocus callback that always goes on to take the picture, passing the activity's picture
 * callback for the result.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class AutoFocusListener implements Camera.AutoFocusCallback {

	private CameraActivity activity;
	private Preview preview;

	AutoFocusListener(CameraActivity camera, Preview preview) {

		activity = camera;
		this.preview = preview;
	}

	@Override
	public void onAutoFocus(boolean state, Camera camera) {

		// Runs whether or not focus succeeded, so callers may also invoke it directly with a null
		// camera.
		preview.takePicture(null, null, activity.pictureCallback);
	}
}
