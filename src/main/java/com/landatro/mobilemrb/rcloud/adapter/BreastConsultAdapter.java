/*
 * Binds each breast-consult attachment entry to a row: its name as the title and its attachment
 * count as the content.
 */
package com.landatro.mobilemrb.rcloud.adapter;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.model.ReBreastConsultAttachVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BreastConsultAdapter extends BaseQuickAdapter<ReBreastConsultAttachVo,BaseViewHolder> {
    public BreastConsultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReBreastConsultAttachVo item) {
        helper.setText(AppResources.id.item_title, item.getAttachName());
        // The count is appended after the "附件" label; a count of 3 shows "附件3".
        helper.setText(AppResources.id.item_content, "附件" + item.getAttachCount());

    }
}
