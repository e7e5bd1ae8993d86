/*
 * Binds each DocIndex report to a row showing report name, report time and department.
 * VisitListActivity uses it in report mode.
 */
package com.landatro.mobilemrb.rcloud.adapter;

import android.content.Context;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.model.DocIndex;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DocListAdapter extends BaseQuickAdapter<DocIndex,BaseViewHolder> {
    private Context mContext;

    public DocListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DocIndex item) {
        // The item_doc layout reuses the visit row's view ids; tv_diagnosis_name gets the report
        // name and tv_diagnosis the department.
        helper.setText(AppResources.id.tv_diagnosis_name, item.getReportName());
        helper.setText(AppResources.id.tv_date, item.getReportDateTime());
        helper.setText(AppResources.id.tv_diagnosis, item.getDeptName());
    }
}
