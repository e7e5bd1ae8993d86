/*
 * Camera picture callback that decodes the JPEG bytes into an RGB_565 bitmap stored on the
 * activity. If lockCaptureOrientation starts no orientation change, it shows the review screen
 * immediately. Either way it finally clears pictureInProgress.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;

final class PictureTakenCallback implements Camera.PictureCallback { 

	private CameraActivity activity;

	PictureTakenCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public final void onPictureTaken(final byte[] data, final Camera camera) {

		BitmapFactory.Options bfo = new 
				BitmapFactory.Options();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Mutable decoding is requested only where the platform supports it.
			bfo.inMutable = true;
		}

		bfo.inPreferredConfig = Bitmap.Config.RGB_565;

		activity.previewImage = BitmapFactory.decodeByteArray(data, 0, data.length, bfo);

		if (!CameraActivity.lockCaptureOrientation(activity)) {
			CameraActivity.displayCapturedImage(activity, activity.previewImage);
		}

		activity.pictureInProgress = false;

	}

}
