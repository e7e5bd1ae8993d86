/*
 * Shows MaterialDialog confirmations with a default confirm label and an optional cancel action,
 * from either plain strings or string resource ids, and returns null when the context's activity
 * is no longer alive.
 */
package com.landatro.mobilemrb.common;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mociremrb.common.AppUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

public class DialogHelper {

    public static MaterialDialog showMaterialDialog(Context context, String title, String content,
                                                    String okText, String cancelText, MaterialDialog.SingleButtonCallback okCallback,
                                                    MaterialDialog.SingleButtonCallback cancelCallback) {
        // Returns null instead of a dialog when AppUtils reports the activity dead, so callers
        // must handle null.
        if (!AppUtils.isActivityAlive(context)) {
            return null;
        }
        okText = TextUtils.isEmpty(okText) ? "确定" : okText;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .a(title)
                .b(content)
                .c(okText)
                .a(okCallback);
        // A null or empty cancelText gives a dialog with only the confirm action, and
        // cancelCallback is then ignored.
        if (TextUtils.isEmpty(cancelText)) {
            return builder.c();
        } else {
            return builder.e(cancelText).b(cancelCallback).c();
        }
    }

    /**
     * 参数为字符串资源 id
     */
    public static MaterialDialog showMaterialDialogByResId(Context context, int title, int content,
                                                           int okText, int cancelText, MaterialDialog.SingleButtonCallback okCallback,
                                                           MaterialDialog.SingleButtonCallback cancelCallback) {
        // Resolves every id through ResourceUtils and delegates, so the string-based defaults
        // apply to the resolved texts.
        return showMaterialDialog(context, ResourceUtils.getString(title), ResourceUtils.getString(content),
                ResourceUtils.getString(okText), ResourceUtils.getString(cancelText), okCallback, cancelCallback);
    }
}
