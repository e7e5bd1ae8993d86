/*
 * Shows report dates each with a nested document list, like ClassifyDetailAdapter but using
 * DateDetailAdapter2 and its item_emr_classify_date_detail2 row layout. Each bind sets the date
 * text, prepares the inner list and passes document clicks through to the listener stored by
 * setOnDateItemClickListener.
 */
package com.landatro.mobilemrb.ui.main.medication.classify.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mociremrb.bean.DocIndexByDate;
import com.landatro.mociremrb.common.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

public class ClassifyDetailAdapter2 extends BaseQuickAdapter<DocIndexByDate, BaseViewHolder> {

    private Context mContext;

    public ClassifyDetailAdapter2(int layoutResId, Context context) {
      super(layoutResId);
      mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, DocIndexByDate item) {
      holder.setText(R.id.tv_date, item.getReportDateTime());
      RecyclerView recyclerView = holder.getView(R.id.rcv_date_detail);
      // Without documents the inner adapter is removed and the rest of the setup is skipped, so
      // recycled views show no stale rows.
      if (AppUtils.isListEmpty(item.getDocIndexList())) {
        recyclerView.setAdapter(null);
        return;
      }
      // The layout manager is replaced on every bind, while the divider, 1dp converted to pixels,
      // is added only once per view.
      recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
      // recycled views already carry the divider
      if (recyclerView.getItemDecorationCount() == 0) {
        recyclerView.addItemDecoration(CommItemDecoration
            .createVertical(mContext, ResourceUtils.getColor(R.color.div_emr_classify_date_detail),
                DensityUtils.dp2px(1.0F)));
      }
      DateDetailAdapter2 dateDetailAdapter = new DateDetailAdapter2(
          R.layout.item_emr_classify_date_detail2, item.getDocIndexList());
      recyclerView.setAdapter(dateDetailAdapter);
      dateDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // The inner adapter and position are passed on unchanged, so the position indexes that
          // adapter's documents, not this adapter's dates.
          if(mOnDateItemClickListener != null){
            mOnDateItemClickListener.onItemClick(adapter,view,position);
          }
        }
      });
    }

  public interface OnDateItemClickListener{
    void onItemClick(BaseQuickAdapter adapter, View view, int positon);
  }

  private OnDateItemClickListener mOnDateItemClickListener;

  public void setOnDateItemClickListener(OnDateItemClickListener onDateItemClickListener){
    mOnDateItemClickListener = onDateItemClickListener;
  }
}
