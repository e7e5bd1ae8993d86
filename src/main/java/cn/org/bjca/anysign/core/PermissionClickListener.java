/*
 * Dialog button listener that closes the whole signing UI when the camera permission is still not
 * granted at the moment of the click. If the permission has been granted, the click does nothing
 * further here.
 */
package cn.org.bjca.anysign.core;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * PermissionClickListener：权限请求窗口监听器
 * <br/>
 * 功能：点击对话框按钮时，若未获得相机权限则执行 dismissAll
 */
final class PermissionClickListener implements DialogInterface.OnClickListener {
    // 手写输入 API 实例
    private BJCAAnySignAbsSingleInputApi api;

    PermissionClickListener(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (ContextCompat.checkSelfPermission(this.api.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.api.dismissAll();
        }
    }
}
