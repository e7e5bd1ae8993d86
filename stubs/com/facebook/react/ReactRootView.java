package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for React Native's ReactRootView: the view a React Native screen renders into. No
 * JavaScript renders here, so it stays a plain, empty view that keeps the launch properties it was
 * started with.
 */
public class ReactRootView extends FrameLayout {

    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(String moduleName, Bundle initialProperties) {
        this.appProperties = initialProperties;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
