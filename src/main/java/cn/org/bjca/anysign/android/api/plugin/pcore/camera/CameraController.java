package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;
import cn.org.bjca.anysign.android.api.plugin.CaptureRequest;

/**
 * Runs one capture at a time: it focuses when possible, then shoots. busy stays true until
 * PictureTakenHandler clears it.
 */
public abstract class CameraController {
	Preview preview;
	boolean busy = false;
	Camera.PictureCallback pictureCallback;
	Camera.PictureCallback pictureTakenHandler = new PictureTakenHandler(this);
	private Camera.AutoFocusCallback autoFocusHandler = new AutoFocusHandler(this);

	public CameraController(Preview preview) {
		this.preview = preview;
	}

	public void takePicture(CaptureRequest request, Camera.PictureCallback pictureCallback) {
		// Requests made while busy or without a preview are dropped silently.
		if (this.preview != null && !this.busy) {
			this.busy = true;
			this.pictureCallback = pictureCallback;
			if (this.preview.hasAutoFocus && !this.preview.focusing) {
				this.preview.autoFocus(null, this.autoFocusHandler);
			} else {
				// Without autofocus, or while a focus run is already going (autoFocus would return
				// false without calling back), the handler is called directly, so the capture path
				// stays the same.
				this.autoFocusHandler.onAutoFocus(true, null);
			}
		}

	}
}
