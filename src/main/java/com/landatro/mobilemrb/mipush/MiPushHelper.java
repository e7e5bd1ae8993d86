/*
 * Wraps the Xiaomi MiPush client to store the registration id as the device token, subscribe
 * topics, set an alias and turn an incoming push into navigation. handlePushMessage parses the
 * message as JSON and saves it to PreferenceStore. It then either starts the fixed target package
 * through its launch intent or, if that package is running and a current activity exists, sends
 * the session's launch action from that activity.
 */
package com.landatro.mobilemrb.mipush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mocire.baserxmvp.app.session.SessionHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.List;
import java.util.Objects;

public class MiPushHelper {
    public static MiPushHelper instance;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MiPushHelper getInstance(){
        if(instance==null){
            instance=new MiPushHelper();
        }
        return instance;
    }

    public static List<String> getAllTopics(Context context) {
        return MiPushClient.getAllTopic(context);
    }

    public static void subscribeTopic(Context context, String topic,String category) {
        List<String> list=getAllTopics(context);
        // Both branches make the same subscribe call; the current topic list only changes which
        // log line is written.
        if(list==null||list.size()==0){
            MiPushClient.subscribe(context, topic, category);
            LogUtils2.debug("MU-PUSH-小米主题订阅成功：" + topic);
        }else{
            MiPushClient.subscribe(context, topic, category);
            LogUtils2.debug("MU-PUSH-小米主题重新订阅成功：" + topic);
        }

    }

    public void setAlias(Context context, String userId){
        MiPushClient.setAlias(context, userId, null);
    }

    public void saveDeviceToken(Context context){
        String token= MiPushClient.getRegId(context);
        // The registration id is stored under pushDeviceToken before the topic subscription that
        // follows.
        PreferenceStore.getInstance().put("pushDeviceToken", token);
        // 设置参数主题
        subscribeTopic(context,"",null);
    }

    public void handlePushMessage(Context context, String message){
        LogUtils2.debug("MI-PUSH--remarkPush", message);
        JSONObject payload = JSON.parseObject(message);
        String moduleUrl = payload.getString("type");
        // The type field drives routing; when it is missing, the target package is just launched
        // and nothing is saved.
        if (StringUtils.isEmpty(message) || StringUtils.isEmpty(moduleUrl)){
            launchApp(context, "com.easygroup.ngaripatient.beijinggc");
            return;
        }
        String flavor= "";
        try {
            // serviceCode is optional: a null value becomes an empty string through the
            // Objects.toString default, and any exception also leaves it empty.
            flavor = Objects.toString(payload.getString("serviceCode"), "");
        }catch (Exception e){
        }

        if (isAppRunning(context, "com.easygroup.ngaripatient.beijinggc")){
            Activity activity = BaseApplication.currentActivity;
            String intentCode=SessionHelper.getLaunchAction("com.easygroup.ngaripatient.beijinggc");
            switch (moduleUrl){
                case "15":
                    // with a service code the push parameters are stored once more
                    if (!flavor.equals("")){
                        savePushParams(message,"");
                    }
                    savePushParams(message,"");
                    break;
                default:
                    savePushParams(message,"");
                    break;
            }
            // moduleUrl cannot be empty here because of the earlier return, so the launcher path
            // runs only when there is no current activity; otherwise the launch action goes out as
            // an implicit intent with the default category.
            if ((moduleUrl.equals("") && flavor.equals("")) || activity == null){
                launchApp(context, "com.easygroup.ngaripatient.beijinggc");
            }else{
                Intent intent = new Intent(intentCode);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
            }
        }else{
            // When the package is not running, the message is saved before the package is
            // launched.
            if (moduleUrl != null && !"".equals(moduleUrl)){
                savePushParams(message,"");
            }
            launchApp(context, "com.easygroup.ngaripatient.beijinggc");
        }
    }

    /**
     * Sets the push_launcher flag and stores the raw message; flavor_rnmodule is written only for
     * a non-empty flavor, and every call in this class passes an empty one.
     */
    private void savePushParams(String message, String flavor){
        PreferenceStore.getInstance().put("push_launcher", true);
        PreferenceStore.getInstance().put("pushMsg", message);
        if (!StringUtils.isEmpty(flavor)){
            PreferenceStore.getInstance().put("flavor_rnmodule", flavor);
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 20 running tasks are checked; the package counts as running when it is
        // the top activity of any of them.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        if (!list.isEmpty() && list.get(0).topActivity.getPackageName().equals(packageName)) {
            return true;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
