/*
 * Implements the chat panel's extra-action callbacks. Only the bed-appointment action does
 * anything: it shows a short toast with its label. Every other callback has an empty body.
 */
package com.landatro.mobilemrb.qcloud.chataction;

import com.tencent.qcloud.tim.uikit.iminterface.BottomMoreExpansionClick;
import com.zhuxing.baseframe.utils.ToastUtils;

public class MoreActionsHandler implements BottomMoreExpansionClick {

    @Override
    public void startPrescribe() {
        // 处方单
    }

    @Override
    public void startOnlinePrescribe() {
        // 网络门诊处方单
    }

    @Override
    public void startExamine() {
        //检查报告单
    }

    @Override
    public void startOffen() {
        //长期医嘱
    }

    @Override
    public void startCensor() {
        //审方
    }

    @Override
    public void startWMedical() {
        //西医记录
    }

    /**
     * The toast only confirms the tap, using the same label as the trailing comment.
     */
    @Override
    public void startBedAppointment() {    //床位预约单
        ToastUtils.show("床位预约单");
    }

    @Override
    public void choseEmrReport() {
        //选择报告单

    }
}
