/*
 * Runnable that writes the bitmap as a JPEG to the activity's outputPath and reports success or
 * failure to the registered camera callback, if one is set.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraCallbackHolder;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback.CameraController;

final class PhotoSaver implements Runnable {

	private CameraActivity activity;
	private Bitmap bitmap;

	PhotoSaver(CameraActivity activity, Bitmap bitmap) {

		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {

		try {

			File file = new File(activity.outputPath);
			// If the file already exists this returns false, and the stream below truncates it.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				// Closed even when compress or flush throws.
				fos.close();
			}
			// Cleared only once the file has been written.
			activity.pictureInProgress = false;
			CameraController callback = CameraCallbackHolder.getInstance().getCameraCallback();

			if (null != callback) {

				callback.onSaved(true);
			}

		} catch (Exception e) {

			e.printStackTrace();

			CameraController callback = CameraCallbackHolder.getInstance().getCameraCallback();

			if (null != callback) {

				callback.onSaved(false);
			}
		}
	}
}
