/*
 * Drives the confirm, cancel and delete buttons of the character-by-character comment input. Each
 * button shows its pressed drawable on ACTION_DOWN, then its normal drawable on ACTION_UP, where
 * its action runs. Returning true on ACTION_DOWN keeps the matching ACTION_UP coming to this
 * listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class SignTouchListener implements View.OnTouchListener {

	final CommentInputView owner;
	final ImageButton confirmButton;
	final ImageButton cancelButton;
	final ImageButton deleteButton;

	SignTouchListener(CommentInputView owner, ImageButton confirmButton, ImageButton cancelButton, ImageButton deleteButton) {
		this.owner = owner;
		this.confirmButton = confirmButton;
		this.cancelButton = cancelButton;
		this.deleteButton = deleteButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.equals(confirmButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(owner.dimen.getConfirmPressed());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackground(owner.dimen.getConfirmNormal());
				// Confirm acts only when there is some text and dirty is unset. dirty is set on
				// success, so a second confirm does nothing.
				if (owner.inputEdit.length() != 0 && !owner.dirty) {
					// With textLength 4, a text length of 12 gives 3, so code 5 is posted and the
					// input stays open, while 16 gives 4 and completes. This check uses
					// getEditableText, not the length without line breaks.
					if (owner.inputEdit.getEditableText().length() / 4 < owner.textLength) {
						Message msg = owner.messageHandler.obtainMessage();
						msg.what = 5;
						owner.messageHandler.sendMessage(msg);
						return false;
					}
					owner.dirty = true;
					owner.enabled = true;
					if (null != owner.callback) {
						owner.callback.onComplete();
					}
					// Here the callback runs before close, whereas cancel closes first and then
					// calls onCancel.
					owner.close();
				}
				return false;
			}
			return true;
		} else if (v.equals(cancelButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(owner.dimen.getClearPressed());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackground(owner.dimen.getClearNormal());
				owner.close();
                if (null != owner.callback) {
                    owner.callback.onCancel();
                }
			}
			return true;
		} else if (v.equals(deleteButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(owner.dimen.getDeletePressed());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackground(owner.dimen.getDeleteNormal());
				// Deleting is refused while ready is set or while the touch view reports touched.
				if (!owner.ready) {
					if (!owner.touchView.touched) {
						if (owner.inputEdit.deleteChar()) {
							owner.touchView.clear();
							int start = (owner.inputEdit.getSelectionStartWithoutLineBreak()) / 4;
							// The bitmap removed is the one at the cursor position divided by 4,
							// read after deleteChar returns; for example, cursor 8 removes entry
							// 2.
							owner.pageBitmaps.remove(start);
						}
						// The canvas is cleared even when deleteChar returned false.
						owner.canvasView.clearCanvas();
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}
}
