/*
 * Holds one shared list of SignElement regions, plus a capture listener, a name and a
 * SignatureInfo. The instance is created lazily under the class lock and reset on creation.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

import cn.org.bjca.anysign.android.api.callback.CaptureListener;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignatureInfo;

public class SignSession {

    private ArrayList<SignElement> regions;
    private CaptureListener captureListener;
    private String name;
    private SignatureInfo signatureInfo;
    private static volatile SignSession instance;

    private SignSession() {
        regions = new ArrayList<SignElement>();
    }

    public static synchronized SignSession getInstance() {
        if (null == instance) {
            instance = new SignSession();
            // reset empties regions and clears name and signatureInfo, but leaves captureListener
            // unchanged.
            instance.reset();
        }
        return instance;
    }

    /**
     * Returns the live list, so any change a caller makes affects the session directly.
     */
    protected ArrayList<SignElement> getRegions() {
        return regions;
    }

    protected CaptureListener getCaptureListener() {
        return captureListener;
    }

    public void reset() {
        regions.clear();
        name = null;
        signatureInfo = null;
    }

}
