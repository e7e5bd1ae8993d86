/*
 * Declares the callbacks a page gets for its list of app services and for the result or error of a
 * message service check.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.bean.AisAppPubService;

import java.util.List;

public interface NewsClassifyView {
    void updateAppSer(List<AisAppPubService> appSers, String islogin, String isbingcard,String loginSuccessAction,String bindSuccessAction,String failAction);

    void isCheckService(MessageVo messageVo);

    void isCheckError(String check);
}
