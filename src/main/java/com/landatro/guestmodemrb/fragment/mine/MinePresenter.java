/*
 * Model built by MinePresenterFactory that only hands its fragment to LifecycleBinder, adding no
 * members.
 */
package com.landatro.guestmodemrb.fragment.mine;

import com.landatro.mvplib.base.LifecycleBinder;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class MinePresenter extends LifecycleBinder {
    public MinePresenter(RxFragment rxFragment) {
        super(rxFragment);
    }
}
