package cn.org.bjca.anysign.android.api.util;

import cn.org.bjca.anysign.android.api.log.AnySignLogger;

/** Reports an SDK error to the SDK's log, keeping it on the record when asked. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Exception e, boolean record) {
        AnySignLogger.recordException(e, record);
    }
}
