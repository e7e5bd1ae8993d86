/*
 * Static helpers for three prompts: one sends the user to the location-services settings, one to
 * this app's settings page to grant location permission, and one asks a guest to log in and opens
 * LoginActivity. The first two build a fresh AlertDialog on each call, while the guest prompt
 * keeps one LoginMessageDialog in a static field and reuses it while it is showing.
 */
package com.landatro.mobilemrb.common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.view.LoginMessageDialog;
import com.easygroup.ngaripatient.beijinggc.R;

public class PermissionDialogs {
    /**
     * Shared across calls so repeated guest prompts do not stack; it keeps the context it was
     * created with until it is replaced.
     */
    private static LoginMessageDialog loginPromptDialog;

    public static void showLocationServiceDialog(final Context context){
        new AlertDialog.Builder(context)
                .setTitle("手机未开启位置服务")
                .setMessage("请在 设置-位置信息 (将位置服务打开)")
                .setNegativeButton("取消",null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent locationIntent = new Intent();
                        locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no activity handles the location settings action, the general
                        // settings screen is tried, and a failure there is only printed.
                        try {
                            context.startActivity(locationIntent);
                        } catch (ActivityNotFoundException e) {
                            locationIntent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                context.startActivity(locationIntent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).show();

    }

    public static void showLocationPermissionDialog(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher_app);
        builder.setTitle("手机已关闭位置权限");
        builder.setMessage("请在 设置-应用权限 (将位置权限打开)");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and above open the app details page for this package; the older branch
                // targets the legacy settings class with the package name as an extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    public static void showGuestLoginDialog(final Context context){
        // A new dialog is built when none exists or the last one was closed; a dialog that is
        // still showing is reused, so only one guest prompt appears at a time.
        if(loginPromptDialog == null || !loginPromptDialog.isShowing()){
            loginPromptDialog = new LoginMessageDialog(context);
        }
        loginPromptDialog.show();
        // The listener is set after show() and replaced on each call; it opens LoginActivity with
        // is_guest_type "0" and then closes the prompt.
        loginPromptDialog.setLoginMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转登录界面
                Intent intent = new Intent(context,LoginActivity.class);
                intent.putExtra("is_guest_type","0");
                context.startActivity(intent);
                loginPromptDialog.dismiss();
            }
        });
    }
}
