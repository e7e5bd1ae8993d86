package com.landatro.mobilemrb.rcloud.callback;

/** An action handed to a dialog, run when the user takes that way out. */
public interface ActionCallback {

    void run();
}
