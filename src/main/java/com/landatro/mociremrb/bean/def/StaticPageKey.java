/*
 * Keys for static page settings, such as ad type, theme colours, download links and switches, held
 * as inlined compile-time string constants.
 */
package com.landatro.mociremrb.bean.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 常量
@Retention(RetentionPolicy.SOURCE)
public @interface StaticPageKey {

    //staticPage
    String AD_TYPE = "ad_type";
    /**
     * Two screen-width variants of the android ad type value, beside the plain "android" of
     * AD_TYPE_1.
     */
    String AD_TYPE_0_720 = "android720";
    String AD_TYPE_0_1080 = "android1080";
    String AD_TYPE_1 = "android";
    String INSTRUCTION = "instruction";
    String LAW_CLAUSE = "law_clause";
    String OPEN_DATA_DESC = "open_data_desc";
    String MAIN_COLOUR = "main_colour";
    String SECOND_COLOUR_ONE = "second_colour_one";
    String SECOND_COLOUR_TWO = "second_colour_two";
    String SECOND_COLOUR_THREE = "second_colour_three";
    String APP_DOWNLOAD_URL = "app_download_url";
    String APP_DOWNLOAD_QR_URL = "app_download_qr_url";
    String APP_ICON = "app_icon";
    /**
     * Unlike the word keys around it, this value is a numeric code string.
     */
    String ChaoYangNotice = "10052";
    String KEY_WORD = "keyWord";
    String PRIVATE_KEY_SWITCH = "privateKeySwitch";

    String Face_Switch = "face_switch";
    String Face_Introduce_Url = "face_introduce_url";

    String medicalViewTime = "medicalViewTime";//探视时间


}
