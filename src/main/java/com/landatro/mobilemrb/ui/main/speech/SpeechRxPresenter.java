/*
 * Lifecycle-bound model for the speech screen; it passes the fragment to LifecycleBinder and adds
 * no behaviour.
 */
package com.landatro.mobilemrb.ui.main.speech;

import com.landatro.mvplib.base.LifecycleBinder;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class SpeechRxPresenter extends LifecycleBinder {
    public SpeechRxPresenter(RxFragment view) {
        super(view);
    }
}
