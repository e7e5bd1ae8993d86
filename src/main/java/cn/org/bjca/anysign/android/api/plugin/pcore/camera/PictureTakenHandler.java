/*
 * Receives the captured picture: it restarts the preview, which stops after a capture, passes the
 * data to the controller's current picture callback, then clears busy. Because busy is cleared
 * last, a takePicture call made inside that callback is ignored.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

final class PictureTakenHandler implements Camera.PictureCallback {
	private CameraController controller;
	
	PictureTakenHandler(CameraController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		this.controller.preview.getCameraInstance().startPreview();
		if (this.controller.pictureCallback != null) {
			this.controller.pictureCallback.onPictureTaken(data,
					this.controller.preview.getCameraInstance());
		}

		this.controller.busy = false;
	}
}
