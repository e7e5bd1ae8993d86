/*
 * Routes touches on four views of the signing screen. The confirm view accepts at most one touch
 * per second and needs a drawn signature. In photo mode with a running camera it takes a picture
 * and leaves the rest to PictureCallback; otherwise it finishes signing, stops the video and
 * starts loading, or starts another auth check. The root layout and close button clear the doodle
 * and pause signing; the help view cancels.
 */
package cn.org.bjca.anysign.core;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

final class TouchListener implements View.OnTouchListener {
	final BJCAAnySignAbsSingleInputApi api;
	private TextView confirmView;
	private RelativeLayout rootLayout;
	private ImageButton closeButton;
	private TextView helpView;
	
	TouchListener(BJCAAnySignAbsSingleInputApi api, TextView confirmView, RelativeLayout rootLayout, ImageButton closeButton, TextView helpView) {
		this.api = api;
		this.confirmView = confirmView;
		this.rootLayout = rootLayout;
		this.closeButton = closeButton;
		this.helpView = helpView;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v.equals(confirmView)) {
			long currentTime = System.currentTimeMillis();
			// A touch within 1000 ms of the last accepted one returns false without resetting the
			// timer, e.g. one 500 ms later is ignored.
			if(currentTime - api.elapsedTime < 1000) {
				return false;
			}
			api.elapsedTime = System.currentTimeMillis();
			if (api.doodleView == null) {
				return false;
			}
			if (!api.doodleView.drawn) {
				Toast toast = Toast.makeText(api.context, "请输入签名信息", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return false;
			}
			// 1:拍照并确认
			if (api.isPhotoMode()) {
				// When the camera is not running, photo mode falls through to the same confirm
				// logic as the other modes.
				if(api.running) {
					api.cameraCallback.takePicture(null, new PictureCallback(this));
					return false;
				}
			}

			// 2:完成确认后页面响应操作
			if (api.signConfig.autoCapture) {
				// With attemptCount 3, confirmation finishes once showCount is 2 or more; before
				// that, another auth check starts.
				if(api.signConfig.attemptCount > 0 && BJCAAnySignAbsSingleInputApi.showCount >= api.signConfig.attemptCount - 1) {
					if (api.isVideoMode()) {
						if(api.videoView != null) {
							api.videoView.stop();
						}
						api.startLoading();
					} else {
						api.completeSign();
					}
				} else {
					api.startAuthCheck();
				}
			} else {
				if (api.isVideoMode()) {
					if(api.videoView != null) {
						api.videoView.stop();
					}
					api.startLoading();
				} else {
					api.completeSign();
				}
			}
		} else if (v.equals(rootLayout)) {
			api.doodleView.clear();
			api.pauseSign();
			// Returning true consumes the touch.
			return true;
		} else if (v.equals(closeButton)) {
			api.doodleView.clear();
			api.pauseSign();
			return true;
		} else if (v.equals(helpView)) {
			api.cancelSign();
			return true;
		}
		return false;
	}
}
