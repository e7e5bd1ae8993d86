/*
 * Callback for a tap-to-focus run: it reports the result to the overlay's focus indicator and
 * clears the low byte of touchState, letting the next tap start focusing.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

final class FocusEndHandler implements android.hardware.Camera.AutoFocusCallback {
	private CameraOverlayView overlayView;

	FocusEndHandler(CameraOverlayView overlayView) {
		this.overlayView = overlayView;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		this.overlayView.focusIndicator.finishFocus(success);
		CameraOverlayView view = this.overlayView;
		view.touchState &= -256;
	}
}
