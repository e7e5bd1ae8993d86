/*
 * Forwards events from a signature view to the owning CommentInputView's callback. A clear is
 * reported as a cancel, a confirm stores a composed bitmap on the owner before reporting
 * completion, and a cancel from the view does nothing.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.UI.listeners.SignatureCallback;
import cn.org.bjca.anysign.core.domain.SignaturePage;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

class SignViewCallback implements SignatureCallback {

    final CommentInputView owner;

    SignViewCallback(CommentInputView parent) {

        this.owner = parent;
    }

    @Override
    public void onClear() {

        // Clearing the drawn signature counts as cancelling for the owner's callback.
        if (owner.callback != null) {
            owner.callback.onCancel();
        }
    }

    @Override
    public void onConfirm(ArrayList<SignaturePage> signaturePages) {

        BJCAAnysignUtils doodleViewUtils = new BJCAAnysignUtils(owner.context);
        // Composes all pages into one bitmap sized from inputParams. The owner's callback is then
        // notified through onComplete.
        owner.doubleViewBitmap = doodleViewUtils.composePages(signaturePages,
                owner.inputParams.width, owner.inputParams.height,
                owner.inputParams.gapX, owner.inputParams.gapY);

        // The bitmap is assigned first so that onComplete can already read owner.doubleViewBitmap.
        if (owner.callback != null) {
            owner.callback.onComplete();
        }
    }

    @Override
    public void onCancel() {

    }
}
