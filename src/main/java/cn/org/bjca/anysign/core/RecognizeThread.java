/*
 * Runs IdentifyManager.recognize off the main thread, then signals api.updateHandler with 1 when
 * the result is "0" and 3 for any other result.
 */
package cn.org.bjca.anysign.core;

final class RecognizeThread extends Thread {
	private String keyword;
	private RecognizeHandler handler;
	private StringBuilder params;
	
	RecognizeThread(RecognizeHandler handler, StringBuilder params, String keyword) {
		super();
		this.handler = handler;
		this.params = params;
		this.keyword = keyword;
	}
	
	@Override
	public final void run() {
		// The result is written to api.lastText from this background thread.
		handler.api.lastText = IdentifyManager.getInstance().recognize(params, keyword);
		if (handler.api.lastText.equals("0")) {
			handler.api.updateHandler.sendEmptyMessage(1);
		} else {
			handler.api.updateHandler.sendEmptyMessage(3);
		}
	}
}
