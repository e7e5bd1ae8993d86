/*
 * Renders VisitRecord rows: a tag naming the kind of visit, the visit time, the diagnosis, and one
 * line that joins doctor, department and hospital. The tag view is set visible on every bind
 * because rows are recycled. It is then hidden only for visit type codes it does not know.
 */
package com.landatro.mobilemrb.qcloud.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.model.VisitRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.chat.res.R;
import com.zhuxing.baseframe.utils.StringUtils;

public class VisitListAdapter extends BaseQuickAdapter<VisitRecord, BaseViewHolder> {
    private Context mContext;

    public VisitListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitRecord item) {
        String visitTime = item.getVisitTime();
        TextView tv_tag = (TextView) helper.getView(R.id.tv_tag);
        String visitType = item.getVisitType();
        // This must run before the switch. A recycled row may have been hidden by an earlier
        // item's default branch.
        tv_tag.setVisibility(View.VISIBLE);
        // Visit types are the string codes "0" to "3", each mapped to a string resource. Any other
        // code hides the tag.
        switch (visitType) {
            case "0": //门诊
                helper.setText(R.id.tv_tag, R.string.txt_clinic);
                break;
            case "1": //住院
                helper.setText(R.id.tv_tag, R.string.txt_in_hos);
                break;
            case "2": //体检
                helper.setText(R.id.tv_tag, R.string.txt_examination);
                break;
            case "3": //急诊
                helper.setText(R.id.tv_tag, R.string.txt_emergency);
                break;
            default:
                tv_tag.setVisibility(View.GONE);
                break;
        }
        helper.setText(R.id.tv_date, visitTime);
        helper.setText(R.id.tv_diagnosis, item.getDiagnosis());

        // Each non-empty part is appended with its own separator. Doctor "X", department "Y" and
        // hospital "Z" give "X医生/Y/Z". With only doctor "X", the text is "X医生/", trailing slash
        // included.
        StringBuilder stringBuilder = new StringBuilder();
        String doctorName = item.getDoctorName();
        if (StringUtils.isEmpty((CharSequence) doctorName)) {

        } else {
            stringBuilder.append(doctorName + "医生/");
        }

        String deptName = item.getDeptName();
        if (StringUtils.isEmpty((CharSequence) deptName)) {

        } else {
            stringBuilder.append(deptName + "/");

        }

        String hospitalName = item.getHospitalName();
        if (StringUtils.isEmpty((CharSequence) hospitalName)) {

        } else {
            stringBuilder.append(hospitalName);
        }

        helper.setText(R.id.tv_doc, stringBuilder.toString());
    }

}
