package com.tencent.cloud.huiyansdkface.facelight.process;

/**
 * Stand-in for Tencent face verify's FaceVerifyStatus: holds the liveness mode of a verification.
 */
public final class FaceVerifyStatus {

    private FaceVerifyStatus() {
    }

    /** The liveness check a verification runs. */
    public enum Mode {
        GRADE
    }
}
