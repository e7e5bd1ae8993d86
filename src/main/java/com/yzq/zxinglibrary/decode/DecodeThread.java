/*
 * Starts a dedicated looper thread that owns the DecodeHandler. The constructor builds the decode
 * hints: the possible formats, the UTF-8 character set and the result point callback. run prepares
 * the looper, creates the handler with those hints, releases the latch and then loops. getHandler
 * blocks on the latch, so callers cannot get the handler before run has created it.
 */
package com.yzq.zxinglibrary.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Description:视频解码线程
 */

public final class DecodeThread extends Thread {

    /**
     * 扫码页面
     */
    private final CaptureActivity activity;

    /**
     * 解码参数
     */
    private final Hashtable<DecodeHintType, Object> hints;

    /**
     * 条码类型，会在构造方法中补充
     */
    private final Vector<BarcodeFormat> formats;

    /**
     * 等待解码handle创建完成
     */
    private final CountDownLatch latch;

    /**
     * 解码handle
     */
    private Handler handler;

    /**
     * 构造方法
     *
     * @param activity    扫码页面
     * @param callback    识别点回调
     */
    public DecodeThread(CaptureActivity activity, ResultPointCallback callback) {
        this.activity = activity;
        latch = new CountDownLatch(1);
        hints = new Hashtable<>();
        formats = new Vector<>();

        //是否解析一维码
        if (activity.config.isDecodeBarCode()) {
            // One-dimensional formats are added only when the activity config enables them; common
            // and extra formats are always added.
            formats.addAll(DecodeFormats.BAR_CODE_FORMATS);
        }
        formats.addAll(DecodeFormats.COMMON_FORMATS);
        formats.addAll(DecodeFormats.EXTRA_FORMATS);

        //设置条码类型
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);

        //设置编码方式
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

        //识别点回调
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
    }

    /**
     * 返回解码handle
     *
     * @return 解码handle
     */
    public Handler getHandler() {
        try {
            //prevent race condition
            latch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    /**
     * 创建解码任务
     */
    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // Counting down only after the handler is assigned is what keeps getHandler from returning
        // null.
        latch.countDown();
        // Blocks until DecodeHandler quits this looper on message 5.
        Looper.loop();
    }
}
