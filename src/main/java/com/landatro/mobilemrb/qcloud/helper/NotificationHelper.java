/*
 * Shows a system notification built with NotificationCompat. showNotification sets the title and
 * text, maximum priority, and the default sound, vibration and lights, then chooses the tap
 * behaviour from type. On Android O and later it also registers a channel named after the app
 * package before posting. launchMainApp starts the package's launcher activity directly. Every
 * notification uses id 1, so a new one replaces the previous one.
 */
package com.landatro.mobilemrb.qcloud.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.common.resources.R;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.LogUtils2;

public class NotificationHelper {

    /**
     * 根据消息类型，弹出相应的通知信息
     */
    public static void showNotification(Context context, String title, String content, String type, String orderUuid) {
        // Any failure, including a null type reaching the switch, is caught and only printed. The
        // caller therefore never sees an exception, and in that case no notification appears.
        try {
            String packageName = "";
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setTicker("")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX)//设置该通知优先级
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.lanch_icon);

            // Prepare intent which is triggered if the
            // notification is selected

            switch (type) {
                // For distanceNotify the app is opened at once instead of attaching a tap intent,
                // so this notification has no content intent. The same happens for any type other
                // than the two listed.
                case "distanceNotify":
                    launchMainApp(context);
                    break;
                case "localNotify":
                    try {
                        // MainActivity is loaded by class name. If loading fails, the notification
                        // is still posted, just without a tap action.
                        Intent intent2 = new Intent(context, Class.forName("com.landatro.mobilemrb.ui.main.MainActivity"));
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pIntent2 = PendingIntent.getActivity(context, 0, intent2, 0);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder.setContentIntent(pIntent2);
                        } else {
                            builder.setContentIntent(pIntent2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            try {
                // The package name is read through the application context, not the passed
                // context, and is used as the channel id. If the lookup fails, it stays empty.
                PackageInfo packageInfo = BaseApplication.appContext
                        .getPackageManager()
                        .getPackageInfo(BaseApplication.appContext.getPackageName(), 0);
                packageName = packageInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The package name serves as both the channel id and its visible name. Below O,
                // the builder's own priority and defaults control how the notification is
                // presented.
                NotificationChannel channel = new NotificationChannel(packageName, packageName, NotificationManager.IMPORTANCE_DEFAULT);
                nm.createNotificationChannel(channel);
                builder.setChannelId(packageName);
            }
            nm.notify(1, builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void launchMainApp(Context context) {
        Intent launchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // that case is only logged.
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        } else {
            LogUtils2.debug("推送-点击异常","launchIntent==null");
        }
    }

}
