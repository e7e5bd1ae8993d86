/*
 * Creates the guest activity's GuestPresenter. createModel for a BaseMvpActivity builds a new
 * presenter bound to that activity. createModel for an RxFragment returns null, so this factory
 * serves activities only.
 */
package com.landatro.guestmodemrb;

import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class GuestPresenterFactory extends BasePresenter<Object, GuestPresenter> {
    public GuestPresenterFactory(BaseMvpActivity mRxVibrateActivity) {
        super(mRxVibrateActivity);
    }

    public GuestPresenter createGuestPresenter(BaseMvpActivity context) {
        return new GuestPresenter(context);
    }

    public GuestPresenter createGuestPresenter(RxFragment context) {
        return null;
    }

    @Override
    public GuestPresenter createModel(BaseMvpActivity context) {
        return createGuestPresenter(context);
    }

    @Override
    public GuestPresenter createModel(RxFragment context) {
        return createGuestPresenter(context);
    }
}
