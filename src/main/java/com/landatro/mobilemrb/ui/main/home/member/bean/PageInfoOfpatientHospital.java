package com.landatro.mobilemrb.ui.main.home.member.bean;

import java.util.List;

/** One page of the hospitals that offer a service (queryHospitalInfoByServiceCode). */
public class PageInfoOfpatientHospital {

    private String pages;
    private List<HospitalInfoVo> list;

    public String getPages() {
        return pages;
    }

    public List<HospitalInfoVo> getList() {
        return list;
    }
}
