package com.landatro.mobilemrb.ui.main.shijitan.bean;

import java.util.List;

/** One page of a user's discharge follow-ups (dischargePage). */
public class PageInfoOfpatientFollowsVo {

    private String pageNum;
    private List<PatientFollowsVo> list;

    public String getPageNum() {
        return pageNum;
    }

    public List<PatientFollowsVo> getList() {
        return list;
    }
}
