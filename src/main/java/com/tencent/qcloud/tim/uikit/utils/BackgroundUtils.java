/*
 * Queries ActivityManager to tell whether a given activity is on top of the current task or a
 * given service is running; both checks return false for an empty class name.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class BackgroundUtils {
    /**
     * 判断栈顶Activity的类名是否包含指定类名
     * @param className 类名
     */
    public static boolean isActivityRunning(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read, and the test is a substring match on the short class name, so
        // a partial name such as "Chat" also matches.
        for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(1)) {
            if (info.topActivity.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 判断指定Service是否正在运行
     *
     * @param className 类名
     */
    public static boolean serviceRunning(Context ctx,String className) {
        if (TextUtils.isEmpty(className))
            return false;
        
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager
                .getRunningServices(1000);
        
        // Unlike the activity check, this needs the exact full class name and looks at no more
        // than 1000 running services.
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString()
                    .equals(className)) {
                return true;
            }
        }
        return false;
    }
}
