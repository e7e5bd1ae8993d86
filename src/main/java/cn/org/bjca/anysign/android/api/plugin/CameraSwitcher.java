/*
 * Runnable that, after a camera switch, turns face detection back on and copies the preview's
 * current camera id into the activity.
 */
package cn.org.bjca.anysign.android.api.plugin;

final class CameraSwitcher implements Runnable {

	private FaceDetectToggleListener listener;

	CameraSwitcher(FaceDetectToggleListener listener) {

		this.listener = listener;
	}

	@Override
	public void run() {

		listener.preview.setFaceDetection(true);
		listener.activity.cameraId = listener.preview.getCameraId();
	}
}
