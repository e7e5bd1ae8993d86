/*
 * Shared click handler for the confirm and retake buttons of the photo review screen; the clicked
 * view is matched against each layout, and any other view is ignored.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import cn.org.bjca.anysign.android.api.log.AnySignLogger;

final class ConfirmClickListener implements View.OnClickListener {

	private CameraActivity activity;
	private LinearLayout confirmLayout;
	private Bitmap bitmap;
	private LinearLayout retakeLayout;

	ConfirmClickListener(CameraActivity camera, LinearLayout confirmLayout, Bitmap bitmap,
			LinearLayout solitudeLayout) {

		activity = camera;
		this.confirmLayout = confirmLayout;
		this.bitmap = bitmap;
		this.retakeLayout = solitudeLayout;
	}

	@Override
	public void onClick(View view) {

		if (view.equals(confirmLayout)) {

			try {

				// If saving throws, the catch logs the error, sets result 31050207, releases the
				// torch and finishes instead.
				CameraActivity.saveAndFinish(activity, bitmap);
				CameraActivity.setTorch(true);

			} catch (Exception e) {

				e.printStackTrace();
				AnySignLogger.recordException(e, true);

				activity.setResult(31050207);
				CameraActivity.releaseTorch(activity, false);

				activity.finish();
			}

			return;
		}

		if (view.equals(retakeLayout)) {

			CameraActivity.restartCameraView(activity);
			// Clearing the flag lets the shutter listener accept a new tap.
			activity.pictureInProgress = false;
			return;
		}
	}
}
