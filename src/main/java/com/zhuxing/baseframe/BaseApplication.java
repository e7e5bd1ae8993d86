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
        baseUrl = serverUrl(url);
    }

    /** The server base URL set at start. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public void setH5BaseUrl(String url) {
        h5BaseUrl = serverUrl(url);
    }

    /** The H5 pages' base URL set at start. */
    public static String getH5BaseUrl() {
        return h5BaseUrl;
    }

    /**
     * The URL with its scheme, host and port replaced by the system property {@code app.server}
     * (e.g. {@code http://127.0.0.1:8080}) when that is set, so that runs and tests reach a server on
     * this machine instead of the hosts the code names; unchanged otherwise.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("app.server");
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", server.replaceAll("/+$", ""));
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

    /** The app's primary colour (a colour value) set at start; dialogs and progress bars take it. */
    public static int getPrimaryColor() {
        return primaryColor;
    }
}
