/*
 * Relays sign-engine events back to the hosting activity and its caller. onStart renders the
 * signature bitmap at a scale chosen by screen density, encodes it, hands image and result to the
 * caller's callback and closes the activity. onMessage and onData only fill the shared result
 * object that onStart delivers, so they must arrive before it to be included. onCancel closes the
 * activity and reports failure.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.log.AnySignLogger;
import cn.org.bjca.anysign.callback.SignCallback;
import cn.org.bjca.anysign.core.domain.DisplayScale;

final class CaptureCallback implements SignCallback {
	private SignActivity owner;
	
	CaptureCallback(SignActivity activity) {
		owner = activity;
	}

	@Override
	public final void onStart() {
		if (owner.api == null) {
            return;
        }
		Bitmap offscreenBitmap = null;
		BJCAAnySignOptions params = owner.config;
		float ratio = owner.helper.getDensity();
		try {
			// Below density 2.9, the stored bitmap uses DisplayScale.scale and the returned image
			// is a separate 1.0 render; from 2.9 up, one 1.0 render is made and a mutable
			// ARGB_8888 copy is returned.
			if (ratio < 2.9f) {
				params.bitmap = owner.api.createSignBitmap(DisplayScale.scale);
				offscreenBitmap = owner.api.createSignBitmap(1.0f);
			} else {
				params.bitmap = owner.api.createSignBitmap(1.0f);
				offscreenBitmap = params.bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			params.encodeBitmap();
			if(owner.callback != null) {
				owner.result.code = 0;
				owner.result.image = offscreenBitmap;
				// In legacy mode pointsText must be non-null here.
				if(params.legacyFlag) {
					owner.result.labels = params.pointsText.split("\n");
				}
				owner.callback.onSuccess(owner.result);
			}
			params.pointsText = null;
			params.bitmap = null;
			owner.finish();
		} catch (Throwable e) {
			String message = e.getMessage();
			if(message != null) {
				AnySignLogger.info(message);
			}
			// Out of memory reports the code through onSuccess and leaves the activity open; any
			// other throwable closes it and calls onFailure.
			if(e instanceof OutOfMemoryError) {
				if(owner.callback != null) {
					owner.result.code = 31000404;
					owner.callback.onSuccess(owner.result);
				}
			} else {
				owner.finish();
				if(owner.callback != null) {
					owner.callback.onFailure();
				}
			}
		}
	}

	@Override
	public final void onMessage(String message) {
		if(owner.result != null && message != null) {
			owner.result.message = message;
		}
	}

	@Override
	public final void onData(byte[] data) {
		if(owner.result != null && data != null) {
			owner.result.imageData = data;
		}
	}

	@Override
	public final void onFinish() {
		if(owner.callback != null) {
			owner.callback.onReady();
		}
	}

	@Override
	public final void onCancel() {
		owner.finish();
		if(owner.callback != null) {
			owner.callback.onFailure();
		}
	}
}
