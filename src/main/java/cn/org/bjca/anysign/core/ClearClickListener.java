/*
 * Click listener that clears the api's doodle view each time the bound view is clicked.
 */
package cn.org.bjca.anysign.core;

import android.view.View;

/**
 * ClearClickListener：清除事件监听器
 * <br/>
 * 功能：用于设定按下清除按钮后事件的响应函数
 */
final class ClearClickListener implements View.OnClickListener {
    // 手写输入 API 实例
    private BJCAAnySignAbsSingleInputApi api;

    ClearClickListener(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void onClick(View view) {
        this.api.doodleView.clear();
    }
}
