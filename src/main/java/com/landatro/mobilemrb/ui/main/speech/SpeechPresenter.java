/*
 * Presenter for the speech screen, with a SpeechRxPresenter as its model. createModel builds one
 * tied to the given fragment, while the activity form yields null.
 */
package com.landatro.mobilemrb.ui.main.speech;

import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class SpeechPresenter extends BasePresenter<Object, SpeechRxPresenter> {
    @Override
    public SpeechRxPresenter createModel(BaseMvpActivity rxActivity) {
        // Delegates to newActivityPresenter, which returns null.
        return newActivityPresenter(rxActivity);
    }

    @Override
    public SpeechRxPresenter createModel(RxFragment rxFragment) {
        // The fragment path builds a real SpeechRxPresenter for that fragment.
        return newFragmentPresenter(rxFragment);
    }

    public SpeechPresenter(RxFragment rxFragment) {
        super(rxFragment);
    }

    public SpeechRxPresenter newFragmentPresenter(RxFragment rxFragment) {
        return new SpeechRxPresenter(rxFragment);
    }

    public SpeechRxPresenter newActivityPresenter(BaseMvpActivity rxActivity) {
        return null;
    }
}
