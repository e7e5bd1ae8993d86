/*
 * Shows a two-level list of report types (groups) and their report classes (children), and reports
 * each choice to an ItemSelectListener as a type string plus an optional class string. Selection
 * flags live on the data beans, so rebinding redraws them as they are. Each click clears every
 * flag through resetSelectStatus, marks the clicked entry, and then redraws the whole list.
 * Tapping a group that has children toggles its expansion, and opening it also selects its first
 * child.
 */
package com.landatro.mobilemrb.ui.main.emr.classify.adapter;

import android.view.View;

import androidx.annotation.IdRes;

import com.landatro.mociremrb.bean.ReportClass;
import com.landatro.mociremrb.bean.ReportType;
import com.landatro.mociremrb.common.AppUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.List;

public class ClassifyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Optional. When it is null, clicks still change selection and expansion but nothing is
     * reported.
     */
    private ItemSelectListener mOnItemSelectListener;

    public void setOnItemSelectListener(ItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public ClassifyAdapter(List<MultiItemEntity> data) {
        super(data);

        // These numbers must match what each bean's getItemType returns (0 for ReportType, 1 for
        // ReportClass), or the casts in convert fail.
        addItemType(0, R.layout.item_emr_classify_group);
        addItemType(1, R.layout.item_emr_classify_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                ReportType reportType = (ReportType) item;
                helper.setText(R.id.tv_emr_classify_group, reportType.getReportTypeName());

                // Only a group with no children shows the selected colour; for groups with
                // children the chosen child carries the highlight instead.
                if (reportType.isSelected() && AppUtils.isListEmpty(reportType.getSubItems())) {
                    setGroupSelected(helper, R.id.tv_emr_classify_group);
                } else {
                    setGroupUnselect(helper, R.id.tv_emr_classify_group);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For a leaf group, a click on the one already selected is ignored.
                        // Otherwise the listener gets the type with a null class, and the code
                        // then falls through to mark it selected.
                        if (AppUtils.isListEmpty(reportType.getSubItems())) {
                            if (reportType.isSelected()) {
                                return;
                            } else if (mOnItemSelectListener != null) {
                                mOnItemSelectListener.onItemSelect(reportType.getReportType(), null);
                            }
                        }

                        // Clearing every flag before setting one leaves a single highlighted entry
                        // across all groups.
                        resetSelectStatus();

                        reportType.setSelected(true);

                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing other groups shifts rows.
                        int groupPosition = helper.getAdapterPosition();
                        // A second tap on an expanded group collapses it and reports nothing; its
                        // children were just cleared, so none stays highlighted. A collapsed group
                        // with children selects and reports its first child.
                        if (reportType.isExpanded()) {
                            collapse(groupPosition);
                        } else if (!AppUtils.isListEmpty(reportType.getSubItems())) {
                            reportType.getSubItem(0).setSelected(true);
                            expand(groupPosition);
                            if (mOnItemSelectListener != null) {
                                mOnItemSelectListener.onItemSelect(reportType.getReportType(), reportType.getSubItem(0).getReportClass());
                            }
                        }
                        // A full refresh is needed because flags on rows other than the clicked
                        // one changed.
                        notifyDataSetChanged();
                    }
                });
                break;
            case 1:
                ReportClass reportClass = (ReportClass) item;
                helper.setText(R.id.tv_emr_classify_child, reportClass.getReportClass());

                if (reportClass.isSelected()) {
                    setGroupSelected(helper, R.id.tv_emr_classify_child);
                } else {
                    setGroupUnselect(helper, R.id.tv_emr_classify_child);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        resetSelectStatus();
                        reportClass.setSelected(true);
                        notifyDataSetChanged();

                        if (mOnItemSelectListener != null) {
                            // The child bean has no link to its group, so the group is found by
                            // position in the flat data list to supply the type string.
                            int pos = getParentPosition(reportClass);
                            ReportType parentData = (ReportType) getData().get(pos);
                            mOnItemSelectListener.onItemSelect(parentData.getReportType(), reportClass.getReportClass());
                        }
                    }
                });
                break;
        }
    }

    private void resetSelectStatus() {
        for (MultiItemEntity item : getData()) {
            if (item instanceof ReportType) {
                ((ReportType) item).setSelected(false);
            } else if (item instanceof ReportClass) {
                ((ReportClass) item).setSelected(false);
            }
        }
    }

    /**
     * Selection is shown only by text colour; groups and children use the same colour pair.
     */
    private void setGroupUnselect(BaseViewHolder helper, @IdRes int textId) {
        helper.setTextColor(textId, ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.warm_gray));
    }

    private void setGroupSelected(BaseViewHolder helper, @IdRes int textId) {
        helper.setTextColor(textId, ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.txt_home_dark));
    }

    public interface ItemSelectListener {
        /**
         * reportClass is null when a group with no children was chosen.
         */
        void onItemSelect(String reportType, String reportClass);
    }

}
