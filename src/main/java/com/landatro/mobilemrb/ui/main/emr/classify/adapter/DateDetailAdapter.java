/*
 * Binds one document per row, titled by its report name or by its report class when the name is
 * null or empty. Department and content text are filled in by the shared BusinessManager
 * singleton.
 */
package com.landatro.mobilemrb.ui.main.emr.classify.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mociremrb.bean.DocIndex;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;

import java.util.List;

public class DateDetailAdapter extends BaseQuickAdapter<DocIndex, BaseViewHolder> {

    public DateDetailAdapter(int layoutResId, List<DocIndex> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DocIndex item) {
        String reportName = item.getReportName();
        helper.setText(R.id.tv_record, TextUtils.isEmpty(reportName) ? item.getReportClass() : reportName);

        // The content view's id comes from another library's R class, so the row layout must
        // define a view with that id.
        BusinessManager.getInstance().showDeptAndContent((TextView)helper.getView(R.id.tv_dept),(TextView)helper.getView(io.rong.imkit.R.id.tv_content),item);


    }


}
