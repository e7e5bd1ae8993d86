/*
 * Gathers the string keys for HTTP request parameters as constants of an annotation type, so
 * callers write HttpParam.PAGE_NUM instead of the literal. Each value is the exact, case-sensitive
 * key spelling, and all of them differ.
 */
package com.landatro.mociremrb.bean.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation from class files, but these fields are compile-time
 * constants inlined at each use, so callers must be rebuilt when a value changes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HttpParam {

    String PAGE_NUM = "pageNum";
    String PAGE_SIZE = "pageSize";
    String APP = "app";
    String APP_CODE = "appCode";
    String APP_VERSION = "appVersion";
    String CHARSET = "charset";
    String CITY = "city";
    String DATASOURCE = "dataSource";
    String DEVICE_CODE = "deviceCode";
    String DEVICE_ID = "deviceId";
    String DEVICE_MODEL = "deviceModel";
    String LATITUDE = "latitude";
    String LOCATION_CODE = "locationCode";
    String LONGITUDE = "longitude";
    String MOBILE = "mobile";
    String PROVINCE = "province";
    String SYS_VERSION = "sysVersion";
    String USERID = "userId";
    String VERSION = "version";
    String HOSPITAL_NO = "hospitalNo";
    String PID = "pid"; // PID
    String VALIDCODE = "validCode"; // 验证码
    String PASSWORD = "password"; // 密码
    String PAGE_VERSION = "pageVersion"; // 页面版本号
    String PARTNER = "partner"; // 合作方
    String TICKET = "ticket"; // 会话
    String MSAHOST = "msaHost";
    String PLAT = "plat";
    String CLOUDIMAGEFLAG = "cloudImageFlag";
    String PUSH_DEVICE_TOKEN = "pushDeviceToken";
    String PUSH_PLAT_TYPE = "pushPlatType";
    String PRIVATE_KEY = "privateKey";
}
