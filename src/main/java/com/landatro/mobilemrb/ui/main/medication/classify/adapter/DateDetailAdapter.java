/*
 * Renders one document row: a title that falls back to the report class when the report name is
 * empty, and a subtitle joining doctor, ordering department and hospital with "  /  " separators.
 * The department view is hidden.
 */
package com.landatro.mobilemrb.ui.main.medication.classify.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.bean.ExtraValue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.util.List;

public class DateDetailAdapter extends BaseQuickAdapter<DocIndex, BaseViewHolder> {

  public DateDetailAdapter(int layoutResId,
      @Nullable List<DocIndex> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, DocIndex item) {
    String name = item.getReportName();
    holder.setText(R.id.tv_record, TextUtils.isEmpty(name) ? item.getReportClass() : name);
    holder.getView(R.id.tv_dept).setVisibility(View.GONE);
    StringBuilder builder = new StringBuilder();
    if (!StringUtils.isEmpty((CharSequence) item.getReportDoctorName())) {
      builder.append(item.getReportDoctorName() + "  /  ");
    }
    // The ordering department comes from JSON in the extra value; if parsing throws, the error is
    // printed and the department is left out while doctor and hospital still show.
    String extraValue = item.getExtraValue();
    if (!TextUtils.isEmpty(extraValue)) {
      try {
        ExtraValue extraValue2 = GsonUtils.fromJson(extraValue, ExtraValue.class);
        if (extraValue2 != null && !TextUtils.isEmpty(extraValue2.getOrderingDept())) {
          String orderingDept = extraValue2.getOrderingDept();
          builder.append(orderingDept + "  /  ");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    String hotpital = item.getHospitalName();

    // For example doctor D, department O and hospital H give "D  /  O  /  H"; parts that are empty
    // are skipped.
    if (!StringUtils.isEmpty((CharSequence) hotpital)) {
      builder.append(hotpital);
    }

    holder.setText(R.id.tv_doctor, builder.toString());
  }
}
