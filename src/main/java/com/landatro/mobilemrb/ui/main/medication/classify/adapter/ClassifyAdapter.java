/*
 * Shows a two-level list of report types and their report classes, keeping one selection through
 * the entities' own selected flags. Clicking a row clears every flag in the data list, marks the
 * tapped entity, rebinds the whole list and reports the chosen type and class to the listener from
 * setOnItemSelectListener. A group with children expands with its first child selected, or
 * collapses if already open.
 */
package com.landatro.mobilemrb.ui.main.medication.classify.adapter;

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

  private OnItemSelectListener mOnItemSelectListener;

  public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
    mOnItemSelectListener = onItemSelectListener;
  }

  public ClassifyAdapter(List<MultiItemEntity> data) {
    super(data);
    // 0: report type group, 1: report class child
    addItemType(0, R.layout.item_emr_classify_group);
    addItemType(1, R.layout.item_emr_classify_child);
  }

  @Override
  protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
    switch (holder.getItemViewType()) {
      case 0:
        final ReportType reportType = (ReportType) item;
        holder.setText(R.id.tv_emr_classify_group, reportType.getReportTypeName());
        // A group is drawn as selected only when it has no children; for a group with children the
        // selection shows on a child row instead.
        if (reportType.isSelected() && AppUtils.isListEmpty(reportType.getSubItems())) {
          setGroupSelected(holder, R.id.tv_emr_classify_group);
        } else {
          setGroupUnselect(holder, R.id.tv_emr_classify_group);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A childless group is itself the final choice: tapping it again while selected does
            // nothing, otherwise the listener gets its type with a null class.
            if (AppUtils.isListEmpty(reportType.getSubItems())) {
              if (reportType.isSelected()) {
                return;
              }
              if (mOnItemSelectListener != null) {
                mOnItemSelectListener.onItemSelected(reportType.getReportType(), null);
              }
            }
            resetSelectStatus();
            reportType.setSelected(true);
            int pos = holder.getAdapterPosition();
            // Collapsing leaves only the group flagged and makes no listener call; expanding
            // selects and reports the first child, e.g. a type with classes [A, B] reports (type,
            // A).
            if (reportType.isExpanded()) {
              collapse(pos);
            } else {
              if (!AppUtils.isListEmpty(reportType.getSubItems())) {
                reportType.getSubItem(0).setSelected(true);
                expand(pos);
                if (mOnItemSelectListener != null) {
                  mOnItemSelectListener
                      .onItemSelected(reportType.getReportType(),
                          reportType.getSubItem(0).getReportClass());
                }
              }
            }
            // Selection flags may have changed on many rows at once, so every row is rebound
            // rather than just this one.
            notifyDataSetChanged();
          }
        });
        break;
      case 1:
        final ReportClass reportClass = (ReportClass) item;
        holder.setText(R.id.tv_emr_classify_child, reportClass.getReportClass());
        if (reportClass.isSelected()) {
          setGroupSelected(holder, R.id.tv_emr_classify_child);
        } else {
          setGroupUnselect(holder, R.id.tv_emr_classify_child);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            resetSelectStatus();
            reportClass.setSelected(true);
            notifyDataSetChanged();
            if (mOnItemSelectListener != null) {
              // The parent is found by its position in the data list so that its type can be
              // reported together with this child's class.
              ReportType parentType = (ReportType) getData().get(getParentPosition(reportClass));
              mOnItemSelectListener
                  .onItemSelected(parentType.getReportType(), reportClass.getReportClass());
            }
          }
        });
        break;
    }
  }

  /**
   * Clears the flag on every entry currently in the data list, so only the entity the caller marks
   * next stays selected.
   */
  private void resetSelectStatus() {
    for (MultiItemEntity e : getData()) {
      if (e instanceof ReportType) {
        ((ReportType) e).setSelected(false);
      } else if (e instanceof ReportClass) {
        ((ReportClass) e).setSelected(false);
      }
    }
  }

  private void setGroupUnselect(BaseViewHolder holder, @IdRes int id) {
    holder.setTextColor(id, ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.warm_gray));
  }

  private void setGroupSelected(BaseViewHolder holder, @IdRes int id) {
    holder.setTextColor(id, ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.txt_home_dark));
  }

  /**
   * Receives the report type and, for a child or an expanded group, the report class; the class is
   * null for a childless group.
   */
  public interface OnItemSelectListener {

    void onItemSelected(String reportType, String reportClass);
  }
}
