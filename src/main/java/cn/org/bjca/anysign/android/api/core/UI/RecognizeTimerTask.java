package cn.org.bjca.anysign.android.api.core.UI;

import java.util.TimerTask;

import cn.org.bjca.anysign.core.IdentifyManager;

/**
 * Checks periodically whether recognition should start on the pad. It runs on the Timer's thread,
 * not the UI thread, and hands the start of recognition to the UI thread.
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
				// The pad's state is changed, and the task started, on the UI thread.
				this.pad.post(new Runnable() {
					@Override
					public void run() {
						// The selection is cleared only when buttonIndex is a valid index into buttonList.
						if (-1 < pad.buttonIndex && pad.buttonIndex < pad.buttonList.size()) {
							pad.buttonList.getCell(pad.buttonIndex).setSelected(false);
						}
						// A new RecognizeTask is created every time, because an AsyncTask instance can be
						// executed only once.
						pad.recognizeTask = pad.new RecognizeTask();
						pad.recognizeTask.execute(new Integer[0]);
					}
				});
			}
		}
	}
}
