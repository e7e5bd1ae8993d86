package com.landatro.mobilemrb.ui.main.news.bean;

import java.io.Serializable;
import java.util.List;

/** A page of patient messages; pages is the page count as the server sends it, a string. */
public class PageInfoOfpatientNews implements Serializable {

    private int total;
    private String pages;
    private List<MessageVo> list;

    public int getTotal() {
        return total;
    }

    public String getPages() {
        return pages;
    }

    public List<MessageVo> getList() {
        return list;
    }
}
