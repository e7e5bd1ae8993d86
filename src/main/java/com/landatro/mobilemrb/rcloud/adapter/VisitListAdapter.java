/*
 * Binds each VisitRecord to a row showing a visit-type tag, the visit time, the diagnosis and a
 * combined doctor, department and hospital line. VisitListActivity uses it when it is not in
 * report mode.
 */
package com.landatro.mobilemrb.rcloud.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.model.VisitRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhuxing.baseframe.utils.StringUtils;

public class VisitListAdapter extends BaseQuickAdapter<VisitRecord,BaseViewHolder> {
    private Context mContext;

    public VisitListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, VisitRecord item) {
        String visitTime = item.getVisitTime();
        TextView textView = helper.getView(AppResources.id.tv_tag);
        String visitType = item.getVisitType();
        // recycled rows may have had the tag hidden
        textView.setVisibility(View.VISIBLE);
        // Visit type codes map to tag strings: "0" clinic, "1" inpatient, "2" examination, "3"
        // emergency.
        switch (visitType) {
            case "0":
                helper.setText(AppResources.id.tv_tag, AppResources.string.txt_clinic);
                break;
            case "1":
                helper.setText(AppResources.id.tv_tag, AppResources.string.txt_in_hos);
                break;
            case "2":
                helper.setText(AppResources.id.tv_tag, AppResources.string.txt_examination);
                break;
            case "3":
                helper.setText(AppResources.id.tv_tag, AppResources.string.txt_emergency);
                break;
            // An unknown code hides the tag entirely instead of showing stale or blank text.
            default:
                textView.setVisibility(View.GONE);
                break;
        }
        helper.setText(AppResources.id.tv_date, visitTime);
        helper.setText(AppResources.id.tv_diagnosis, item.getDiagnosis());
        // Each non-empty part is appended with its own separator. Doctor A, department B and
        // hospital C give "A医生/B/C"; with no hospital the result is "A医生/B/", and with all three
        // empty the line is blank.
        StringBuilder stringBuilder = new StringBuilder();
        String doctorName = item.getDoctorName();
        if (!StringUtils.isEmpty((CharSequence) doctorName)) {
            stringBuilder.append(doctorName + "医生/");
        }
        String deptName = item.getDeptName();
        if (!StringUtils.isEmpty((CharSequence) deptName)) {
            stringBuilder.append(deptName + "/");
        }
        String hospitalName = item.getHospitalName();
        if (!StringUtils.isEmpty((CharSequence) hospitalName)) {
            stringBuilder.append(hospitalName);
        }
        helper.setText(AppResources.id.tv_doc,
                stringBuilder.toString());
    }
}
