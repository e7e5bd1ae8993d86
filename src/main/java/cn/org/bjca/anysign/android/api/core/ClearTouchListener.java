/*
 * Handles touches on a CommentInputView's clear button: the press is consumed, and on release one
 * character is deleted from the owner's input field, which then clears the touch view and drops a
 * stored page bitmap.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class ClearTouchListener implements View.OnTouchListener {

    final CommentInputView owner;
    final ImageButton clearButton;

    ClearTouchListener(CommentInputView parent, ImageButton clearButton) {

        this.owner = parent;
        this.clearButton = clearButton;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.equals(clearButton)) {
            // Returning true for ACTION_DOWN lets the button go on receiving the ACTION_UP that
            // follows.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (owner.inputEdit.deleteChar()) {
                    owner.touchView.clear();

                    // Integer division of the cursor offset, not counting line breaks; offset 9
                    // gives page 9 / 4 = 2.
                    int pageIndex = owner.inputEdit.getSelectionStartWithoutLineBreak() / 4;
                    owner.pageBitmaps.remove(pageIndex);
                }
                return false;
            }
            return true;
        }
        return false;
    }
}
