package com.landatro.mobilemrb.qcloud.bean;

import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mobilemrb.rcloud.model.MyConsult;

import java.util.ArrayList;

/**
 * The consult order of the Tencent IM screens: the same order as the RongCloud screens' {@link MyConsult},
 * with the in-hospital consult's attachment list.
 */
public class ConsultOrder extends MyConsult {

    private ArrayList<ConsultAttach> consultAttachList;

    public ArrayList<ConsultAttach> getConsultAttachList() {
        return consultAttachList;
    }

    public void setConsultAttachList(ArrayList<ConsultAttach> consultAttachList) {
        this.consultAttachList = consultAttachList;
    }
}
