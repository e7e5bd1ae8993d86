package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.CameraCallback;

public class CameraCallbackHolder {

	private CameraCallback cameraCallback;
	
	private static CameraCallbackHolder instance;

	private CameraCallbackHolder() {
		
	}

	/**
	 * Every call locks the class, so only one instance is ever created, even with concurrent
	 * callers.
	 */
	public static CameraCallbackHolder getInstance() {
		synchronized (CameraCallbackHolder.class) {
			if (instance == null) {
				instance = new CameraCallbackHolder();
			}

			return instance;
		}
	}

	public final CameraCallback getCameraCallback() {
		return cameraCallback;
	}
}
