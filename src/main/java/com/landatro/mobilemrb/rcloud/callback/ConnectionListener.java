package com.landatro.mobilemrb.rcloud.callback;

/** Told how a RongCloud connection attempt ended. */
public interface ConnectionListener {

    /** The user was already connected. */
    void hasConnected();

    /** A new connection was made. */
    void reConnected();

    /** The connection failed. */
    void reConnectedError();
}
