/*
 * Reads the recorded video file path on a background thread and posts it to the api's result
 * handler as message 4, with the path as obj.
 */
package cn.org.bjca.anysign.core;

import android.os.Message;

final class CaptureThread extends Thread {
	private BJCAAnySignAbsSingleInputApi api;
	
	CaptureThread(BJCAAnySignAbsSingleInputApi api) {
		super();
		this.api = api;
	}
	
	@Override
	public final void run() {
		synchronized (this) {
			String bitmapPath = api.videoView.getFilePath();
			Message message = new Message();
			message.what = 4;
			message.obj = bitmapPath;
			api.resultHandler.sendMessage(message);
		}
	}
}
