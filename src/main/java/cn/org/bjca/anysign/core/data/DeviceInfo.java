package cn.org.bjca.anysign.core.data;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Identifies this device to the recognition server. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** A stable id made from the build's fingerprint and model. */
    public static String getDeviceId() {
        String source = Build.FINGERPRINT + "/" + Build.MODEL;
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
