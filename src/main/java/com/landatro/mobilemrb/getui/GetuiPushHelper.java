/*
 * Wraps the Getui push SDK: it starts the SDK, saves the client id and sends a tag, binds a user
 * id as an alias, and routes incoming transmit messages. A message's payload is parsed as JSON and
 * its type field picks a branch. Each branch stores the raw payload in PreferenceStore through
 * savePushMessage. If the app is in the foreground, an activity is then started by action from the
 * current activity; otherwise the app's launch intent is started. PreferenceStore is the state
 * shared with the rest of the app, under the keys pushDeviceToken, push_launcher, pushMsg and
 * flavor_rnmodule.
 */
package com.landatro.mobilemrb.getui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mocire.baserxmvp.app.session.SessionHelper;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.LogUtils2;

import java.util.List;
import java.util.Objects;

/**
 * 个推接口帮助类
 */

public class GetuiPushHelper {


    /**
     * Shared helper, created on the first getInstance call and reused on every later call.
     */
    public static GetuiPushHelper instance;

    public static GetuiPushHelper getInstance() {
        if (instance == null) {
            instance = new GetuiPushHelper();
        }
        return instance;
    }

    /**
     * 推送初始化
     *
     * @param context
     */
    public void initPush(Context context) {
        PushManager.getInstance().initialize(context);
    }

    /**
     * 保存设备号并设置标签
     *
     * @param context
     */
    public void registerDeviceToken(Context context, String cid) {
        // The SDK's setTag takes an array, so the single tag is wrapped in a one-element array.
        Tag tag = new Tag();
        tag.setName("");
        Tag[] tags = {tag};
        // The client id is stored under pushDeviceToken before the tag request, so it is saved
        // whatever setTag does.
        PreferenceStore.getInstance().put("pushDeviceToken", cid);
        // The current time in milliseconds, as text, is the serial number of this setTag request,
        // so requests made at different moments carry different serials.
        PushManager.getInstance().setTag(context, tags, String.valueOf(System.currentTimeMillis()));
        LogUtils2.info("个推注册成功：" + cid);
    }

    /**
     * 绑定别名
     */
    public void bindAlias2(Context context, String uid) {
        // 关联用户id到个推cid
        PushManager.getInstance().bindAlias(context, uid);
        LogUtils2.info("个推别名绑定成功：" + uid);
    }


    /**
     * Decodes the payload, stores it, opens a screen and reports feedback to the SDK. Feedback is
     * sent only when the payload is non-empty and has a type.
     */
    public void handleTransmitMessage(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are turned into text with the platform's default charset.
        String pushMsg = new String(gtTransmitMessage.getPayload());
        LogUtils2.debug("", pushMsg);
        JSONObject pushMessage = JSON.parseObject(pushMsg);

        // The null check covers a payload that parses to no JSON object; type is then null and the
        // next check treats it as empty.
        String type = pushMessage == null ? null : pushMessage.getString("type");//消息类型
        // With an empty payload or no type, the app is launched and the method returns at once:
        // nothing is saved and no feedback is sent.
        if (StringUtils.isEmpty((CharSequence) pushMsg) || StringUtils.isEmpty((CharSequence) type)) {
            launchApp(context, "com.easygroup.ngaripatient.beijinggc");
            return;
        }
        // A missing serviceCode becomes "", so the equals calls below never run on null.
        String serviceCode = Objects.toString(pushMessage.getString("serviceCode"), "");//服务码

        // isAppOnTop picks the path: in the foreground an intent is started from the current
        // activity, otherwise the launch intent is started from the given context.
        if (GetuiPushHelper.isAppOnTop(context, "com.easygroup.ngaripatient.beijinggc")) {//应用在前台
            Activity top = BaseApplication.currentActivity;
            String actionName = null;
            // type is already known to be non-empty here, so this test in effect depends only on
            // there being a current activity.
            if (!(StringUtils.isEmpty((CharSequence) type)) && top != null) {
                // The action is looked up before the switch and is used by the intent that follows
                // it.
                actionName = SessionHelper.getLaunchAction("com.easygroup.ngaripatient.beijinggc");//获取启动应用的action
                // Every branch, including default, stores the raw payload with an empty module
                // name. Whatever the type, the result is push_launcher set to true and pushMsg
                // holding the payload. For type 15 with a serviceCode, the same values are written
                // twice.
                switch (type) {
                    case "10":
                        savePushMessage(pushMsg, "");
                        break;
                    case "11":
                        savePushMessage(pushMsg, "");
                        break;
                    case "12":
                        savePushMessage(pushMsg, "");
                        break;
                    case "13":
                        savePushMessage(pushMsg, "");
                        break;
                    case "17":
                        savePushMessage(pushMsg, "");
                        break;
                    case "89":
                        savePushMessage(pushMsg, "");
                        break;
                    case "15":
                        if (serviceCode.equals("")) {
                            savePushMessage(pushMsg, "");
                        } else {
                            savePushMessage(pushMsg, "");
                            savePushMessage(pushMsg, "");
                        }
                        break;
                    case "19":
                        savePushMessage(pushMsg, "");
                        break;
                    case "20":
                        savePushMessage(pushMsg, "");
                        break;
                    case "21":
                        savePushMessage(pushMsg, "");
                        break;
                    case "22":
                    case "32":
                        savePushMessage(pushMsg, "");
                        break;
                    case "24":
                    case "111":
                        savePushMessage(pushMsg, "");
                        break;
                    case "23":
                        savePushMessage(pushMsg, "");
                        break;
                    case "25":
                        savePushMessage(pushMsg, "");
                        break;
                    case "33":
                        savePushMessage(pushMsg, "");
                        break;
                    case "44":
                        savePushMessage(pushMsg, "");
                        break;
                    case "62":
                        savePushMessage(pushMsg, "");
                        break;
                    case "83":
                        savePushMessage(pushMsg, "");
                        break;
                    case "92":
                        savePushMessage(pushMsg, "");
                        break;
                    case "90":
                    case "91":
                        savePushMessage(pushMsg, "");
                        break;
                    case "119":
                        savePushMessage(pushMsg, "");
                        break;
                    case "107":
                    case "100":
                    case "101":
                    case "94":
                    case "112":
                    case "113":
                    case "114":
                    case "115":
                    case "116":
                    case "108":
                    case "104":
                    case "122":
                    case "123":
                    case "124":
                    case "88":
                    case "141":
                    case "142":
                    case "143":
                    case "144":
                    case "145":
                        savePushMessage(pushMsg, "");
                        break;
                    default:
                        savePushMessage(pushMsg, "");
                        break;
                }
                // The intent carries only the action and the default category. The payload is not
                // put on the intent; it exists only in the preference entries written above.
                if (!(type.equals("") && serviceCode.equals(""))) {
                    Intent intent = new Intent(actionName);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The activity is started from an Activity rather than the application
                    // context, so no new-task flag is needed.
                    top.startActivity(intent);
                } else {
                    launchApp(context, "com.easygroup.ngaripatient.beijinggc");//启动应用
                }
            } else {//当前没有Activity
                // With no current activity, nothing is saved and no screen is opened, but the
                // feedback below is still sent.
                LogUtils2.debug("MI-PUSH--主进程活跃中异常", pushMsg);
            }
        } else {//应用已不在前台
            if (!(StringUtils.isEmpty((CharSequence) type))) {
                LogUtils2.debug("", pushMsg);
                // These branches match the foreground switch: each stores the raw payload with an
                // empty module name.
                switch (type) {
                    case "10":
                        savePushMessage(pushMsg, "");
                        break;
                    case "11":
                        savePushMessage(pushMsg, "");
                        break;
                    case "12":
                        savePushMessage(pushMsg, "");
                        break;
                    case "13":
                        savePushMessage(pushMsg, "");
                        break;
                    case "17":
                        savePushMessage(pushMsg, "");
                        break;
                    case "15":
                        if (serviceCode.equals("")) {
                            savePushMessage(pushMsg, "");
                        } else {
                            savePushMessage(pushMsg, "");
                            savePushMessage(pushMsg, "");
                        }
                        break;
                    case "19":
                        savePushMessage(pushMsg, "");
                        break;
                    case "20":
                        savePushMessage(pushMsg, "");
                        break;
                    case "21":
                        savePushMessage(pushMsg, "");
                        break;
                    case "22":
                    case "32":
                    case "108":
                        savePushMessage(pushMsg, "");
                        break;
                    case "24":
                    case "111":
                        savePushMessage(pushMsg, "");
                        break;
                    case "23":
                        savePushMessage(pushMsg, "");
                        break;
                    case "25":
                        savePushMessage(pushMsg, "");
                        break;
                    case "33":
                        savePushMessage(pushMsg, "");
                        break;
                    case "44":
                        savePushMessage(pushMsg, "");
                        break;
                    case "83":
                        savePushMessage(pushMsg, "");
                        break;
                    case "92":
                        savePushMessage(pushMsg, "");
                        break;
                    case "89":
                        savePushMessage(pushMsg, "");
                        break;
                    case "90":
                    case "91":
                        savePushMessage(pushMsg, "");
                        break;
                    case "107":
                    case "100":
                    case "101":
                    case "94":
                    case "112":
                    case "113":
                    case "114":
                    case "115":
                    case "116":
                        savePushMessage(pushMsg, "");
                        break;
                    case "104":
                        savePushMessage(pushMsg, "");
                        break;
                    case "119":
                        savePushMessage(pushMsg, "");
                        break;
                    case "122":
                    case "123":
                    case "124":
                    case "141":
                    case "142":
                    case "143":
                    case "144":
                    case "145":
                        savePushMessage(pushMsg, "");
                        break;
                    default:
                        savePushMessage(pushMsg, "");
                        break;
                }
                // The app is launched after the payload is saved, so the stored entries are
                // already in place when it starts.
                launchApp(context, "com.easygroup.ngaripatient.beijinggc");//启动app
            }

        }

        // Feedback for the message's task id and message id is sent with action id 90001. It is
        // reached on the foreground path, with or without a current activity, and on the
        // background path.
        PushManager.getInstance().sendFeedbackMessage(context, gtTransmitMessage.getTaskId(), gtTransmitMessage.getMessageId(), 90001);
    }

    /**
     * 存储跳转后的模块以及处理给模块传递的值
     */
    private void savePushMessage(String msg, String moduleName) {
        // push_launcher is set to true and pushMsg holds the whole JSON text. Each call overwrites
        // both, so only the latest message is kept.
        PreferenceStore.getInstance().put("push_launcher", true);
        PreferenceStore.getInstance().put("pushMsg", msg);
        // The module name is written only when non-empty. With the empty names passed in this
        // class, any earlier flavor_rnmodule value is left as it was.
        if (!StringUtils.isEmpty((CharSequence) moduleName)) {
            PreferenceStore.getInstance().put("flavor_rnmodule", moduleName);
        }
    }


    /**
     * 打开相应的应用
     *
     * @param context
     * @param packageName
     */
    public void launchApp(Context context, String packageName) {
        // Starts the launch intent the package manager reports for the given package, using the
        // caller's context.
        context.startActivity(context.getPackageManager()
                .getLaunchIntentForPackage(packageName));
    }

    /**
     * 判断应用是否在前台
     */
    public static boolean isAppOnTop(Context context, String packageName) {
        // Asks the ActivityManager for up to 20 running tasks, most recent first.
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(20);
        // A fast check of the first task in the list, which the existing comment above calls the
        // foreground task.
        if (!taskList.isEmpty() && taskList.get(0).topActivity.getPackageName().equals(packageName)) {
            return true;
        }
        // The loop checks every returned task, the first again included. A match on the top
        // activity of any of them counts as "on top".
        for (ActivityManager.RunningTaskInfo task : taskList
                ) {
            if (task.topActivity.getPackageName().equals(
                    packageName)) {
                return true;
            }
        }
        // Reached when the list is empty or no task's top activity belongs to the package.
        return false;
    }


}
