/*
 * Holds one page of DocIndex entries with the totals; it has getters only.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

/** A page of medical documents. */
public class PageInfoOfDocIndex implements Serializable {

    /**
     * Both ints read 0 until filled, so an unfilled result looks like an empty one.
     */
    private int total;
    private int pages;
    private List<DocIndex> list;

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public List<DocIndex> getList() {
        return list;
    }
}
