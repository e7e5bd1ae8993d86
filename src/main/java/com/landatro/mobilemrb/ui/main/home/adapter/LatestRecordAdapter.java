/*
 * Binds each visit record to one list row. The visit type code picks the tag's label and
 * background, and the date, diagnosis, patient name and a formatted line with hospital and
 * department fill the other fields.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.text.TextUtils;

import com.galritia.hybrid.bean.VisitRecordL;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

public class LatestRecordAdapter extends BaseQuickAdapter<VisitRecordL,BaseViewHolder> {
    public LatestRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitRecordL item) {
        String date = item.getStartDateTime();
        String visitType = item.getVisitType();
        // visitType must not be null, since a switch on a null String throws NullPointerException.
        // Codes other than "0" to "3" clear tv_tag's text and background.
        switch (visitType) {
            case "0":
                //门诊
                helper.setText(R.id.tv_tag, R.string.txt_clinic);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_doc);
                break;
            case "1":
                //住院
                helper.setText(R.id.tv_tag, R.string.txt_in_hos);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_in_hos);
                // Only in-hospital records show a date range: with start "A" and end "B" the row
                // reads "A-B". An empty or null end leaves just the start.
                if (!TextUtils.isEmpty(item.getEndDateTime())) {
                    date = date + "-" + item.getEndDateTime();
                }
                break;
            case "2":
                //检查
                helper.setText(R.id.tv_tag, R.string.txt_examination);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_examination);
                break;
            case "3":
                //急诊
                helper.setText(R.id.tv_tag, R.string.txt_emergency);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_emergency);
                break;
            default:
                helper.setText(R.id.tv_tag, "");
                helper.setBackgroundRes(R.id.tv_tag, 0);
                break;
        }
        helper.setText(R.id.tv_date,date);
        helper.setText(R.id.tv_diagnosis, item.getDiagnosis());
        helper.setText(R.id.tv_doc_name, item.getPatientName());
        // The txt_home_latest_record_hos_info format string gets the hospital name and then the
        // department, so its placeholders must take two arguments in that order.
        helper.setText(R.id.tv_doc, String.format(ResourceUtils.getString(R.string.txt_home_latest_record_hos_info),
                item.getHospitalName(),item.getVisitDept()));
    }
}
