/*
 * Orientation listener: while the preview is active it rotates the activity's controls and then
 * stores the new orientation; otherwise the change is dropped.
 */
package cn.org.bjca.anysign.android.api.plugin;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.OrientationTracker;

final class ZoomListener implements OrientationTracker.ZoomChangeListener {

	private CameraActivity activity;

	ZoomListener(CameraActivity camera) {

		activity = camera;
	}

	@Override
	public void onZoomChanged(int orientation) {

		if (activity.previewActive) {

			CameraActivity.rotateControls(activity, orientation);
			activity.orientation = orientation;
		}
	}
}
