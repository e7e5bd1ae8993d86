package com.yzq.zxinglibrary.android;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.yzq.zxinglibrary.camera.CameraManager;
import com.yzq.zxinglibrary.decode.DecodeThread;

/**
 * Stand-in for the yzq zxing library's capture handler (not served by the registry): runs the
 * decode loop between the camera and {@link DecodeThread}. It sends each preview frame to the
 * decode thread as message 1 and stops it with 5; the decode thread answers 3 (decoded, with the
 * zxing Result) or 2 (not found, so the next frame is asked for).
 */
final class CaptureActivityHandler extends Handler {

    static final int DECODE = 1;
    static final int DECODE_FAILED = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int QUIT = 5;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private boolean running = true;

    CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, ResultPointCallback callback) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(activity, callback);
        decodeThread.start();
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                running = false;
                activity.handleDecode((Result) message.obj);
                break;
            case DECODE_FAILED:
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decode thread, and drops the answers still queued.
     */
    void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
