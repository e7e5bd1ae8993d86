/*
 * On each tick, pauses the panel's right-box task and sends a Message to the panel's handler whose
 * obj is rightSignView, so the handler knows which box to process.
 */
package cn.org.bjca.anysign.core.UI;

import android.os.Message;

import cn.org.bjca.anysign.core.utils.PeriodicTask;

final class SecondSignSaveTask extends PeriodicTask {
    private PenTwoTouchListener listener;

    SecondSignSaveTask(PenTwoTouchListener listener, int interval) {
        // The interval argument is ignored; the period is always 900.
        super(900);
        this.listener = listener;
    }

    @Override
    public final void onTick() {
        // Pausing happens before sending, and the next touch in the right box calls restart.
        this.listener.view.secondSaveTask.pause();
        Message msg = new Message();
        msg.obj = this.listener.view.rightSignView;
        listener.view.handler.sendMessage(msg);
    }
}
