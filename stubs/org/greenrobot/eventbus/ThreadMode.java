package org.greenrobot.eventbus;

/**
 * Stand-in for EventBus 3's ThreadMode (not usable from the registry): the thread a subscriber
 * method is called on.
 */
public enum ThreadMode {
    /** The posting thread. */
    POSTING,
    /** The main thread: at once when posted there, else queued to the main Looper. */
    MAIN
}
