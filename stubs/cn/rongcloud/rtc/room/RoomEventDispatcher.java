package cn.rongcloud.rtc.room;

import android.os.Handler;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public class RoomEventDispatcher implements IRCRTCRoomEventsListener {

    private Handler handler;
    private volatile IRCRTCRoomEventsListener listener;

    /** Events go to the listener on the handler's thread, or on the caller's when the handler is null. */
    public RoomEventDispatcher(Handler handler) {
        this.handler = handler;
    }

    public void setListener(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onUserJoined(final RCRTCRemoteUser remoteUser) {
        post(new Runnable() {
            @Override
            public void run() {
                IRCRTCRoomEventsListener target = listener;
                if (target != null) {
                    target.onUserJoined(remoteUser);
                }
            }
        });
    }

    @Override
    public void onUserLeft(final RCRTCRemoteUser remoteUser) {
        post(new Runnable() {
            @Override
            public void run() {
                IRCRTCRoomEventsListener target = listener;
                if (target != null) {
                    target.onUserLeft(remoteUser);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        Handler target = handler;
        if (target != null) {
            target.post(runnable);
        } else {
            runnable.run();
        }
    }
}
