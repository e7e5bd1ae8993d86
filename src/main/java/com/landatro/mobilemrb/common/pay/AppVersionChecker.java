/*
 * Asks the server for version information and shows an update dialog with the reply. checkVersion
 * registers a result callback on the shared RequestHelper and then sends a fixed parameter map as
 * unsigned JSON. A non-null response is parsed into an AppVersion and passed to showUpdateDialog,
 * which builds a new AppUpdateManager around the foreground activity.
 */
package com.landatro.mobilemrb.common.pay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.common.AppUpdateManager;
import com.landatro.mociremrb.bean.AppVersion;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.client.HttpClientHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.zhuxing.baseframe.utils.RequestHelper;

import java.util.HashMap;

public class AppVersionChecker {
    private static AppVersionChecker instance;

    public static AppVersionChecker getInstance() {
        if (null == instance) {
            instance = new AppVersionChecker();
        }
        return instance;
    }

    /**
     * 检查版本更新
     */
    public void checkVersion(Activity activity) {
        RequestHelper.getInstance().setCallback(new RequestHelper.ResultCallback() {
            @Override
            public void onResult(String result) {
                if (null != result) {
                    AppVersion updateResBean = JSON.parseObject(result, AppVersion.class);
                    // The dialog goes to whatever ActivityStack reports as current when the reply
                    // arrives, not to the activity passed in. That activity must be a
                    // FragmentActivity, and in showUpdateDialog an RxAppCompatActivity, or the
                    // cast throws.
                    showUpdateDialog((FragmentActivity) ActivityStack.getInstance().currentActivity(), updateResBean, false);
                }
            }
        });
        HashMap<String, Object> params = buildRequestParams();
        // The passed activity only supplies the HTTP client. The URL comes from the first entry of
        // ApiEndpoints.currentVersion, and the second entry is passed alongside it.
        RequestHelper.getInstance().request(ActivityStack.getInstance().currentActivity(), HttpClientHolder.getInstance().createClient(activity), ApiEndpoints.getUrl(ApiEndpoints.currentVersion[0]), ApiEndpoints.currentVersion[1], RequestParams2.buildUnsignedJson(params));
    }
    public static void showUpdateDialog(FragmentActivity activity, AppVersion updateResBean, boolean buttonResponse) {
        AppUpdateManager updateManager = new AppUpdateManager((RxAppCompatActivity) activity);
        updateManager.showUpdateDialog(updateResBean);
    }

    /**
     * The three entries are literals, so the app version sent is always 1.1.0.
     */
    private HashMap<String, Object> buildRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("plat", "AD");
        return params;
    }
}
