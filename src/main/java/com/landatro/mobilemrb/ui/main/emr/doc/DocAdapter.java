/*
 * Binds each visit record to a card with a visit-type tag, a date or date range, the diagnosis, a
 * doctor, department and hospital line, optional evaluation and follow-up badges, and a wrapping
 * grid of report categories. The categories come from the record's comma-separated icons string
 * and are drawn by a ClassifyAdapter under a FlexboxLayoutManager. When item clicks are enabled,
 * tapping a category turns its keyword into a numeric report type. The tap then writes parameters
 * into static fields of ReactNativeActivity and opens a React Native screen through
 * BusinessUtil.turn2RN, with hospital-specific branches for physical examinations. BusinessManager
 * flags decide which badges appear and whether taps respond.
 */
package com.landatro.mobilemrb.ui.main.emr.doc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mociremrb.bean.VisitRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.ProgressUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocAdapter extends BaseQuickAdapter<VisitRecord, BaseViewHolder> {
    /**
     * Used by the Flexbox layout manager and as the launch context for screens opened on category
     * taps.
     */
    private Context mContext;

    public DocAdapter(int layoutResId, Context mContext) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitRecord item) {
        // The start date is always shown. Only in-hospital visits may append an end date.
        String date = ProgressUtils.formatDate(item.getStartDateTime());
        // Visit type codes: "0" clinic, "1" in hospital, "2" examination, "3" emergency. Any other
        // code clears the tag's text and background.
        switch (item.getVisitType()) {
            case "0":
                helper.setText(R.id.tv_tag, R.string.txt_clinic);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_doc);
                break;
            case "1":
                helper.setText(R.id.tv_tag, R.string.txt_in_hos);
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_emr_doc_tag_in_hos);
                // An in-hospital record with both dates shows "start-end", each part formatted the
                // same way. A missing end date leaves just the start.
                if (!TextUtils.isEmpty(item.getEndDateTime())) {
                    date += "-" + ProgressUtils.formatDate(item.getEndDateTime());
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
                // Background resource 0 removes any drawable that a recycled row may still carry.
                helper.setBackgroundRes(R.id.tv_tag, 0);
                break;
        }
        helper.setText(R.id.tv_date, date);
        helper.setText(R.id.tv_diagnosis, item.getDiagnosis());
        // The format string receives the doctor name, the department and the hospital name, in
        // that order.
        helper.setText(R.id.tv_doc, String.format(ResourceUtils.getString(R.string.txt_emr_doc_doc_info), item.getDoctorName(), item.getVisitDept(), item.getHospitalName()));
        //判断病历是否已评价
        if (BusinessManager.getInstance().isEvaluateEnabled()
                && !TextUtils.isEmpty(item.getIsEvaluate())
                && item.getIsEvaluate().equals("1")) {
            // This branch runs only when evaluation is enabled and isEvaluate is exactly "1". The
            // tongliao hospital gets its own prompt wording for the same state.
            if (BusinessUtil.isHospital("tongliao")) {
                ((TextView)helper.getView(R.id.tv_under_eva)).setText("请评价");
            } else {
                ((TextView)helper.getView(R.id.tv_under_eva)).setText("待评价");
            }
            helper.getView(R.id.tv_under_eva).setVisibility(View.VISIBLE);
        } else
            helper.getView(R.id.tv_under_eva).setVisibility(View.GONE);

        //判断该患者是否需要进行随访/复诊
        if (BusinessManager.getInstance().isFollowUpEnabled()
                && !TextUtils.isEmpty(item.getFollowUpStatus())
                && item.getFollowUpStatus().equals("2")) {
            ((TextView)helper.getView(R.id.tv_under_follow_up)).setText("待随访");
            // The follow-up badge shows only when follow-up is enabled and followUpStatus is
            // exactly "2". Every other case hides it, so recycled rows do not keep it.
            helper.getView(R.id.tv_under_follow_up).setVisibility(View.VISIBLE);
        } else
            helper.getView(R.id.tv_under_follow_up).setVisibility(View.GONE);

        RecyclerView recyclerView = helper.getView(R.id.rcv_classify);
        if (!TextUtils.isEmpty(item.getIcons())) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            // With no icons the grid is hidden and binding stops here, so this row gets no new
            // layout manager or adapter.
            return;
        }
        String icons = item.getIcons();
        List<String> classifies = new ArrayList<>();
        // For example, "recipe:2,inspect:1" gives two categories, while a string without a comma
        // becomes a single category.
        if (icons.contains(",")) {
            classifies.addAll(Arrays.asList(icons.split(",")));
        } else {
            classifies.add(icons);
        }

        // A fresh layout manager and adapter are created on every bind, replacing whatever a
        // recycled row held. WRAP combined with ROW lets the category chips flow onto further
        // lines.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        recyclerView.setLayoutManager(manager);
        ClassifyAdapter classifyAdapter = new ClassifyAdapter(R.layout.item_emr_doc_classify, classifies);
        // Without this flag the chips still render but ignore taps.
        if (BusinessManager.getInstance().isItemClickEnabled()) {
            classifyAdapter.setOnItemClickListener(new ItemClickListener(item, classifies));
        }
        recyclerView.setAdapter(classifyAdapter);
    }

    /**
     * Holds the bound record and its category list, so a tapped position can be resolved to its
     * category string and the record's ids.
     */
    public class ItemClickListener implements OnItemClickListener {

        VisitRecord item;
        List<String> classifies;

        public ItemClickListener(VisitRecord item, List<String> classifies) {
            this.item = item;
            this.classifies = classifies;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            String typeStr = classifies.get(position);
            Gson gson = new Gson();
            // Resets the shared static state read by the React Native screen: the model array
            // becomes the JSON "[]" and the index becomes 0. DATA_COUNT is written only when the
            // category carries a count, for example 4 for "inspect:4"; otherwise it keeps its
            // earlier value.
            ReactNativeActivity.SICK_MODEL_ARRAY = gson.toJson(new String[]{});
            ReactNativeActivity.CURRENT_INDEX = 0;
            if (typeStr.contains(":")) {
                ReactNativeActivity.DATA_COUNT = Integer.parseInt(typeStr.split(":")[1]);
            }

            // Uses the same keyword order as ClassifyAdapter, and the last match wins. notclass
            // and other give -1, examine 1, inspect 2, pathology 4, recipe 5, medical_record 6 and
            // physical_examination 7; no match leaves 0.
            int reportType = 0;
            if (typeStr.contains("notclass")) {
                reportType = -1;
            }
            if (typeStr.contains("other")) {
                reportType = -1;
            }
            if (typeStr.contains("examine")) {
                reportType = 1;
            }
            if (typeStr.contains("inspect")) {
                reportType = 2;
            }
            if (typeStr.contains("pathology")) {
                reportType = 4;
            }
            if (typeStr.contains("recipe")) {
                reportType = 5;
            }
            if (typeStr.contains("medical_record")) {
                reportType = 6;
            }
            //区分体检
            if (typeStr.contains("physical_examination")) {
                reportType = 7;
            }
            // 体检
            if (reportType == 7 && !BusinessUtil.isHospital("shijitan")) {
                // At shijitan, physical exams skip this branch and take the generic path with
                // reportType 7. chaoyang passes the record to BusinessManager. bj_yyel sets
                // IS_FS_PHYSICAL to "1" and opens Scan_reports with visitType "2" and an empty
                // patient name. Every other hospital sends the whole record to the PhysicalExam
                // screen.
                if (BusinessUtil.isHospital("chaoyang")) {
                    BusinessManager.getInstance().openPhysicalExam(mContext, item);
                } else if(BusinessUtil.isHospital("bj_yyel")){
                    ReactNativeActivity.IS_FS_PHYSICAL = "1";
                    Map<String, String> parmas = new HashMap<>();
                    parmas.put("patientId", item.getPatientId());
                    parmas.put("visitId", item.getVisitId());
                    parmas.put("visitType", "2");
                    parmas.put("hospitalNo", item.getHospitalNo());
                    parmas.put("patientName", "");
                    ReactNativeActivity.PARMAS_DIC = new Gson().toJson(parmas);
                    BusinessUtil.turn2RN(mContext, "Scan_reports");
                } else {
                    // The whole VisitRecord is serialized to JSON, and PHYSICAL_ISHOMEPAGE is set
                    // to "0" before the screen opens.
                    ReactNativeActivity.VISITE_DIC = new Gson().toJson(item);
                    ReactNativeActivity.PHYSICAL_ISHOMEPAGE = "0";
                    BusinessUtil.turn2RN(mContext, "PhysicalExam");
                }
            } else {
                // On the generic path the numeric reportType is sent as a string; for example,
                // "recipe:2" sends "5".
                Map<String, String> parmas = new HashMap<>();
                parmas.put("patientId", item.getPatientId());
                parmas.put("visitId", item.getVisitId());
                parmas.put("reportType", "" + reportType);
                parmas.put("hospitalNo", item.getHospitalNo());
                // PARMAS_DIC is written before turn2RN, so the parameters are in place when the
                // Scan_reports screen starts.
                ReactNativeActivity.PARMAS_DIC = gson.toJson(parmas);
                BusinessUtil.turn2RN(mContext, "Scan_reports");
            }
        }
    }
}
