package io.rong.callkit.hessian;

/** Stand-in for RongCloud CallKit/CallLib (not served by the registry): call records only, no media. */
public class EventBusCallKitMessage {

    private int what;

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
