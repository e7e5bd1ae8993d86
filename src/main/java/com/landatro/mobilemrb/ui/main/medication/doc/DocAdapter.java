/*
 * Binds one visit record per row of a list. Each row gets a visit-type tag with its own
 * background, a formatted date or date range, the diagnosis and a combined doctor line. Two status
 * badges are shown only when their feature is enabled and the record's status field matches. The
 * record's comma-separated icon codes feed a nested wrapping list that ClassifyAdapter draws.
 */
package com.landatro.mobilemrb.ui.main.medication.doc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mociremrb.bean.VisitRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zhuxing.baseframe.utils.ProgressUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DocAdapter extends BaseQuickAdapter<VisitRecord, BaseViewHolder> {

    /**
     * Kept for building the nested list's layout manager on each bind.
     */
    private Context mContext;

    public DocAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitRecord item) {
        // For most visit types this single start date is the whole date text; an in-hospital visit
        // may extend it into a range below.
        String date = ProgressUtils.formatDate(item.getStartDateTime());
        // Visit type codes are strings "0" to "3"; any other value clears the tag's text and
        // background.
        switch (item.getVisitType()) {
            case "0":
                helper.setText(R.id.tv_tag, R.string.txt_clinic);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_doc);
                break;
            case "1":
                helper.setText(R.id.tv_tag, R.string.txt_in_hos);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_in_hos);
                // Only in-hospital visits show a range, and only when an end time exists, e.g.
                // "start-end" built from the two formatted dates.
                if (!TextUtils.isEmpty(item.getEndDateTime())) {
                    date = date+"-"+ProgressUtils.formatDate(item.getEndDateTime());
                }
                break;
            case "2":
                helper.setText(R.id.tv_tag, R.string.txt_examination);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_examination);
                break;
            case "3":
                helper.setText(R.id.tv_tag, R.string.txt_emergency);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_emergency);
                break;
            default:
                helper.setText(R.id.tv_tag, "");
                helper.setBackgroundRes(R.id.tv_tag, 0);
                break;
        }
        helper.setText(R.id.tv_date, date);
        helper.setText(R.id.tv_diagnosis, item.getDiagnosis());

        // The format string fills its slots in the order doctor name, department, hospital name.
        helper.setText(R.id.tv_doc, String.format(ResourceUtils.getString(R.string.txt_emr_doc_doc_info), item.getDoctorName(), item.getVisitDept(), item.getHospitalName()));
        // Rows are recycled, so visibility is set in both branches; otherwise a row could keep the
        // badge of an earlier record. The badge appears only when evaluation is enabled and
        // isEvaluate is exactly "1".
        if(BusinessManager.getInstance().isEvaluateEnabled() && !TextUtils.isEmpty(item.getIsEvaluate()) && item.getIsEvaluate().equals("1")){
            TextView usualEva = helper.getView(R.id.tv_under_eva);
            if(BusinessUtil.isHospital("tongliao")){
            }else{
            }
            helper.getView(R.id.tv_under_eva).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_under_eva).setVisibility(View.GONE);
        }
        // Follow-up status "2" shows a fixed text badge, and only when follow-up is enabled.
        if(BusinessManager.getInstance().isFollowUpEnabled() && !TextUtils.isEmpty(item.getFollowUpStatus()) &&item.getFollowUpStatus().equals("2")){
            TextView underFollowUp = helper.getView(R.id.tv_under_follow_up);
            underFollowUp.setText("待随访");
            helper.getView(R.id.tv_under_follow_up).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_under_follow_up).setVisibility(View.GONE);
        }
        // The nested list is hidden when the record has no icons, so a recycled row does not show
        // stale categories.
        RecyclerView rcvClassify = helper.getView(R.id.rcv_classify);
        if (!TextUtils.isEmpty(item.getIcons())) {
            rcvClassify.setVisibility(View.VISIBLE);
            String classify = item.getIcons();
            List<String> classifyList = new ArrayList<>();
            // A value with no comma goes in as a single element, e.g. "recipe:2".
            if (classify.contains(",")) {
                String[] list = classify.split(",");
                classifyList.addAll(Arrays.asList(list));
            } else {
                classifyList.add(classify);
            }
            // A new layout manager and adapter are made on every bind, so each row's nested list
            // always reflects the current record. The wrapping row layout lets category chips flow
            // onto further lines.
            FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
            manager.setFlexWrap(FlexWrap.WRAP);
            manager.setFlexDirection(FlexDirection.ROW);
            rcvClassify.setLayoutManager(manager);
            rcvClassify.setAdapter(new ClassifyAdapter(R.layout.item_emr_doc_classify, classifyList));
        }else{
            rcvClassify.setVisibility(View.GONE);
        }

    }
}
