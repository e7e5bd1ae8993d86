/*
 * Click handler for CommentInputView's confirm and cancel buttons. Confirm sends message 5 to the
 * owner's handler when the text is too short. Otherwise it marks the owner dirty and enabled,
 * calls onComplete and closes. Cancel closes first and calls onCancel after.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.View;
import android.widget.Button;

class ConfirmCancelClickListener implements Button.OnClickListener {

    final CommentInputView owner;
    final Button confirmButton;
    final Button cancelButton;

    ConfirmCancelClickListener(CommentInputView parent, Button confirmButton, Button cancelButton) {

        this.owner = parent;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(confirmButton)) {
            // Text length is divided by 4 with integer division. For example, 10 characters give
            // 2, so with textLength 3 the message is sent and the view stays open.
            if ((owner.inputEdit.getEditableText().length() / 4) < owner.textLength) {

                Message msg = owner.messageHandler.obtainMessage();
                msg.what = 5;
                owner.messageHandler.sendMessage(msg);

                return;
            }

            owner.dirty = true;
            owner.enabled = true;

            if (owner.callback != null) {
                owner.callback.onComplete();
            }

            owner.close();

        } else if (view.equals(cancelButton)) {
            owner.close();
            if (owner.callback != null) {
                owner.callback.onCancel();
            }
        }
    }
}
