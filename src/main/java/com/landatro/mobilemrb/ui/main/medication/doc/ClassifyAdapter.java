/*
 * Shows each classification string of a visit as one row, with a report-type label and a count.
 * The label comes from keywords found anywhere in the string. The count comes from the text after
 * a colon. Each keyword check is a separate if, so when a string holds several keywords the last
 * matching check wins.
 */
package com.landatro.mobilemrb.ui.main.medication.doc;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.List;

public class ClassifyAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public ClassifyAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Starts empty so that a string with no known keyword gives an empty label.
        String typeText = "";
        if (item.contains("notclass")) {
            typeText = ResourceUtils.getString(R.string.txt_report_type_not_class);
        }
        if (item.contains("other")) {
            typeText = ResourceUtils.getString(R.string.txt_report_type_other);
        }
        if (item.contains("examine")) {
            typeText = ResourceUtils.getString(R.string.txt_report_type_examine);
        }
        if (item.contains("inspect")) {
            typeText = ResourceUtils.getString(R.string.txt_report_type_inspect);
        }
        if (item.contains("pathology")) {
            typeText = ResourceUtils.getString(R.string.txt_report_type_pathology);
        }
        if (item.contains("recipe")) {
            typeText = ResourceUtils.getString(R.string.txt_report_type_recipe);
        }
        if (item.contains("medical_record")) {
            typeText = ResourceUtils.getString(R.string.txt_report_type_medical_record);
        }
        if (item.contains("physical_examination")) {
            typeText = ResourceUtils.getString(R.string.txt_report_type_physical_examination);
        }
        // With no keyword match the label text is cleared.
        if (!TextUtils.isEmpty(typeText)) {
            helper.setText(R.id.tv_emr_doc_classify, typeText);
        } else {
            helper.setText(R.id.tv_emr_doc_classify, "");
        }
        // For "recipe:2" the count shows "2"; for "a:1:2" only "1" is shown, since just the second
        // piece of the split is used.
        if (item.contains(":")) {
            helper.setText(R.id.tv_emr_doc_classify_count, item.split(":")[1]);
        } else {
            helper.setText(R.id.tv_emr_doc_classify_count, "");
        }
    }
}
