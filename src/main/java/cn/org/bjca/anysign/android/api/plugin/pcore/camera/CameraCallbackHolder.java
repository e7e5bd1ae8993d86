/*
 * Process-wide holder for one CameraController, so code that cannot pass it directly can still
 * reach it. getInstance creates the single instance under a class lock on every call; the stored
 * controller is null until set, and each set replaces it.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback.CameraController;

public class CameraCallbackHolder {

	private CameraController cameraCallback;
	
	private static CameraCallbackHolder instance;

	private CameraCallbackHolder() {
		
	}

	public static CameraCallbackHolder getInstance() {
		synchronized (CameraCallbackHolder.class) {
			if (instance == null) {
				instance = new CameraCallbackHolder();
			}

			return instance;
		}
	}

	public final void setCameraCallback(CameraController cameraCallback) {
		this.cameraCallback = cameraCallback;
	}

	public final CameraController getCameraCallback() {
		return cameraCallback;
	}
}
