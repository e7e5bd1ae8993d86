package cn.org.bjca.anysign.android.api.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signing SDK's logger: writes to logcat under one tag and keeps what is recorded (messages
 * and exceptions marked for the record) in memory, most recent last.
 */
public final class AnySignLogger {
    private static final String TAG = "AnySign";
    private static final int RECORD_LIMIT = 200;
    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

    private AnySignLogger() {
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** Logs at debug level; with {@code record} set the message is also kept. */
    public static void debug(String message, boolean record) {
        Log.d(TAG, String.valueOf(message));
        if (record) {
            keep(message);
        }
    }

    /** Keeps the message when {@code record} is set, and logs it. */
    public static void record(String message, boolean record) {
        Log.i(TAG, String.valueOf(message));
        if (record) {
            keep(message);
        }
    }

    public static void recordException(Exception e, boolean record) {
        Log.e(TAG, String.valueOf(e), e);
        if (record) {
            keep(Log.getStackTraceString(e));
        }
    }

    /** What has been recorded so far. */
    public static List<String> getRecords() {
        return new ArrayList<>(RECORDS);
    }

    private static void keep(String message) {
        RECORDS.add(String.valueOf(message));
        if (RECORDS.size() > RECORD_LIMIT) {
            RECORDS.remove(0);
        }
    }
}
