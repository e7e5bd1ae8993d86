/*
 * Guest-mode screen fragment that inflates fragment_guest_other and wires in a GuestOtherPresenter
 * built from itself. Its data and visibility hooks are empty, so the screen shows only its layout.
 */
package com.landatro.guestmodemrb.fragment.other;

import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.easygroup.ngaripatient.beijinggc.R;

public class GuestOtherFragment extends BaseAppMvpFragment<Object, GuestOtherModel, GuestOtherPresenter> {
    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guest_other;
    }

    @Override
    public GuestOtherPresenter createPresenter() {
        return new GuestOtherPresenter(this);
    }

    @Override
    protected void createdChange2Visible() {

    }
}
