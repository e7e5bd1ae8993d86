/*
 * Decodes a UTF-8 JSON body into callId and reason, using HANGUP when reason is missing, unknown
 * or the JSON fails, and encodes those two keys back.
 */
package io.rong.calllib.message;


import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for RongCloud CallKit/CallLib (not served by the registry): call records only, no media. */
@MessageTag(value = "RC:VCHangup", flag = 0)
public class CallHangupMessage extends MessageContent {

    private String callId;
    private RongCallCommon.CallDisconnectedReason hangupReason;

    /** Decodes {callId, reason} where reason is the name of a CallDisconnectedReason. */
    public CallHangupMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            callId = json.optString("callId", null);
            String reason = json.optString("reason", null);
            for (RongCallCommon.CallDisconnectedReason value : RongCallCommon.CallDisconnectedReason.values()) {
                if (value.name().equals(reason)) {
                    hangupReason = value;
                }
            }
        } catch (JSONException e) {
            android.util.Log.e("RongCallClient", "not a RC:VCHangup message", e);
        }
        if (hangupReason == null) {
            hangupReason = RongCallCommon.CallDisconnectedReason.HANGUP;
        }
    }

    public String getCallId() {
        return callId;
    }

    public RongCallCommon.CallDisconnectedReason getHangupReason() {
        return hangupReason;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callId", callId);
            json.put("reason", hangupReason.name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
