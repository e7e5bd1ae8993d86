/*
 * Presenter for the guest screen, tied to an RxFragment, whose model comes from the fragment
 * overload of createModel.
 */
package com.landatro.guestmodemrb.fragment.other;

import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class GuestOtherPresenter extends BasePresenter<Object, GuestOtherModel> {

    public GuestOtherPresenter(RxFragment context) {
        super(context);
    }

    @Override
    public GuestOtherModel createModel(RxFragment context) {
        return new GuestOtherModel(context);
    }

    /**
     * Returns null, so a GuestOtherModel is created only through the RxFragment overload.
     */
    @Override
    public GuestOtherModel createModel(BaseMvpActivity context) {
        return null;
    }

}
