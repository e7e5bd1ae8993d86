/*
 * Binds one row per date in the same way as ClassifyDetailAdapter: the date text, then a nested
 * list of the documents for that date, drawn by a DateDetailAdapter that is rebuilt on each bind.
 * A click on a nested row goes to an optional DateItemClickListener with the inner adapter and the
 * position inside it.
 */
package com.landatro.mobilemrb.ui.main.emr.classify.adapter;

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

    /**
     * Needed for the nested layout manager and for building the divider.
     */
    private Context mContext;
    private DateItemClickListener mOnDateItemClickListener;

    public ClassifyDetailAdapter2(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DocIndexByDate item) {
        helper.setText(R.id.tv_date, item.getReportDateTime());

        RecyclerView rcvDetail = helper.getView(R.id.rcv_date_detail);
        if (!AppUtils.isListEmpty(item.getDocIndexList())) {
            rcvDetail.setLayoutManager(new LinearLayoutManager(mContext));
            // Because holders are recycled, the divider is added only while the nested list has
            // none, which keeps 1 dp dividers from piling up.
            if (rcvDetail.getItemDecorationCount() == 0) {
                rcvDetail.addItemDecoration(CommItemDecoration.createVertical(mContext, ResourceUtils.getColor(R.color.div_emr_classify_date_detail),
                        DensityUtils.dp2px(1.0F)));
            }
            // A fresh adapter per bind replaces whatever a recycled holder showed before, so its
            // click forwarding is set again here.
            DateDetailAdapter adapter = new DateDetailAdapter(R.layout.item_emr_classify_date_detail2, item.getDocIndexList());
            rcvDetail.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mOnDateItemClickListener != null) {
                        mOnDateItemClickListener.onItemClick(adapter, view, position);
                    }
                }
            });

        } else {
            // Clearing the adapter keeps an empty date from showing rows left over from an earlier
            // bind.
            rcvDetail.setAdapter(null);
        }

    }

    public void setOnDateItemClickListener(DateItemClickListener onDateItemClickListener) {
        mOnDateItemClickListener = onDateItemClickListener;
    }

    public interface DateItemClickListener {
        /**
         * The adapter argument is the nested DateDetailAdapter, and position counts within that
         * date's documents only.
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

}
