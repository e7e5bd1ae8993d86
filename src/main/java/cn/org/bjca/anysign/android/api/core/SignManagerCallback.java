/*
 * Receives completion or cancellation from the CommentInputView that SignManager started, and
 * reports it to the manager's dispatcher. Each report carries page number ruleIndex - 300 and the
 * comment signature type. On completion it first stores the rendered bitmaps in the rule and in
 * AppConfig, then encodes the rule's image.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.callback.SignCallback;
import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

class SignManagerCallback implements SignCallback {
    final SignManager manager;

    SignManagerCallback(SignManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete() {
        CommentRule recordItem = manager.rule;
        AppConfig instance = manager.config;
        // signView is set to null at the end, so a second completion after a delivered one does
        // nothing.
        if (null != manager.signView && null != recordItem) {
            recordItem.bitmap = manager.signView.getResultBitmap();
            // An immutable ARGB_8888 copy of the result bitmap supplies the measured size and is
            // the bitmap sent to the dispatcher, while the rule keeps the original.
            Bitmap scrollBitmap = recordItem.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            instance.setBitmap(manager.signView.getScrollableBitmap());
            int width = scrollBitmap.getWidth();
            int height = scrollBitmap.getHeight();
            if (null != recordItem.rule) {
                // Rule units and unit size are derived from the copy's width and height, and both
                // are set before encodeImage runs.
                recordItem.rule.applyRuleUnits(instance, width, height);
            }
            recordItem.unitSize.setSize(instance, width, height);
            recordItem.encodeImage();
            if (null != manager.dispatcher) {
                manager.result.pageNo = manager.ruleIndex - 300;
                manager.result.type = SignatureType.SIGN_TYPE_COMMENT;
                // signWidth is 0 here, whereas SignManager.start puts 31000404 in it after an
                // OutOfMemoryError.
                manager.result.signWidth = 0;
                manager.result.bitmap = scrollBitmap;
                manager.dispatcher.onSignResult(manager.result);
            }
            manager.signView = null;
        }
    }

    @Override
    public void onCancel() {
        manager.signView = null;
        if (null != manager.dispatcher) {
            manager.dispatcher.onCancel(manager.ruleIndex - 300,
                    SignatureType.SIGN_TYPE_COMMENT);
        }
    }
}
