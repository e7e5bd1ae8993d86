/*
 * Relays the double-pen view's events to the activity's SignStateListener. Clear maps to onReady
 * and cancel to onFailure. Confirm composes the pages into one bitmap and reports it through
 * onSuccess. Every event is dropped when activity.callback is null, although confirm still
 * composes the pages first.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.core.UI.listeners.SignatureCallback;
import cn.org.bjca.anysign.core.domain.SignaturePage;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

/**
 * DoubleSignListener：双笔输入签名回调类
 * <br/>
 * 功能：接收双笔输入的签名回调
 */
final class DoubleSignListener implements SignatureCallback {
    // SignActivity 实例
    private SignActivity activity;

    DoubleSignListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClear() {
        // 若存在双签名回调
        if (activity.callback != null) {
            // 回调 onReady 接口
            activity.callback.onReady();
        }
    }

    @Override
    public final void onConfirm(ArrayList<SignaturePage> arrayList) {
        // 接收到本视图回调的双笔输入参数
        BJCAAnysignUtils mainUtils = new BJCAAnysignUtils(activity);
        // The board size is cast from the config values to int, and maxRetries and penColor are
        // passed through to the composition.
        Bitmap resultBitmap = mainUtils.composePages(
                arrayList, (int) activity.config.boardWidth, (int) activity.config.boardHeight,
                activity.config.maxRetries, activity.config.penColor);
        mainUtils.pointsToText(mainUtils.getFinalPoints());

        // 若存在双签名回调接口
        if (activity.callback != null) {
            // 设置签名图片并回调给调用方
            activity.result.image = resultBitmap;
            // pageCount is set to 0 here; SignActivity puts a nonzero code in the same field when
            // init fails with OutOfMemoryError.
            activity.result.pageCount = 0;

            // 返回签名的 SignatureData 实例
            activity.callback.onSuccess(activity.result);
        }
    }

    @Override
    public final void onCancel() {
        // 若存在签名失败回调
        if (activity.callback != null) {
            // 回调 onFailure 方法
            activity.callback.onFailure();
        }
    }
}
