/*
 * Holds the content and extra strings plus optional sender info shared by all the custom cards. It
 * converts them to and from UTF-8 JSON bytes for sending, and to and from a Parcel. Subclasses add
 * only a tag, a creator and two pass-through constructors.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the consult's custom card messages: a JSON content string and an extra string, sent as
 * {"content", "extra", "user"} like {@link TipsMessage}. Each card type only adds its tag.
 */
public abstract class CardMessage extends MessageContent {

    private String content;
    private String extra;

    /**
     * Missing keys leave a field null. Bytes that are not valid JSON are only logged, leaving
     * content and extra null. A user value that is not an object is logged after content and extra
     * were already read.
     */
    protected CardMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("content")) {
                setContent(json.optString("content"));
            }
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.d("JSONException", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Must read in the order writeToParcel writes: content, extra, user info.
     */
    protected CardMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset content or extra is absent
            // from the bytes and decodes back to null.
            json.put("content", getContent());
            json.put("extra", getExtra());
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    @Override
    public int describeContents() {
        return 0;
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
}
