package com.landatro.mobilemrb.common;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Debug;
import android.os.Process;

import com.zhuxing.baseframe.utils.LogUtils2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Guards the app against being inspected while it runs: from start a debugger attaching is watched
 * for, and a screen that comes to the front while one is (or was) attached closes the app. Whether
 * the app runs on an emulator is noted once the SDKs start.
 */
public class DebugDetector {

    private static final long CHECK_PERIOD_MS = 3000;

    private static DebugDetector instance;

    private volatile boolean tampered;
    private volatile boolean emulator;
    private Timer monitor;

    private DebugDetector() {
    }

    public static synchronized DebugDetector getInstance() {
        if (instance == null) {
            instance = new DebugDetector();
        }
        return instance;
    }

    /** Starts watching for a debugger; a debugger seen once marks the app as tampered with. */
    public synchronized void startMonitoring(Application application) {
        checkDebugger();
        if (monitor == null) {
            monitor = new Timer("debug-detector", true);
            monitor.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkDebugger();
                }
            }, CHECK_PERIOD_MS, CHECK_PERIOD_MS);
        }
    }

    /** Closes the app when it has been tampered with. */
    public void exitIfTampered(Activity activity) {
        checkDebugger();
        if (tampered) {
            LogUtils2.error("DebugDetector", "debugger attached, exiting");
            if (activity != null) {
                activity.finishAffinity();
            }
            Process.killProcess(Process.myPid());
        }
    }

    /** Notes whether the device is an emulator. */
    public void checkEmulator(Application application) {
        emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
        if (emulator) {
            LogUtils2.error("DebugDetector", "running on an emulator");
        }
    }

    public boolean isTampered() {
        return tampered;
    }

    private void checkDebugger() {
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            tampered = true;
        }
    }
}
