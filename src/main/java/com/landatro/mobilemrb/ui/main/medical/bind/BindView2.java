/*
 * Callbacks through which the bind presenter reports bind success, bind failure and the fetched
 * patient list back to the screen.
 */
package com.landatro.mobilemrb.ui.main.medical.bind;

import com.landatro.mociremrb.bean.Patient;

import java.util.List;

public interface BindView2 {

    /**
     * 绑定成功
     */
    void bindMedical(String errMsg);

    /**
     * 绑定失败
     */
    void bindError();

    /**
     * 返回患者列表
     */
    void updateMemberList(List<Patient> list);
}
