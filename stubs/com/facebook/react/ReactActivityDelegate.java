package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Stand-in for React Native's ReactActivityDelegate: creates the {@link ReactRootView} of a React
 * Native screen with the launch options, and tells the host's context of the activity's life
 * cycle and results. The host is the application's {@link n}.
 */
public class ReactActivityDelegate {

    private final Activity activity;
    private final String mainComponentName;
    private ReactRootView reactRootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    /** The initial properties handed to the main component. */
    protected Bundle getLaunchOptions() {
        return null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        getReactContext();
        if (mainComponentName != null) {
            reactRootView = new ReactRootView(activity);
            reactRootView.startReactApplication(mainComponentName, getLaunchOptions());
            activity.setContentView(reactRootView);
        }
    }

    protected void onResume() {
        getReactContext().onHostResume(activity);
    }

    protected void onDestroy() {
        getReactContext().onHostDestroy(activity);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getReactContext().onActivityResult(activity, requestCode, resultCode, data);
    }

    private ReactApplicationContext getReactContext() {
        return ((i) activity.getApplication()).a().getReactApplicationContext();
    }
}
