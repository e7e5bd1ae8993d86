/*
 * Plain holder of one call's ids, conversation type, media type, start time and participant list;
 * each field starts as null or 0 and changes only through its setter, with no checks.
 */
package io.rong.calllib;

import io.rong.imlib.model.Conversation;

import java.util.List;

/** Stand-in for RongCloud CallKit/CallLib (not served by the registry): call records only, no media. */
public class RongCallSession {

    private String callId;
    private String targetId;
    private String selfUserId;
    private String callerUserId;
    private String inviterUserId;
    private Conversation.ConversationType conversationType;
    private RongCallCommon.CallMediaType mediaType;
    private long startTime;
    private List<CallUserProfile> participantUserList;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public void setSelfUserId(String selfUserId) {
        this.selfUserId = selfUserId;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public void setCallerUserId(String callerUserId) {
        this.callerUserId = callerUserId;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public void setInviterUserId(String inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<CallUserProfile> getParticipantUserList() {
        return participantUserList;
    }

    public void setParticipantUserList(List<CallUserProfile> participantUserList) {
        this.participantUserList = participantUserList;
    }
}
