/*
 * Callbacks MainPresenter uses to report re-login, user updates, push handling and service-check
 * outcomes to the main screen.
 */
package com.landatro.mobilemrb.ui.main;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mociremrb.bean.User;

public interface MainView {

    /**
     * MainPresenter passes null here when no ticket is stored.
     */
    void showReLogin(String errorMsg);

    void updateUser(User user);

    void resolvePush();

    void resetDefaultPatient();
    void isCheckService(JSONObject serviceInfo);
    void isCheckError(String errMsg);
}
