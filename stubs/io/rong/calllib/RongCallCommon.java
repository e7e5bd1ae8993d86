package io.rong.calllib;

/** Stand-in for RongCloud CallKit/CallLib (not served by the registry): call records only, no media. */
public class RongCallCommon {

    /** Kind of call. */
    public enum CallMediaType {
        AUDIO, VIDEO
    }

    /** Why a call ended. */
    public enum CallDisconnectedReason {
        HANGUP, REMOTE_HANGUP, NO_RESPONSE, REMOTE_NO_RESPONSE
    }
}
