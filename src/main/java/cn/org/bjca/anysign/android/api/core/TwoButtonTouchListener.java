/*
 * Handles the confirm and clear buttons of a signature pad, swapping pressed and normal drawables
 * on ACTION_DOWN and ACTION_UP. Confirm completes only when the pad has ink. In cyclic mode with
 * autoRetry on, confirm also waits until the pad reports ready. Clear closes the input and reports
 * a cancel.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.core.IdentifyManager;

class TwoButtonTouchListener implements View.OnTouchListener {
    final CommentInputView owner;
    final ImageButton confirmButton;
    final ImageButton clearButton;

    TwoButtonTouchListener(CommentInputView owner, ImageButton confirmButton, ImageButton clearButton) {
        this.owner = owner;
        this.confirmButton = confirmButton;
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
                // The readiness check applies only when both cyclic and IdentifyManager's
                // autoRetry are on; otherwise ink alone decides.
                if (owner.inputParams.cyclic && IdentifyManager.getInstance().autoRetry) {
                    if (!owner.signView.isReady()) {
                        return false;
                    }
                }
                if (owner.signView.hasInk()) {
                    owner.dirty = true;
                    owner.signView.clearSign();
                    owner.enabled = true;
                    if (null != owner.callback) {
                        owner.callback.onComplete();
                    }
                    owner.close();
                }
                return false;
            }
        } else if (v.equals(clearButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(owner.dimen.getClearPressed());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackground(owner.dimen.getClearNormal());
                owner.close();
                if (null != owner.callback) {
                    // On cancel, the pad is cleared only when a callback is set and an undo
                    // drawable is configured.
                    if (null != owner.dimen.getUndoDrawable()) {
                        owner.signView.clearSign();
                    }
                    owner.callback.onCancel();
                }
            }
        } else {
            return false;
        }
        // Actions other than DOWN and UP on either button reach this line and are consumed; views
        // that are neither button return false earlier.
        return true;
    }
}
