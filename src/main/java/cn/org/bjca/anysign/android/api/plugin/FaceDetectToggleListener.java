/*
 * Handles the camera-switch checkbox: it asks the preview to switch, records the new camera id,
 * and re-enables face detection later through a posted CameraSwitcher.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class FaceDetectToggleListener implements CompoundButton.OnCheckedChangeListener {

	private CheckBox checkBox;
	final CameraActivity activity;
	final Preview preview;

	FaceDetectToggleListener(CameraActivity activity, CheckBox checkBox, Preview preview) {

		this.activity = activity;
		this.checkBox = checkBox;
		this.preview = preview;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Disabled during the switch so the user cannot toggle again partway through.
		checkBox.setEnabled(false);

		if (preview.switchCamera(isChecked)) {

			activity.cameraId = preview.getCameraId();

			if (activity.photoConfig != null) {

				if (activity.photoConfig.faceDetection) {

					Runnable enableFaceDetect = new CameraSwitcher(this);
					preview.post(enableFaceDetect);
				}
			}

		} else {

			// On failure the box is set back to its previous state.
			checkBox.setChecked(!isChecked);
		}

		checkBox.setEnabled(true);
	}
}
