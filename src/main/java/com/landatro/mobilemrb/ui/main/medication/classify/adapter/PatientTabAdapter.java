/*
 * Shows each Patient as a single row with the name in tv_name; the constructor takes only the
 * layout, so the data list is supplied later.
 */
package com.landatro.mobilemrb.ui.main.medication.classify.adapter;

import com.landatro.mociremrb.bean.Patient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;

public class PatientTabAdapter extends BaseQuickAdapter<Patient, BaseViewHolder> {

  public PatientTabAdapter(int layoutResId) {
    super(layoutResId);
  }

  @Override
  protected void convert(BaseViewHolder holder, Patient item) {
    holder.setText(R.id.tv_name, item.getName());
  }
}
