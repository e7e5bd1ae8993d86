/*
 * Runnable that turns on face detection in the given preview; the activity argument is not kept.
 */
package cn.org.bjca.anysign.android.api.plugin;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class FaceDetectionEnabler implements Runnable {

	private Preview preview;

	FaceDetectionEnabler(CameraActivity camera, Preview preview) {

		this.preview = preview;
	}

	@Override
	public void run() {

		preview.setFaceDetection(true);
	}
}
