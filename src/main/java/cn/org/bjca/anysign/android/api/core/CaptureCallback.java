/*
 * Acts when a stroke on the owner's touch view ends, and works only once per stroke. If the text
 * is already full, it posts message 4. If recognition applies, it posts message 6 and stops.
 * Otherwise it renders the stroke twice and posts the pair as message 1. All follow-up work is
 * left to the owner's message handler.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.anysign.callback.SimpleCallback;
import cn.org.bjca.anysign.core.IdentifyManager;

/**
 * Called when a stroke ends; the touch view's drawn flag ensures each stroke is handled once.
 */
class CaptureCallback implements SimpleCallback {

    final CommentInputView owner;

    CaptureCallback(CommentInputView signatureHandler) {
        owner = signatureHandler;
    }

    @Override
    public void onComplete() {
        if (!owner.touchView.drawn) {
            return;
        }
        owner.touchView.drawn = false;
        // Positions and lengths are divided by 4 because MessageHandler puts each accepted
        // character in the edit text as a four-character "face" span. For example, with textLength
        // 3, an editable length of 12 gives 12 / 4 = 3, which counts as full.
        if (owner.inputEdit.getSelectionStartWithoutLineBreak() / 4 >= owner.textLength
                || owner.inputEdit.getEditableWithoutLineBreak().length() / 4 >= owner.textLength) {
            Message message = owner.messageHandler.obtainMessage();
            message.what = 4;
            owner.messageHandler.sendMessage(message);
            return;
        } else {
            // 启用识别时先交给识别流程处理
            if (owner.inputParams.recognitionEnabled && IdentifyManager.getInstance().logEnabled) {
                // A recognitionLimit of 0 means recognition for every page. Otherwise only pages
                // below limit - 1 are recognized. For example, limit 3 recognizes pageIndex 0 and
                // 1. At pageIndex 2 the index resets to 0 and the stroke is accepted without
                // recognition.
                if (IdentifyManager.getInstance().logEnabled
                        && (owner.inputParams.recognitionLimit == 0 || owner.pageIndex < owner.inputParams.recognitionLimit - 1)) {
                    Message message = owner.messageHandler.obtainMessage();
                    message.what = 6;
                    owner.messageHandler.sendMessage(message);
                    return;
                } else if (IdentifyManager.getInstance().logEnabled
                        && owner.pageIndex >= owner.inputParams.recognitionLimit - 1) {
                    owner.pageIndex = 0;
                }

            }
        }
        Bitmap bmp = null;
        // If getFixedBitmap fails the stroke is dropped, and the drawn flag is already cleared.
        try {
            bmp = owner.touchView.getFixedBitmap();
        } catch (Throwable throwable) {
            return;
        }
        owner.touchView.resetBounds();
        // Two renderings are made from the same strokes: one at the class default size and one at
        // the owner's cell size. MessageHandler reads index 0 as the inline image and index 1 as
        // the page bitmap, so the order added below matters.
        Bitmap defaultBitmap = owner.renderStrokes(bmp.getWidth(), bmp.getHeight(), CommentInputView.defaultWidth, CommentInputView.defaultHeight);
        Bitmap cellBitmap = owner.renderStrokes(bmp.getWidth(), bmp.getHeight(), owner.cellWidth, owner.cellHeight);
        List<Bitmap> sns = new ArrayList<Bitmap>();
        sns.add(defaultBitmap);
        sns.add(cellBitmap);
        if (defaultBitmap == null) {
            Log.i("AnySign", "bitmap == null");
            return;
        }
        Message message = owner.messageHandler.obtainMessage();
        message.what = 1;
        message.obj = sns;
        owner.messageHandler.sendMessage(message);
    }
}
