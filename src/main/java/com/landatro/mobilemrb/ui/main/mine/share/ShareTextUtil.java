/*
 * Builds the share title and share body text by filling string templates from the chat UI
 * library's resources with this app's name.
 */
package com.landatro.mobilemrb.ui.main.mine.share;

import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

/**
 * 分享文案工具类
 **/

public class ShareTextUtil {

    public static String getShareTitle() {
        // The template's placeholder receives the app name resolved from this app's own resources.
        String format = ResourceUtils.getString(R.string.txt_share_title);
        return String.format(format, ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire));
    }

    public static String getShareContent() {
        String format = ResourceUtils.getString(R.string.txt_share_content);
        return String.format(format, ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire));
    }
}
