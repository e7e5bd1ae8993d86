/*
 * Presenter for the guest screen, built from the owning activity, with no behaviour beyond its
 * LifecycleBinder base.
 */
package com.landatro.guestmodemrb;

import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;

public class GuestPresenter extends LifecycleBinder {

    public GuestPresenter(BaseMvpActivity context) {
        super(context);
    }

}
