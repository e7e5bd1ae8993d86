package com.landatro.mobilemrb.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Guards the app against being debugged or run in a tampered environment: a debugger attached
 * (Java debugger, or a native tracer seen as TracerPid in /proc/self/status) or an emulator. The
 * monitor and the emulator check only record what they find; {@link #exitIfTampered} ends the app.
 */
public final class DebugDetector {

    private static final String TAG = "DebugDetector";
    /** How often the monitor looks for a debugger. */
    private static final long CHECK_INTERVAL_MS = 3000;

    private static final DebugDetector INSTANCE = new DebugDetector();

    private volatile boolean tampered;
    private Thread monitor;

    private DebugDetector() {
    }

    public static DebugDetector getInstance() {
        return INSTANCE;
    }

    /**
     * Checks for a debugger now, then keeps checking on a background thread for the life of the
     * process.
     */
    public synchronized void startMonitoring(Context context) {
        checkDebugger();
        if (monitor != null) {
            return;
        }
        monitor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!tampered) {
                    try {
                        Thread.sleep(CHECK_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    checkDebugger();
                }
            }
        }, TAG);
        monitor.setDaemon(true);
        monitor.start();
    }

    /** Records an emulator as an unsafe environment. */
    public void checkEmulator(Context context) {
        if (isEmulator()) {
            Log.w(TAG, "running on an emulator");
            tampered = true;
        }
    }

    /**
     * Ends the app when a debugger or tampered environment has been found: the activity's task
     * is finished and the process killed.
     */
    public void exitIfTampered(Activity activity) {
        checkDebugger();
        if (!tampered) {
            return;
        }
        Toast.makeText(activity.getApplicationContext(), "检测到应用运行环境不安全，即将退出", Toast.LENGTH_LONG).show();
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }

    private void checkDebugger() {
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger() || tracerPid() > 0) {
            Log.w(TAG, "debugger detected");
            tampered = true;
        }
    }

    /** The pid of the process tracing this one, 0 when none or unknown. */
    private static int tracerPid() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("TracerPid:")) {
                    return Integer.parseInt(line.substring("TracerPid:".length()).trim());
                }
            }
        } catch (Exception e) {
            // No status file (not Linux) or an unexpected format: no tracer is known.
        }
        return 0;
    }

    private static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || String.valueOf(Build.PRODUCT).startsWith("sdk_gphone");
    }
}
