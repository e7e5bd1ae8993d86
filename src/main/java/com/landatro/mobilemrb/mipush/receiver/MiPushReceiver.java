/*
 * Keeps the push SDK's latest message content, topic, alias, user account, registration id and
 * accepted time window in instance fields, updated by each callback. Two callbacks act beyond
 * that. A clicked notification stores its content in preferences under "pushContent" and passes
 * its extras, as JSON, to MiPushHelper. A successful registration result asks MiPushHelper to save
 * the device token.
 */
package com.landatro.mobilemrb.mipush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.mipush.MiPushHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import io.rong.push.platform.mi.MiMessageReceiver;

import java.util.List;

/**
 * @Description : 小米消息推送二次封装接收类
 */
public class MiPushReceiver extends MiMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        // The branches exclude each other, so only the first non-empty value among topic, alias
        // and user account is recorded; a message carrying both a topic and an alias updates
        // mTopic alone.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        String content = JSON.toJSONString(miPushMessage.getExtra());
        // The content is stored before the extras are checked, so it is persisted even when the
        // extras JSON is empty and no handling follows.
        PreferenceStore.getInstance().put("pushContent", mMessage);
        if (!StringUtils.isEmpty(content)) {
            // The helper receives the serialized extras map, not the message content.
            MiPushHelper.getInstance().handlePushMessage(context, content);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        LogUtils2.debug("MI-PUSH--", "接收消息成功");
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The size checks make a missing or short argument list yield null instead of throwing;
        // for example, accept-time with arguments ["08:00", "22:00"] gives cmdArg1 "08:00" and
        // cmdArg2 "22:00", while a one-element list leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Each branch records its argument only when the result code is 0, so a failed command
            // leaves the earlier value in place.
            if (miPushCommandMessage.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mAlias = cmdArg1;
            }

        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                // Unset also writes the argument into mAlias, so the field holds the alias named
                // by the last successful set or unset.
                mAlias = cmdArg1;
            }

        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // The base receiver handles the result first; the local bookkeeping below runs after it.
        super.onReceiveRegisterResult(context, miPushCommandMessage);

        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mRegId = cmdArg1;
                // The token is saved only after mRegId has been set from a successful
                // registration.
                MiPushHelper.getInstance().saveDeviceToken(context);
                LogUtils2.debug("MI-PUSH--regId ", mRegId);
            }
        }
    }
}
