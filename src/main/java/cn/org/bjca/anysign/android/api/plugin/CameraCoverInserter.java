/*
 * Adds an overlay view on top of the camera preview, sized to the preview, centered in the layout
 * and linked to the preview in both directions.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.app.Activity;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraOverlayView;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class CameraCoverInserter implements Runnable {

	private Preview preview;
	private Activity activity;
	private RelativeLayout layout;

	CameraCoverInserter(CameraActivity camera, Preview preview, Activity activity, RelativeLayout layout) {

		this.preview = preview;
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void run() {

		// Uses measured sizes, so this must run after the preview has been measured; before that
		// both are 0 and the overlay would have no area.
		RelativeLayout.LayoutParams fill = new RelativeLayout.LayoutParams(preview.getMeasuredWidth(),
				preview.getMeasuredHeight());
		fill.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		CameraOverlayView cameraOverlayView = new CameraOverlayView(activity);
		cameraOverlayView.setCameraSource(preview);
		preview.setCameraCover(cameraOverlayView);
		layout.addView(cameraOverlayView, fill);
	}
}
