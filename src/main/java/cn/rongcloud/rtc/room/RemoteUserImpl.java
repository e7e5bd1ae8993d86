/*
 * Tracks the input streams a remote user publishes and lets callers find, remove or release them.
 * Mutators change the streams list directly, while getStreams and every lookup work on a copied
 * snapshot. fromJson builds a user from a JSON array of resources, skipping the application type.
 * Switching between the normal and the tiny video stream is handed to RTCEngine for the video
 * stream tagged "RongCloudRTC". Every stored stream must be a RemoteStream, since several methods
 * cast to it.
 */
package cn.rongcloud.rtc.room;

import android.text.TextUtils;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.engine.RTCEngine;
import cn.rongcloud.rtc.room.stream.DataStream;
import cn.rongcloud.rtc.room.stream.RemoteStream;
import cn.rongcloud.rtc.room.stream.VideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远端用户终端用户信息的封装，用于描述远端用户信息，提供流相关的操作
 *
 */
public class RemoteUserImpl extends BaseUser implements RCRTCRemoteUser {

    /**
     * Plain ArrayList; getStreams hands out copies so callers cannot change it.
     */
    private List<RCRTCInputStream> streams = new ArrayList<>();

    /**
     * 远端用户终端用户信息的封装
     *
     * @param userId   用户 ID
     * @param userName 用户名称
     */
    public RemoteUserImpl(String userId, String userName) {
        super(userId, userName);
    }

    /**
     * Duplicates are not checked, so one stream can be added twice. A stream with an empty tag
     * also records the user in the engine's tagMap with an empty value.
     */
    public boolean addStream(RCRTCInputStream stream) {
        // tag 为空的流来自 2.0 版本的用户
        if (TextUtils.isEmpty(stream.getTag())) {
            RTCEngine.getInstance().tagMap.put(getUserId(), "");
            FinLog.d("RCRemoteUserImpl", "2.0 version's user :: " + getUserId());
        }
        RTCEngine.getInstance().ensureInitialized();
        return streams.add(stream);
    }

    /**
     * Only the first stream matching both id and media type is released and removed; if nothing
     * matches, the method does nothing.
     */
    public void removeStream(String streamId, RCRTCMediaType type) {
        RTCEngine.getInstance().ensureInitialized();
        Iterator<RCRTCInputStream> iterator = streams.iterator();
        while (iterator.hasNext()) {
            RemoteStream stream = (RemoteStream) iterator.next();
            if (TextUtils.equals(streamId, stream.getStreamId()) && type == stream.getMediaType()) {
                stream.release();
                iterator.remove();
                break;
            }
        }
    }

    public void releaseStreams() {
        RTCEngine.getInstance().ensureInitialized();
        // Each stream is released before the list is cleared, so no released stream stays
        // reachable here.
        for (RCRTCInputStream stream : streams) {
            ((RemoteStream) stream).release();
        }
        streams.clear();
    }

    @Override
    public boolean containsStream(RCRTCInputStream stream) {
        // Matches with equals against a snapshot copy.
        return getStreams().contains(stream);
    }

    @Override
    public void switchToNormalStream(IRCRTCResultCallback callback) {
        switchStream(false, callback);
    }

    @Override
    public void switchToTinyStream(IRCRTCResultCallback callback) {
        switchStream(true, callback);
    }

    private void switchStream(boolean isTiny, IRCRTCResultCallback callback) {
        // If no video stream carries that tag, null is passed on to the engine.
        RCRTCInputStream stream = getStream("RongCloudRTC", RCRTCMediaType.VIDEO);
        RTCEngine.getInstance().switchStream(isTiny, stream, callback);
    }

    @Override
    public List<RCRTCInputStream> getStreams() {
        return new ArrayList<>(streams);
    }

    @Override
    public RCRTCInputStream getStream(String tag, RCRTCMediaType type) {
        // Returns the first stream whose tag and media type both match, or null; TextUtils.equals
        // counts two null tags as equal.
        for (RCRTCInputStream stream : getStreams()) {
            if (TextUtils.equals(stream.getTag(), tag) && ((RemoteStream) stream).getMediaType() == type) {
                return stream;
            }
        }
        return null;
    }

    public void release2() {
        RTCEngine.getInstance().ensureInitialized();
        releaseStreams();
    }

    /**
     * The user name is always null. A null or empty json gives a user with no streams. Each
     * element needs msid, mediaType, uri and state, while tag defaults to "". A JSONException
     * stops parsing but keeps the streams already added.
     */
    public static RemoteUserImpl fromJson(String userId, String json) {
        RemoteUserImpl remoteUser = new RemoteUserImpl(userId, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String msId = jsonObject.getString("msid");
                    int mediaType = jsonObject.getInt("mediaType");
                    String uri = jsonObject.getString("uri");
                    String tag = "";
                    if (jsonObject.has("tag")) {
                        tag = jsonObject.getString("tag");
                    }
                    RCRTCResourceState state = RCRTCResourceState.valueOf(jsonObject.getInt("state"));

                    RemoteStream remoteStream;
                    RCRTCMediaType type = RCRTCMediaType.getMediaType(mediaType);
                    // Video resources become VideoInputStream; every other non-application type
                    // becomes a DataStream.
                    if (type != RCRTCMediaType.APPLICATION) {
                        if (type == RCRTCMediaType.VIDEO) {
                            remoteStream = new VideoInputStream(userId, tag, msId, uri);
                        } else {
                            remoteStream = new DataStream(userId, tag, msId, uri);
                        }
                        remoteStream.setResourceState(state);
                        // Going through addStream means an empty tag here is also recorded in the
                        // engine's tagMap.
                        remoteUser.addStream(remoteStream);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return remoteUser;
    }

}
