/*
 * Lists report dates, each with its own nested list of documents shown by a DateDetailAdapter.
 * Every bind sets the date text, then builds a fresh inner adapter for that date's documents and
 * forwards its item clicks to the listener given to setOnDateItemClickListener.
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

public class ClassifyDetailAdapter extends BaseQuickAdapter<DocIndexByDate, BaseViewHolder> {

    private Context mContext;

    public ClassifyDetailAdapter(int layoutResId, Context context) {
      super(layoutResId);
      mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, DocIndexByDate item) {
      holder.setText(R.id.tv_date, item.getReportDateTime());
      RecyclerView recyclerView = holder.getView(R.id.rcv_date_detail);
      // A date with no documents clears the inner adapter so a recycled view does not keep showing
      // another date's rows.
      if (AppUtils.isListEmpty(item.getDocIndexList())) {
        recyclerView.setAdapter(null);
        return;
      }
      recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
      // recycled views already carry the divider
      if (recyclerView.getItemDecorationCount() == 0) {
        recyclerView.addItemDecoration(CommItemDecoration
            .createVertical(mContext, ResourceUtils.getColor(R.color.div_emr_classify_date_detail),
                DensityUtils.dp2px(1.0F)));
      }
      // A new inner adapter is made on each bind because the document list differs for every date.
      DateDetailAdapter dateDetailAdapter = new DateDetailAdapter(
          R.layout.item_emr_classify_date_detail, item.getDocIndexList());
      recyclerView.setAdapter(dateDetailAdapter);
      dateDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // The listener is read at click time, so it may be set after binding; the position it
          // receives indexes this date's document list, not the outer list of dates.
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
