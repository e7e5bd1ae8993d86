/*
 * Binds each classification string of a visit to a row showing a localized category label and a
 * count. An item is a keyword, optionally followed by ":" and a count. The label is chosen by
 * substring checks, and the count shown is the text after the first colon.
 */
package com.landatro.mobilemrb.ui.main.emr.doc;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.List;

/**
 * Rows come from the list passed to the constructor. DocAdapter builds one such list per visit
 * from its comma-separated icons.
 */
public class ClassifyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ClassifyAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The checks have no else, so the last keyword that matches sets the label. An item that
        // matches no keyword clears the label.
        String tag = "";
        // Keywords match anywhere in the item, so "other_recipe:2" ends up with the recipe label.
        if (item.contains("notclass")) {
            tag = ResourceUtils.getString(R.string.txt_report_type_not_class);
        }
        if (item.contains("other")) {
            tag = ResourceUtils.getString(R.string.txt_report_type_other);
        }
        if (item.contains("examine")) {
            tag = ResourceUtils.getString(R.string.txt_report_type_examine);
        }
        if (item.contains("inspect")) {
            tag = ResourceUtils.getString(R.string.txt_report_type_inspect);
        }
        if (item.contains("pathology")) {
            tag = ResourceUtils.getString(R.string.txt_report_type_pathology);
        }
        if (item.contains("recipe")) {
            tag = ResourceUtils.getString(R.string.txt_report_type_recipe);
        }
        if (item.contains("medical_record")) {
            tag = ResourceUtils.getString(R.string.txt_report_type_medical_record);
        }
        //区分体检
        if (item.contains("physical_examination")) {
            tag = ResourceUtils.getString(R.string.txt_report_type_physical_examination);
        }
        // An unmatched item still writes an empty string, so a recycled row never keeps an earlier
        // item's label.
        if (!TextUtils.isEmpty(tag)) {
            helper.setText(R.id.tv_emr_doc_classify, tag);
        } else {
            helper.setText(R.id.tv_emr_doc_classify, "");
        }
        // For example, "inspect:5" shows the count "5". An item without a colon clears the count,
        // again so a recycled row does not keep its old value.
        if (item.contains(":")) {
            String count = item.split(":")[1];
            helper.setText(R.id.tv_emr_doc_classify_count, count);
        } else {
            helper.setText(R.id.tv_emr_doc_classify_count, "");
        }
    }
}
