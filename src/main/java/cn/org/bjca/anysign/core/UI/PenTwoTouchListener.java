/*
 * Every touch event on the right box ensures view.secondSaveTask exists, created with a 900
 * interval, and then starts it if its thread is not alive or calls restart otherwise. Returning
 * false leaves the touch to the signature view.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.MotionEvent;
import android.view.View;

final class PenTwoTouchListener implements View.OnTouchListener {
    final BJCADoubleSignatureView view;

    PenTwoTouchListener(BJCADoubleSignatureView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        // The task is created once per panel and reused for all later touches in the right box.
        if(this.view.secondSaveTask == null) {
            this.view.secondSaveTask = new SecondSignSaveTask(this, 900);
        }

        if(!this.view.secondSaveTask.isAlive()) {
            this.view.secondSaveTask.start();
        } else {
            this.view.secondSaveTask.restart();
        }

        return false;
    }
}
