/*
 * Handles the comment input's messages. Code 1 renders the current strokes and reposts them as
 * code 1, or posts code 4 when the text is full. Code 2 reports that no network is available, and
 * code 3 shows the recognition label or the failure message. Codes 2 and 3 both clear ready and
 * wipe the touch view, and any other code does nothing here.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class SignHandler extends Handler {

	final CommentInputView owner;

	SignHandler(CommentInputView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast toast;
		switch (msg.what) {
			case 1:
				owner.touchView.drawn = false;
				// This is the same capacity test as in CaptureTask: the cursor position and the
				// text length, divided by 4, must both be below textLength.
				if (owner.inputEdit.getSelectionStartWithoutLineBreak() / 4 < owner.textLength
						&& owner.inputEdit.getEditableWithoutLineBreak().length() / 4 < owner.textLength) {
					Bitmap bitmap = null;
					try {
						bitmap = owner.touchView.getFixedBitmap();
					} catch (Throwable e1) {
						// If reading the bitmap fails, drawn is already false and no message
						// follows.
						return;
					}
					owner.touchView.resetBounds();
					Bitmap resultBitmap = owner.renderStrokes(bitmap.getWidth(), bitmap.getHeight(), owner.defaultWidth, owner.defaultHeight);
					Bitmap scrollableBitmap = owner.renderStrokes(bitmap.getWidth(), bitmap.getHeight(), owner.cellWidth, owner.cellHeight);
					List<Bitmap> bitmaps = new ArrayList<Bitmap>();
					bitmaps.add(resultBitmap);
					bitmaps.add(scrollableBitmap);
					// Unlike CaptureTask, this resets the page counter to 0 on every render in
					// cyclic mode, whatever pageLimit is.
					if (owner.inputParams.cyclic) {
						owner.pageIndex = 0;
					}
					msg = owner.messageHandler.obtainMessage();
					msg.what = 1;
					msg.obj = bitmaps;
					owner.messageHandler.sendMessage(msg);
				} else {
					msg = owner.messageHandler.obtainMessage();
					msg.what = 4;
					owner.messageHandler.sendMessage(msg);
					return;
				}
				break;
			case 2:
				owner.ready = false;
				toast = Toast.makeText(owner.context.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_LONG);
				toast.show();
				if (null != owner.touchView) {
					owner.touchView.clear();
				}
				break;
			case 3:
				owner.ready = false;
				// A label of "-1" takes the failure branch: pageIndex advances and failMessage is
				// shown unless it is empty. Any other label is shown as it is in a short toast.
				if (owner.label.equals("-1")) {
					owner.pageIndex++;
					if (!owner.inputParams.failMessage.equals("")) {
						toast = Toast.makeText(owner.context.getApplicationContext(), owner.inputParams.failMessage, Toast.LENGTH_LONG);
						toast.show();
					}
				} else {
					toast = Toast.makeText(owner.context.getApplicationContext(), owner.label, Toast.LENGTH_SHORT);
					toast.show();
				}
				if (null != owner.touchView) {
					owner.touchView.clear();
				}
				break;
		}
	}
}
