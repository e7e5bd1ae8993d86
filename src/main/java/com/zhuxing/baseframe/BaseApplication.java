package com.zhuxing.baseframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's Application: keeps the application context and the activity in front, holds the
 * server addresses and environment the app sets at start, and leaves the start of the modules that need
 * the user's consent (IM, push) to {@link #releaseResources()}.
 */
public abstract class BaseApplication extends Application {

    /** The application context, set in onCreate. */
    public static Context appContext;

    /** The activity created or resumed last; cleared when it is destroyed. */
    public static Activity currentActivity;

    private static String baseUrl;
    private static String h5BaseUrl;
    private static String envSuffix;
    private static int primaryColor;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                BaseApplication.this.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * Called each time an activity of the app comes to the front.
     */
    protected void onActivityResumed(Activity activity) {
    }

    /**
     * Starts the modules that may only run once the user has accepted the privacy policy (IM, push).
     */
    public abstract void releaseResources();

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** The server base URL set at start. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public void setH5BaseUrl(String url) {
        h5BaseUrl = url;
    }

    public void setEnvSuffix(String suffix) {
        envSuffix = suffix;
    }

    /** The environment suffix ("_online", "_gray", ...) set at start. */
    public static String getEnvSuffix() {
        return envSuffix;
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
    }
}
