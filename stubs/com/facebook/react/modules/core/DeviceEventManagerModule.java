package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's DeviceEventManagerModule: holds the interface through which native
 * code emits device events. {@code ReactContext.getJSModule} hands out an emitter that delivers
 * each event to the context's device event listeners.
 */
public final class DeviceEventManagerModule {

    private DeviceEventManagerModule() {
    }

    /** Emits named events to the JavaScript side (here: the registered listeners). */
    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
