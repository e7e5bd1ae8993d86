package com.landatro.mociremrb.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** A report class of the records filter: a child row (item type 1) under its report type. */
public class ReportClass implements MultiItemEntity, Serializable {

    private String reportClass;
    private boolean selected;

    public String getReportClass() {
        return reportClass;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
