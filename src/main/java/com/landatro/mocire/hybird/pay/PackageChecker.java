/*
 * Reports whether a package name appears among the packages PackageManager lists as installed, by
 * copying every package name into a list and testing membership.
 */
package com.landatro.mocire.hybird.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查应用是否安装
 *
 */
public class PackageChecker {

    /**
     * 判断应用是否已经安装
     *
     * @param context     上下文（Activity）
     * @param packageName 包名（比如  "com.tencent.mm"）
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for no extra package details, since only the names are used.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // A null package list leaves pName empty, so the result is false.
        if (pName.contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }
}
