/*
 * Binds each DocIndex in a BaseQuickAdapter list to the row layout given to the constructor. It
 * fills in the report name, report date-time and department name.
 */
package com.landatro.mobilemrb.qcloud.adapter;

import android.content.Context;

import com.landatro.mobilemrb.rcloud.model.DocIndex;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.chat.res.R;

public class DocListAdapter extends BaseQuickAdapter<DocIndex, BaseViewHolder> {
    private Context mContext;


    public DocListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    /**
     * Runs once per visible row. The view ids are named after diagnosis fields, but here they
     * carry report data.
     */
    @Override
    protected void convert(BaseViewHolder helper, DocIndex item) {
        helper.setText(R.id.tv_diagnosis_name, item.getReportName());
        helper.setText(R.id.tv_date, item.getReportDateTime());
        helper.setText(R.id.tv_diagnosis, item.getDeptName());
    }

}
