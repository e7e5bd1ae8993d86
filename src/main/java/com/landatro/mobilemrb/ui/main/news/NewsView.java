/*
 * Callbacks the news screen implements to receive results: the app service list with the chosen
 * entry's details, service-check and card-binding outcomes, and errors.
 */
package com.landatro.mobilemrb.ui.main.news;

import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;

import java.util.List;

public interface NewsView {

    void updateAppSer(List<AisAppPubService> appPubServicesList, String type, String code, String name, String app, String versionName);

    void isCheckService(MessageVo messageVo);

    void isCheckError(String error);

    void isCheckBindCard(List<Patient> patientList, MessageVo messageVo);

    void isBindCardError(MessageVo messageVo);
}
