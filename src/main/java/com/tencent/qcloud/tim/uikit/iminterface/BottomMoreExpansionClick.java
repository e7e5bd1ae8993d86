/*
 * Callbacks for the actions of the chat's expanded bottom panel; each method takes no arguments,
 * starts one action and returns nothing.
 */
package com.tencent.qcloud.tim.uikit.iminterface;

public interface BottomMoreExpansionClick {
    void choseEmrReport();
    /**
     * 处方
     */
    void startPrescribe();

    /**
     * 检验单
     */
    void startExamine();
    
    void startCensor();
    /**
     * 病房预定
     */
    void startBedAppointment();
    
    /**
     * 远诊处方
     */
    void startOnlinePrescribe();
    /**
     * 常用语
     */
    void startOffen();
    
    void startWMedical();
}
