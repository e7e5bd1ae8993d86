/*
 * Reacts to message 2, which RecognizeTimerTask sends when no network is available. It shows a
 * long toast, marks the pad for redraw, then clears and invalidates its pen area.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

@SuppressWarnings("all") class NetworkErrorHandler extends Handler{
	final SignatureView pad;
	NetworkErrorHandler(SignatureView pad) {
		this.pad = pad;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		
		if (message.what != 2) {
			return;
		}
		
		Toast.makeText(this.pad.context.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
		this.pad.redrawPending = true;
		this.pad.clearPenArea(this.pad.penRect);
		this.pad.invalidate(this.pad.penRect);
	}
}
