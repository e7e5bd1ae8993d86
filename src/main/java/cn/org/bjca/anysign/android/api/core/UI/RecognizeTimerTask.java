package cn.org.bjca.anysign.android.api.core.UI;

import java.util.TimerTask;

import cn.org.bjca.anysign.core.IdentifyManager;

/**
 * Checks periodically whether recognition should start on the pad. It runs on the Timer's thread,
 * not the UI thread.
 */
class RecognizeTimerTask extends TimerTask {
	final SignatureView pad;
	
	RecognizeTimerTask(SignatureView pad) { 
		this.pad = pad;
	}
	
	@Override
	public void run() {
		// Nothing happens until 600 ms have passed since the pad's last recorded touch event.
		if (System.currentTimeMillis() - this.pad.currentEventTime > 600) {
			if (!IdentifyManager.getInstance().isNetworkAvailable(this.pad.getContext())) {
				// Message 2 is the only value NetworkErrorHandler acts on. It shows the no-network
				// toast and clears the pen area.
				this.pad.touchHandler.sendEmptyMessage(2);
			} else {
				// The selection is cleared only when buttonIndex is a valid index into buttonList.
				if (-1 < this.pad.buttonIndex && this.pad.buttonIndex < this.pad.buttonList.size()) {
					this.pad.buttonList.getCell(this.pad.buttonIndex).setSelected(false);
				}
				// A new RecognizeTask is created every time, because an AsyncTask instance can be
				// executed only once.
				this.pad.recognizeTask = this.pad.new RecognizeTask();
				this.pad.recognizeTask.execute(new Integer[0]);
			}
		}
	}
}
