/*
 * Forms URLs from the stored base URL and a path, adding fixed app, plat, partner and format
 * values plus the stored token and, when present, the ticket. The append methods build that URL
 * and then add extra key and value pairs, URL-encoding only the values. appendParamsForService can
 * also swap the /consult/ segment for the prefix that getServicePrefix picks from a service name.
 */
package com.landatro.mociremrb.net;

import android.text.TextUtils;

import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;

import java.net.URLEncoder;

/**
 * URL 构建工具 — 拼接 token/ticket 到 URL
 */
public class UrlBuilder {
    private static final String APP = "YOUR_APP_ID";
    private static final String PARTNER = "YOUR_PARTNER_ID";

    /**
     * 构建完整 URL（含 token、ticket）
     */
    public static String buildUrl(String path) {
        // The token is read without a default, unlike in buildUrlWithDefaults, and neither token
        // nor ticket is URL-encoded.
        String token = PreferenceStore.getInstance().getString("token");
        String ticket = PreferenceStore.getInstance().getString("ticket", "");
        StringBuffer url = new StringBuffer(BaseApplication.getBaseUrl());
        // Example: path "/x" with token T and ticket K gives the base followed by
        // "/x?app=YOUR_APP_ID&plat=AD&partner=YOUR_PARTNER_ID&format=json&token=T&ticket=K".
        url.append(path + "?");
        url.append("app=");
        url.append(APP);
        url.append("&");
        url.append("plat=");
        url.append("AD");
        url.append("&");
        url.append("partner=");
        url.append(PARTNER);
        url.append("&");
        url.append("format=");
        url.append("json");
        url.append("&");
        url.append("token=");
        url.append(token);
        // An empty or missing ticket leaves out the whole &ticket= pair.
        if (!TextUtils.isEmpty(ticket)) {
            url.append("&");
            url.append("ticket=");
            url.append(ticket);
        }
        return url.toString();
    }

    /**
     * 构建完整 URL（含 token、ticket）— token 缺省为空串
     */
    public static String buildUrlWithDefaults(String path) {
        // Same output as buildUrl, except that a missing token becomes an empty string, so the
        // fixed part ends in "token=".
        String token = PreferenceStore.getInstance().getString("token", "");
        String ticket = PreferenceStore.getInstance().getString("ticket", "");
        StringBuffer url = new StringBuffer(BaseApplication.getBaseUrl());
        url.append(path + "?");
        url.append("app=");
        url.append(APP);
        url.append("&");
        url.append("plat=");
        url.append("AD");
        url.append("&");
        url.append("partner=");
        url.append(PARTNER);
        url.append("&");
        url.append("format=");
        url.append("json");
        url.append("&");
        url.append("token=");
        url.append(token);
        if (!TextUtils.isEmpty(ticket)) {
            url.append("&");
            url.append("ticket=");
            url.append(ticket);
        }
        return url.toString();
    }

    /**
     * 追加参数到 URL
     */
    public static String appendParams(String url, String[] keys, String[] values) {
        // Starts from buildUrl, so here the token is read without a default.
        StringBuffer sb = new StringBuffer(buildUrl(url));
        if (keys != null && keys.length > 0) {
            try {
                // values must be at least as long as keys and hold no null. Otherwise the
                // exception is caught, and the URL is returned with the pairs before the failing
                // one, plus that key's "&key=" already appended.
                for (int i = 0; i < keys.length; i++) {
                    sb.append("&" + keys[i] + "=");
                    // Keys are added as given; only values are encoded, as UTF-8.
                    sb.append(URLEncoder.encode(values[i], "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 追加参数到 URL（用于指定 servicePrefix 的构建）
     */
    public static String appendParamsForService(String servicePrefix, String url, String[] keys, String[] values) {
        String baseUrl = buildUrlWithDefaults(url);
        String replacedUrl = baseUrl;
        String replaced = getServicePrefix(servicePrefix);
        // getServicePrefix returns "/consult/" for null, empty or unknown names, and in that case
        // no replacement is made.
        if (replaced != null && !"".equals(replaced) && !"/consult/".equals(replaced)) {
            // String.replace swaps every "/consult/" in the whole URL, base and query included.
            // With "nurse", "/consult/fragment/order/cancelconsult" becomes
            // "/nurseconsult/fragment/order/cancelconsult". "/furthconsult/" is untouched, because
            // its "consult/" does not follow a slash.
            replacedUrl = replacedUrl.replace("/consult/", replaced);
        }
        StringBuffer sb = new StringBuffer(replacedUrl);
        if (keys != null && keys.length > 0) {
            try {
                for (int i = 0; i < keys.length; i++) {
                    sb.append("&" + keys[i] + "=");
                    sb.append(URLEncoder.encode(values[i], "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 追加参数到 base URL — 不替换 /consult/
     */
    public static String appendParamsToBase(String servicePrefix, String url, String[] keys, String[] values) {
        // servicePrefix is never read, so the result equals appendParamsForService when no rewrite
        // applies.
        String baseUrl = buildUrlWithDefaults(url);
        StringBuffer sb = new StringBuffer(baseUrl);
        if (keys != null && keys.length > 0) {
            try {
                for (int i = 0; i < keys.length; i++) {
                    sb.append("&" + keys[i] + "=");
                    sb.append(URLEncoder.encode(values[i], "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 根据服务类型名获取接口前缀
     */
    public static String getServicePrefix(String serviceName) {
        // Names are matched exactly and case-sensitively: "nurse" and "quickDoctor" map to their
        // own prefixes, and anything else, null included, falls through to "/consult/".
        if (serviceName != null && !"".equals(serviceName)) {
            if ("nurse".equals(serviceName)) {
                return "/nurseconsult/";
            } else if ("quickDoctor".equals(serviceName)) {
                return "/quick/consult/";
            }
        }
        return "/consult/";
    }
}
