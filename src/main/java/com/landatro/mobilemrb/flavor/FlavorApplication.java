/*
 * Sets up push, the RongCloud helper, H5 bridge routing and the TIM login manager when
 * releaseResources runs; onCreate adds nothing beyond the parent's own setup.
 */
package com.landatro.mobilemrb.flavor;

import com.galritia.hybrid.WebviewBridgeActivity;
import com.landatro.mobilemrb.getui.GetuiPushHelper;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mocire.jsbridge.JsBridgeHandler;
import com.landatro.mociremrb.BusinessApplication;
import com.zhuxing.baseframe.utils.RomUtil;

/**
 * 渠道Application,初始化推送与IM
 */
public class FlavorApplication extends BusinessApplication {
    //TIM应用ID(正式及灰度环境)
    private static final int TIM_SDK_APP_ID_ONLINE = 0;
    //TIM应用ID(其他环境)
    private static final int TIM_SDK_APP_ID_TEST = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void releaseResources() {
        initHttpClient();
        RongCloudHelper.init(this);//融云helper
        // The H5 pages' bridge commands that the bridge page doesn't handle itself go to the JS bridge.
        WebviewBridgeActivity.setHyBridListener((context, serviceCode, message, webView) ->
                JsBridgeHandler.getInstance().handleMessage(context, serviceCode, message, webView, context));

        // Only the "_gray" and "_online" suffixes select TIM_SDK_APP_ID_ONLINE; any other suffix,
        // including null (String.equals on a null argument is false), falls through to the test
        // id, while the same tag string is passed in both branches.
        if ("_gray".equals(getEnvSuffix()) || "_online".equals(getEnvSuffix())) {
            ImLoginManager.getInstance().init(this, TIM_SDK_APP_ID_ONLINE, "02110005_1");//正式及灰度环境
        } else {
            ImLoginManager.getInstance().init(this, TIM_SDK_APP_ID_TEST, "02110005_1");//其他环境
        }
    }
    /**
     * 按系统类型初始化推送
     */
    private void initHttpClient() {
        // Despite its name, this method only starts Getui push, and only when the ROM type is
        // "sys_else"; every other ROM type leaves it without effect.
        switch (RomUtil.getRomType()) {
            case "sys_else":
                //初始化个推
                GetuiPushHelper.getInstance().initPush(this);
                break;
        }
    }




}
