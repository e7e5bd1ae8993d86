package com.zhuxing.baseframe.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.text.TextUtils;

import com.zhuxing.baseframe.BaseApplication;

/**
 * Facts about this app and the apps installed beside it.
 */
public class AppInfoUtils {

    public static boolean isAppInstalled(String packageName) {
        try {
            BaseApplication.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This app's version name, or "" when it can't be read. */
    public static String getVersionName() {
        Context context = BaseApplication.appContext;
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** This app's label. */
    public static String getAppName() {
        Context context = BaseApplication.appContext;
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** True when the network goes through an HTTP proxy. */
    public static boolean isProxyEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ProxyInfo proxy = manager == null ? null : manager.getDefaultProxy();
        if (proxy != null && !TextUtils.isEmpty(proxy.getHost()) && proxy.getPort() > 0) {
            return true;
        }
        String host = System.getProperty("http.proxyHost");
        return !TextUtils.isEmpty(host);
    }
}
