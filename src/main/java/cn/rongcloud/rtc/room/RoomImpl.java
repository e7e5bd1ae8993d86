/*
 * Holds a room's identity, its local user and a map of remote users keyed by user id, plus the
 * observer and an event dispatcher bound to the given Handler. Attribute, messaging and room-event
 * calls are passed to RTCEngine with the ROOM attribute type, or to the dispatcher. destroy
 * releases every remote user, the observer and the dispatcher and sets localUser to null. After
 * destroy, methods that touch localUser must not be called, and destroy must run only once.
 */
package cn.rongcloud.rtc.room;

import android.os.Handler;

import cn.rongcloud.rtc.api.RCRTCLocalUser;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.base.RCAttributeType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.engine.RTCEngine;
import cn.rongcloud.rtc.observer.RoomObserver;
import cn.rongcloud.rtc.room.stream.AudioDataStream;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.UUID22;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间实体的封装，用于描述房间
 *
 */
public class RoomImpl implements RCRTCRoom {

    private String roomId;
    private String uuid;
    private RCRTCRoomType roomType;

    private LocalUser localUser;

    /**
     * The constructor copies the given entries in, so later changes to the caller's map do not
     * reach the room.
     */
    private Map<String, RCRTCRemoteUser> remoteUsers = new HashMap<>();
    private String sessionId;
    private String extra;

    private RoomObserver observer;
    private RoomEventDispatcher eventDispatcher;

    /**
     * A null remoteUsers map leaves the room with no remote users. Each instance gets a fresh
     * 22-character uuid.
     */
    public RoomImpl(String roomId, RCRTCRoomType roomType, LocalUser localUser, Map<String, RCRTCRemoteUser> remoteUsers, String sessionId, String extra, RoomObserver observer, Handler handler) {
        if (remoteUsers != null){
            this.remoteUsers.putAll(remoteUsers);
        }
        this.roomId = roomId;
        this.localUser = localUser;
        this.sessionId = sessionId;
        this.roomType = roomType;
        this.uuid = UUID22.getUUID22();
        this.extra = extra;
        this.observer = observer;
        eventDispatcher = new RoomEventDispatcher(handler);
    }

    @Override
    public void setRemoteAudioDataListener(IRCRTCAudioDataListener audioDataListener) {
        // Remote audio data is observed through the local user's default audio stream, the same
        // stream muteAllRemoteAudio mutes.
        localUser.getDefaultAudioStream().setAudioDataListener(audioDataListener);
    }

    public void addRemoteUser(RCRTCRemoteUser remoteUser){
        RTCEngine.getInstance().ensureInitialized();
        // A user with an existing id replaces the old entry without releasing its streams.
        remoteUsers.put(remoteUser.getUserId(), remoteUser);
    }

    public RCRTCRemoteUser removeRemoteUser(String userId) {
        RTCEngine.getInstance().ensureInitialized();
        // Returns the removed user after releasing its streams, or null if the id was unknown;
        // stored users must be RemoteUserImpl.
        RemoteUserImpl remoteUser = (RemoteUserImpl) remoteUsers.remove(userId);
        if (remoteUser != null) {
            remoteUser.release2();
        }
        return remoteUser;
    }

    @Override
    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public List<RCRTCRemoteUser> getRemoteUsers() {
        // A snapshot; its order follows HashMap iteration and is not fixed.
        ArrayList<RCRTCRemoteUser> res = new ArrayList<>(remoteUsers.values().size());
        res.addAll(remoteUsers.values());
        return res;
    }

    @Override
    public RCRTCRemoteUser getRemoteUser(String userId) {
        return remoteUsers.get(userId);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        ReportUtil.appStatus(ReportUtil.TAG.MUTEALLREMOTEAUDIO, "mute", mute);

        localUser.getDefaultAudioStream().setMuted(mute);
    }

    @Override
    public void setRoomAttributeValue(String key, String value, MessageContent message, IRCRTCResultCallback callback) {
        // The engine takes the value before the key.
        RTCEngine.getInstance().setAttributeValue(RCAttributeType.ROOM, value, key, message, callback);
    }

    @Override
    public void deleteRoomAttributes(List<String> keys, MessageContent message, IRCRTCResultCallback callback) {
        RTCEngine.getInstance().deleteAttributes(RCAttributeType.ROOM, keys, message, callback);
    }

    @Override
    public void getRoomAttributes(List<String> keys, IRCRTCResultDataCallback<Map<String, String>> callback) {
        RTCEngine.getInstance().getAttributes(RCAttributeType.ROOM, keys, callback);
    }

    @Override
    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        // A null listener is ignored; unregisterRoomListener clears the listener instead.
        if (listener != null){
            eventDispatcher.setListener(listener);
        }
    }

    @Override
    public void unregisterRoomListener() {
        // The null check lets this run after destroy has cleared the dispatcher.
        if (eventDispatcher != null){
            eventDispatcher.setListener(null);
        }
    }

    @Override
    public void sendMessage(MessageContent content, IRongCallback.ISendMessageCallback callback) {
        RTCEngine.getInstance().sendMessage(content, callback);
    }

    public RCRTCRoomType getRoomType() {
        return roomType;
    }

    public String getUuid() {
        return uuid;
    }

    public void destroy(){
        // Remote streams are released first, and the audio listener is detached before localUser
        // is set to null, which that step needs.
        for (RCRTCRemoteUser remoteUser : remoteUsers.values()) {
            ((RemoteUserImpl) remoteUser).release2();
        }
        localUser.getDefaultAudioStream().setAudioDataListener(null);
        remoteUsers.clear();
        localUser = null;
        if (observer != null){
            observer.release();
        }
        observer = null;
        if (eventDispatcher != null){
            eventDispatcher.release();
        }
        eventDispatcher = null;
    }


    public RoomObserver getObserver(){
        return this.observer;
    }

    /**
     * Returns the dispatcher rather than the registered listener; it is null after destroy.
     */
    public IRCRTCRoomEventsListener getRoomListener() {
        return this.eventDispatcher;
    }
}
