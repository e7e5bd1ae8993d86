/*
 * Group row holding a type code, a display name, the report classes under it and a selection flag;
 * it extends c_2 with ReportClass as the type argument.
 */
package com.landatro.mociremrb.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * A report type of the records filter: a group row (item type 0) whose report classes expand below it.
 */
public class ReportType extends c_2<ReportClass> implements MultiItemEntity, Serializable {

    private String reportType;
    private String reportTypeName;
    /**
     * The getter returns this list itself, so changes to it change the group.
     */
    private List<ReportClass> reportClasses;
    /**
     * The row's own flag: setSelected only changes this field and leaves each ReportClass flag as
     * it was.
     */
    private boolean selected;

    public String getReportType() {
        return reportType;
    }

    public String getReportTypeName() {
        return reportTypeName;
    }

    public List<ReportClass> getReportClasses() {
        return reportClasses;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Must stay different from ReportClass's 1 so the group and child rows can be told apart.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
