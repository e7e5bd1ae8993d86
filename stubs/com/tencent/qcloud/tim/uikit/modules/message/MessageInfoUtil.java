package com.tencent.qcloud.tim.uikit.modules.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class MessageInfoUtil {

    /** A custom message carrying the JSON text data. */
    public static V2TIMMessage buildGroupCustomMessage(String data) {
        return V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The chat row of a message, or null for one that has nothing to show. Text, image, sound and
     * file messages get the types 1, 2, 3 and 6 and their RongCloud-style names (as the server
     * history does). A custom message keeps its data as extra; when the data is JSON its "type"
     * (a consult card or tip), "tipsType", "statusOther" and "content"/"tips" are read.
     */
    public static MessageInfo createMessageInfo(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(message);
        info.setId(message.getMsgID());
        info.setSelf(message.isSelf());
        info.setFromUser(message.getSender());
        info.setFaceUrl(message.getFaceUrl());
        info.setMsgTime(message.getTimestamp());
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setType("RC:TxtMsg");
                info.setExtra(message.getTextElem().getText());
                info.setContent(message.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setType("RC:ImgMsg");
                info.setDataPath(message.getLocalPath());
                info.setExtra("[图片]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                info.setType("RC:VcMsg");
                info.setDataPath(message.getLocalPath());
                info.setExtra("[语音]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                info.setMsgType(MessageInfo.MSG_TYPE_FILE);
                info.setType("RC:FileMsg");
                info.setDataPath(message.getLocalPath());
                info.setFileName(message.getFileName());
                info.setExtra("[文件]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                readCustom(info, new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
                break;
            default:
                return null;
        }
        return info;
    }

    private static void readCustom(MessageInfo info, String data) {
        info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
        info.setExtra(data);
        JSONObject json = null;
        try {
            Object parsed = JSON.parse(data);
            if (parsed instanceof JSONObject) {
                json = (JSONObject) parsed;
            }
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            info.setContent(data);
            return;
        }
        if (json.getInteger("type") != null) {
            info.setMsgType(json.getInteger("type"));
        }
        if (json.getInteger("tipsType") != null) {
            info.setTipsType(json.getInteger("tipsType"));
        }
        info.setStatusOther(json.getString("statusOther"));
        info.setContent(json.containsKey("tips") ? json.getString("tips") : json.getString("content"));
    }

    /** Whether the message is a call invitation that is only meant for users online (custom data with "businessID":"av_call" and "onlineUserOnly"). */
    public static boolean isOnlineIgnoredDialing(V2TIMMessage message) {
        if (message == null || message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return false;
        }
        try {
            JSONObject json = JSON.parseObject(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
            return json != null && "av_call".equals(json.getString("businessID")) && json.getBooleanValue("onlineUserOnly");
        } catch (Exception e) {
            return false;
        }
    }
}
