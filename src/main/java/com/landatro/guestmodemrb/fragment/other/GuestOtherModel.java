/*
 * Model for the guest screen that only hands the owning RxFragment to LifecycleBinder and adds no
 * data of its own.
 */
package com.landatro.guestmodemrb.fragment.other;

import com.landatro.mvplib.base.LifecycleBinder;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class GuestOtherModel extends LifecycleBinder {

    public GuestOtherModel(RxFragment context) {
        super(context);
    }
}
