/*
 * Mirrors the camera's running state into api.running whenever the camera reports a change; focus
 * changes are received but ignored.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback.CameraStateCallback;

/**
 * CameraStateListener：相机状态监听器
 * <br/>
 * 功能：执行相机状态变化后的回调
 */
final class CameraStateListener implements CameraStateCallback {
    // 手写输入 API 实例
    private BJCAAnySignAbsSingleInputApi api;

    CameraStateListener(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void onRunningChanged(boolean isRunning) {
        BJCAAnySignAbsSingleInputApi api = this.api;
        boolean tmpIsRunning = isRunning;

        // 相机运行状态切换的回调
        if (tmpIsRunning) {
            api.running = true;
        } else {
            api.running = false;
        }
    }

    @Override
    public final void onFocusChanged(boolean isFocus) {
        // 相机聚焦状态切换的回调
    }
}
