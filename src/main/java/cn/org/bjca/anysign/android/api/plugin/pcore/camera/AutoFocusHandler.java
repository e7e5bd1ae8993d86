/*
 * Links focus to capture: when focusing ends, or when the controller calls it directly, it takes a
 * picture whatever the focus result, passing only a JPEG callback, the controller's
 * PictureTakenHandler.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

final class AutoFocusHandler implements android.hardware.Camera.AutoFocusCallback {
	private CameraController controller;

	AutoFocusHandler(CameraController controller) {
		this.controller = controller;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		this.controller.preview.takePicture((Camera.ShutterCallback) null,
				(Camera.PictureCallback) null,
				this.controller.pictureTakenHandler);
	}
}
