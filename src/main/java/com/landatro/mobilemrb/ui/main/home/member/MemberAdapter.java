/*
 * Shows each Patient as one row of the layout passed to the constructor, filling only tv_name with
 * the patient's name; BaseQuickAdapter creates the holders and calls convert for every bound row.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import com.landatro.mociremrb.bean.Patient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;

public class MemberAdapter extends BaseQuickAdapter<Patient, BaseViewHolder> {
    public MemberAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Patient item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
