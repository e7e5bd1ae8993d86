/*
 * Shutter handler that starts one capture at a time, autofocusing first on camera 0 when it
 * supports autofocus, and otherwise firing the focus callback directly.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.hardware.Camera;
import android.view.View;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class TakePhotoClickListener implements View.OnClickListener {

	private CameraActivity activity;
	private Preview preview;
	private Camera.AutoFocusCallback focusCallback;

	TakePhotoClickListener(CameraActivity camera, Preview preview, Camera.AutoFocusCallback focusCallback) {

		activity = camera;
		this.preview = preview;
		this.focusCallback = focusCallback;
	}

	@Override
	public void onClick(View view) {

		// Taps are ignored while a capture is running.
		if (!activity.pictureInProgress) {

			activity.pictureInProgress = true;

			if (activity.cameraId == 0) {

				if (preview.hasAutoFocus) {

					// If autoFocus returns false, the flag goes back to false so the next tap can
					// try again.
					activity.pictureInProgress = preview.autoFocus(null, focusCallback);

				} else {

					focusCallback.onAutoFocus(true, null);
				}

			} else {

				focusCallback.onAutoFocus(true, null);
			}
		}
	}
}
