package io.rong.calllib;

/** Stand-in for RongCloud CallKit/CallLib (not served by the registry): call records only, no media. */
public class CallUserProfile {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
