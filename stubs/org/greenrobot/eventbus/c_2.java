package org.greenrobot.eventbus;

/**
 * Stand-in for EventBus 3 (not usable from the registry): the name one caller uses to reach the
 * default bus.
 */
public final class c_2 {

    private c_2() {
    }

    /** The same as {@link EventBus#getDefault()}. */
    public static EventBus a() {
        return EventBus.getDefault();
    }
}
