/*
 * Captures Android build properties when constructed, for Gson serialization. deviceId and buildId
 * both read Build.ID, so they always hold the same value. The info field is the only one left null
 * until set.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import android.os.Build;

import com.google.gson.annotations.Expose;

public class DeviceInfo {

    @Expose
    public String deviceModel = Build.BRAND + " " + Build.BOARD + " " + Build.DEVICE;

    @Expose
    public String deviceId = Build.ID;

    @Expose
    public String extra = "None";

    @Expose
    public String osVersion = Build.VERSION.RELEASE;

    @Expose
    public String cpuAbi = Build.CPU_ABI;

    @Expose
    public String buildId = Build.ID;

    /** The device description (see ScreenLock.getDeviceInfo). */
    @Expose
    public String info;
}
