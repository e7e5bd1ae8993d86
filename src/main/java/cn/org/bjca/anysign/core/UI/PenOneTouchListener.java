/*
 * Every touch event on the left box ensures view.firstSaveTask exists, created with a 900
 * interval, and then starts it if its thread is not alive or calls restart otherwise. Returning
 * false leaves the touch to the signature view.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.MotionEvent;
import android.view.View;

final class PenOneTouchListener implements View.OnTouchListener {
    final BJCADoubleSignatureView view;

    PenOneTouchListener(BJCADoubleSignatureView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        // The task is created once per panel and reused for all later touches in the left box.
        if(this.view.firstSaveTask == null) {
            this.view.firstSaveTask = new SignSaveTask(this, 900);
        }

        if(!this.view.firstSaveTask.isAlive()) {
            this.view.firstSaveTask.start();
        } else {
            this.view.firstSaveTask.restart();
        }

        return false;
    }
}
