/*
 * Holds one page of VisitRecord entries with the overall counts; it has no setters.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

/** A page of visits. */
public class PageInfoOfVisitRecord implements Serializable {

    /**
     * The counts default to 0 and the list to null when not filled, so check for null before
     * iterating.
     */
    private int total;
    private int pages;
    private List<VisitRecord> list;

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public List<VisitRecord> getList() {
        return list;
    }
}
