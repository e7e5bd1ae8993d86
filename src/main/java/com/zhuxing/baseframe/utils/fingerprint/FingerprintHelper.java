package com.zhuxing.baseframe.utils.fingerprint;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * The fingerprint reader, when the device can verify a fingerprint.
 */
public class FingerprintHelper {

    /** The manager when the device has a reader and at least one enrolled finger, else null. */
    public static FingerprintManagerCompat getFingerprintManager(Context context) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        if (manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
            return manager;
        }
        return null;
    }
}
