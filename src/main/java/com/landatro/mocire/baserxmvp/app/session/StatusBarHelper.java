/*
 * Applies status bar settings to an activity through ImmersionBar, with one settings chain on API
 * 23 (M) and above and another below it. setStatusBarWithView also works with a placeholder view
 * supplied by the caller: on M and above it paints the view with a color resource, and below M it
 * clears the view's background. Both methods return silently when the activity is null. The view
 * must be non-null, because it is used before any check.
 */
package com.landatro.mocire.baserxmvp.app.session;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gyf.barlibrary.ImmersionBar;
import com.zhuxing.baseframe.R;

/**
 * 状态栏 工具帮助类
 */
public class StatusBarHelper {
    /**
     * 设置状态栏颜色
     */
    public static void setStatusBar(Activity activity) {
        if (activity == null) return;
        // The platform supports dark status bar icons only from API 23, so older devices get a
        // tinted bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersionBar.with(activity)
                    .b(true) // 状态栏字体是深色，不写默认为亮色
                    .c(R.color.black) //状态栏颜色，不写默认透明色
                    .a() // 不添加默认状态栏字体颜色为浅灰色
                    .c(true) // 包含了键盘，不写默认为false
                    .b();
        } else {
            ImmersionBar.with(activity)
                    .a(0.3f) //状态栏字体不为深色时（即状态栏字体为浅灰色、白色时），状态栏颜色的透明度
                    .a() // 不写默认状态栏字体像素为浅灰色
                    .c(true) // 默认为false
                    .b();
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param barView 颜色View
     */
    public static void setStatusBarWithView(Activity activity, View barView, int color) {
        if (activity == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // color must be a color resource id; it is resolved through ContextCompat.getColor, so
            // a raw ARGB value would fail the resource lookup.
            barView.setBackgroundColor(ContextCompat.getColor(activity, color));
            ImmersionBar.with(activity)
                    .a(barView) //状态栏颜色
                    .b(true) // 状态栏字体是深色，不写默认为亮色
                    .a(R.color.translate) //状态栏颜色，不写默认透明色
                    .c(true) // 默认为false
                    .b();
        } else {
            // Below M the placeholder gets no fill, so it does not keep a color chosen for the
            // dark-text case.
            barView.setBackground(null);
            ImmersionBar.with(activity)
                    .a(barView) //状态栏颜色
                    .a(0.3f) //状态栏字体为深色时，状态栏颜色的透明度
                    .a(R.color.translate) //状态栏颜色，不写默认透明色
                    .c(true) // 默认为false
                    .b();
        }
    }
}
