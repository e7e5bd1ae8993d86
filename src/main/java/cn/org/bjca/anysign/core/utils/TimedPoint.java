package cn.org.bjca.anysign.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/** One recorded pen point: position, stroke width and time. */
public class TimedPoint {
    public final int x;
    public final int y;
    public final int width;
    public final long time;

    public TimedPoint(PointRecorder recorder, int x, int y, int width, long time) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.time = time;
    }

    /** Whether the device shows an on-screen navigation bar. */
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            return rs.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}
