package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.IdentifyManager;

/**
 * Runs recognition of one stroke buffer against its expected character on a new thread. It stores
 * the returned label on the owner view, then posts code 1 to owner.inputHandler when the label is
 * "0" and code 3 otherwise.
 */
class RecognizeThread extends Thread {
    final StringBuilder strokeBuffer;
    final String character;
    final MessageHandler owner;

    RecognizeThread(MessageHandler owner, StringBuilder strokeBuffer, String character) {
        super();
        this.owner = owner;
        this.strokeBuffer = strokeBuffer;
        this.character = character;
    }

    @Override
    public void run() {
        this.owner.owner.label = IdentifyManager.getInstance().recognize(strokeBuffer, character);
        if (this.owner.owner.label.equals("0")) {
            owner.owner.inputHandler.sendEmptyMessage(1);
        } else {
            owner.owner.inputHandler.sendEmptyMessage(3);
        }
    }

}
