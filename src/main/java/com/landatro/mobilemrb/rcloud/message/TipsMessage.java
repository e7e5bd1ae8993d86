/*
 * Defines the chat message type registered as "Mocire:TipsMsg", carrying a content string, an
 * extra string and optional user info. encode writes these as a UTF-8 JSON object, and the byte[]
 * constructor reads the same keys back. writeToParcel and the Parcel constructor copy the same
 * three values in the same order. The providers parse content and extra as JSON themselves.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName: TipsMessage
 * Description: 其它类型文本消息
 */
@MessageTag(value = "Mocire:TipsMsg", flag = 3)
public class TipsMessage extends MessageContent {

    /**
     * Holds a JSON string that the providers parse for fields such as tips, type, flag and extras.
     */
    private String content;
    private String extra;//拓展参数

    /**
     * Needed for Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<TipsMessage> CREATOR = new Parcelable.Creator<TipsMessage>() {
        @Override
        public TipsMessage createFromParcel(Parcel source) {
            return new TipsMessage(source);
        }

        @Override
        public TipsMessage[] newArray(int size) {
            return new TipsMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", this.getContent());
            json.put("extra", this.getExtra());
            // The user key is written only when user info is present.
            if (this.getJSONUserInfo() != null) {
                json.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the keys already added are still encoded.
            Log.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");    //将 json 转换成 byte 数组
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned only if the UTF-8 encoding fails.
        return null;
    }

    public TipsMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A key missing from the payload leaves its field null; a parse failure is logged and
            // the message stays empty.
            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));
            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
        }
    }

    /**
     * Message content 的自定义消息类的构造方法，必须提供一个参数为 Parcel 的构造方法。
     */
    public TipsMessage(Parcel in) {
        // The read order must match writeToParcel: content, extra, then user info.
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * 将消息内容写入 Parcel。
     *
     * @param dest  写入传递的 Parcel
     * @param flags 传递的额外参数
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
