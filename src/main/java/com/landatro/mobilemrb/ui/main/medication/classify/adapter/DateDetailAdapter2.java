/*
 * Renders one document row with the same name-or-class title as DateDetailAdapter, but hands the
 * department view and a content view to BusinessManager's shared instance to fill from the whole
 * DocIndex.
 */
package com.landatro.mobilemrb.ui.main.medication.classify.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mociremrb.bean.DocIndex;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;

import java.util.List;

public class DateDetailAdapter2 extends BaseQuickAdapter<DocIndex, BaseViewHolder> {

  public DateDetailAdapter2(int layoutResId,
      @Nullable List<DocIndex> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, DocIndex item) {
    String name = item.getReportName();
    holder.setText(R.id.tv_record, TextUtils.isEmpty(name) ? item.getReportClass() : name);
    // The content view id comes from the io.rong.imkit R class, so the row layout must contain a
    // view with that id.
    BusinessManager.getInstance()
        .showDeptAndContent((TextView) holder.getView(R.id.tv_dept),
            (TextView) holder.getView(io.rong.imkit.R.id.tv_content), item);
  }
}
