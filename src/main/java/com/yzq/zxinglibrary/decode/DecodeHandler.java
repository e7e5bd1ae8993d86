/*
 * Runs on the decode thread's looper and turns camera preview frames into barcode results. Message
 * 1 carries a frame in obj, with the width in arg1 and the height in arg2. decode rotates the
 * frame, gets a luminance source from the activity's camera manager and runs the shared
 * MultiFormatReader. It replies to the activity's handler with message 3 and the Result on
 * success, or message 2 on failure. Message 5 stops the handler and quits its looper.
 */
package com.yzq.zxinglibrary.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.Map;

/**
 * Description:解码任务
 */
public final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final CaptureActivity activity;
    private final MultiFormatReader reader;
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.activity = activity;
    }



    /**
     * 处理不同指令
     *
     * @param message 待处理信息
     */
    @Override
    public void handleMessage(Message message) {
        // Once stopped, any messages still queued are ignored.
        if (!running) {
            return;
        }
        switch (message.what) {
            case 1:                 //解码指令
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case 5:                   //退出指令
                running = false;
                // Quitting this thread's looper makes Looper.loop in DecodeThread.run return,
                // ending the thread.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * 将相机预览的数据转bitmap，并解析成二维码结果
     *
     * @param data   相机预览的数据
     * @param width  相机的宽
     * @param height 相机的高
     */
    private void decode(byte[] data, int width, int height) {
        //需要将相机预览数据，旋转90度，因为相机的预览界面是旋转90度展示的，相机的数据是未旋转的
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the first width*height bytes are rotated; the rest of the copy stays zero.
                // Pixel (x, y) goes to row x, column height-1-y, a clockwise quarter turn. With
                // width 4 and height 3, index 1 (x=1, y=0) lands at 1*3+3-0-1 = 5.
                rotatedData[x * height + height - y - 1] = data[x + y * width];  //核心算法
            }
        }
        //宽和高切换了
        PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rotatedData, height, width);
        Result result = null;
        if (null != source) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Resetting in finally clears reader state between frames after both success and
                // failure.
                reader.reset();
            }
        }

        // If the activity has no handler, the outcome is dropped without a reply.
        Handler mCaptureHandle = activity.getHandler();
        if (result != null) {
            if (mCaptureHandle != null) {
                // 3: 解码成功
                Message message = Message.obtain(mCaptureHandle, 3, result);
                message.sendToTarget();
            }
        } else {
            if (mCaptureHandle != null) {
                // 2: 解码失败
                Message message = Message.obtain(mCaptureHandle, 2);
                message.sendToTarget();
            }
        }
    }




}
