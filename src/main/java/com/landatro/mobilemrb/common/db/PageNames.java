package com.landatro.mobilemrb.common.db;

import java.util.HashMap;
import java.util.Map;

/**
 * The names the bury points give the app's screens: a screen's class name (or the variant keys
 * BuryPointStore builds for screens with several views) to the page name recorded. A screen not
 * listed keeps its class name.
 */
public class PageNames {

    public static final Map<String, String> pages = new HashMap<>();

    static {
        pages.put("FlashActivity", "启动页");
        pages.put("GuestModeActivity", "游客首页");
        pages.put("LoginActivity", "登录");
        pages.put("VerifyLoginActivity", "验证码登录");
        pages.put("RegisterActivity01", "注册");
        pages.put("RegisterActivity02", "找回密码");
        pages.put("HomeFragment", "首页");
        pages.put("HomeRevisionFragment", "首页");
        pages.put("EmrFragment01", "病历-列表");
        pages.put("EmrFragment02", "病历-时间轴");
        pages.put("NewsFragment", "消息");
        pages.put("MineFragment", "我的");
        pages.put("HtmlActivityForHelp", "帮助");
        pages.put("ReactNativeActivity", "服务");
        pages.put("MedInstructionActivity", "用药指导");
    }
}
