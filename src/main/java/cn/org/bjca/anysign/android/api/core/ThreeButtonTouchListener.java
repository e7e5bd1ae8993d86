/*
 * Handles the confirm, undo and clear buttons of a signature pad. Each button shows its pressed
 * drawable on ACTION_DOWN and acts on ACTION_UP. Confirm finishes only when the pad has ink, undo
 * calls signView.undoStroke, and clear closes the input and reports a cancel.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class ThreeButtonTouchListener implements View.OnTouchListener {
    final CommentInputView owner;
    final ImageButton confirmButton;
    final ImageButton undoButton;
    final ImageButton clearButton;

    ThreeButtonTouchListener(CommentInputView owner, ImageButton confirmButton, ImageButton undoButton, ImageButton clearButton) {
        this.owner = owner;
        this.confirmButton = confirmButton;
        this.undoButton = undoButton;
        this.clearButton = clearButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(confirmButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(owner.dimen.getConfirmPressed());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackground(owner.dimen.getConfirmNormal());
                // When hasInk is false, confirm does nothing and the input stays open.
                if (owner.signView.hasInk()) {
                    owner.dirty = true;
                    // dirty is set first and the pad is cleared, both before onComplete runs.
                    owner.signView.clearSign();
                    owner.enabled = true;
                    if (null != owner.callback) {
                        owner.callback.onComplete();
                    }
                    owner.close();
                }
                return false;
            }
            // Any other action on confirm, such as ACTION_MOVE, is consumed by returning true.
            return true;
        } else if (v.equals(undoButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(owner.dimen.getUndoPressed());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackground(owner.dimen.getUndoNormal());
                owner.signView.undoStroke();
                return false;
            }
            return true;
        } else if (v.equals(clearButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(owner.dimen.getClearPressed());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackground(owner.dimen.getClearNormal());
                // Although named clear, this button ends the session: close runs first, then
                // onCancel if a callback is set.
                owner.close();
                if (null != owner.callback) {
                    owner.callback.onCancel();
                }
            }
            return true;
        }
        return false;
    }
}
