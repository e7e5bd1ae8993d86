/*
 * Turns a finished stroke on the comment input into a message for the owner's handler. It first
 * checks whether more characters may be entered, then whether the page counter allows output. When
 * both allow it, it renders the touch view's strokes at two sizes and posts code 1 with both
 * bitmaps. Otherwise it posts code 4 when the text is full, or code 6 when the page limit is not
 * yet reached.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.anysign.callback.SimpleCallback;
import cn.org.bjca.anysign.core.IdentifyManager;

class CaptureTask implements SimpleCallback {
	
	final CommentInputView owner;

	CaptureTask(CommentInputView owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		// Only a call made while the touch view holds a drawn stroke does anything, so a repeated completion is ignored.
		if (!owner.touchView.drawn) {
			return;
		}
		owner.ready = true;
		Message msg;
		owner.touchView.drawn = false;
		// Both the cursor position and the text length, divided by 4, must stay below textLength.
		// With textLength 3, a length of 8 gives 2 and passes, while 12 gives 3 and sends code 4.
		if (owner.inputEdit.getSelectionStartWithoutLineBreak() / 4 < owner.textLength
				&& owner.inputEdit.getEditableWithoutLineBreak().length() / 4 < owner.textLength) {
            // Rendering happens unless all three hold: cyclic is on, logEnabled is on, and
            // pageIndex has not reached pageLimit - 1. With pageLimit 0 and both flags on, code 6
            // is always sent.
            if (!owner.inputParams.cyclic ||
                    !IdentifyManager.getInstance().logEnabled
                    || (owner.inputParams.pageLimit != 0 && owner.pageIndex >= (owner.inputParams.pageLimit - 1))) {
                // the page limit was reached: start counting pages again
                if (owner.inputParams.cyclic && IdentifyManager.getInstance().logEnabled
                        && owner.pageIndex >= owner.inputParams.pageLimit - 1) {
                    owner.pageIndex = 0;
                }
                Bitmap bitmap = null;
                try {
                    bitmap = owner.touchView.getFixedBitmap();
                } catch (Throwable e) {
                    // ready and drawn are already changed at this point, but no message is sent.
                    return;
                }
                owner.touchView.resetBounds();
                // Both renderings use the same source size: the first at defaultWidth x
                // defaultHeight, the second at cellWidth x cellHeight. The list keeps that order,
                // with the result bitmap first.
                Bitmap resultBitmap = owner.renderStrokes(bitmap.getWidth(), bitmap.getHeight(), owner.defaultWidth, owner.defaultHeight);
                Bitmap scrollableBitmap = owner.renderStrokes(bitmap.getWidth(), bitmap.getHeight(), owner.cellWidth, owner.cellHeight);
                List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                bitmaps.add(resultBitmap);
                bitmaps.add(scrollableBitmap);
                msg = owner.messageHandler.obtainMessage();
                msg.what = 1;
                msg.obj = bitmaps;
            } else {
                msg = owner.messageHandler.obtainMessage();
                msg.what = 6;
            }
		} else {
			msg = owner.messageHandler.obtainMessage();
			msg.what = 4;
		}
		// Exactly one message is sent for each call that passes the drawn check and does not fail
		// while reading the bitmap.
		owner.messageHandler.sendMessage(msg);
	}
}
