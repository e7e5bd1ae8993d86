/*
 * Receives callbacks from the GeTui push SDK and hands two of them to the shared GetuiPushHelper
 * singleton: pass-through messages that carry a payload, and the client id given to this device,
 * which is logged and then registered as the device token. Every other callback has an empty body,
 * so those events have no effect here.
 */
package com.landatro.mobilemrb.getui.service;

import android.content.Context;

import com.landatro.mobilemrb.getui.GetuiPushHelper;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zhuxing.baseframe.utils.LogUtils2;

/**
 * 接受个推服务
 */
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A message whose payload is null is dropped and never reaches the helper.
        if(msg.getPayload()!=null){
            GetuiPushHelper.getInstance().handleTransmitMessage(context,msg);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils2.debug(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        GetuiPushHelper.getInstance().registerDeviceToken(context,clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
