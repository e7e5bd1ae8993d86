package com.tencent.cloud.huiyansdkface.facelight.api.result;

/**
 * Stand-in for Tencent face verify's WbFaceVerifyResult: whether the face matched, and the error
 * when it did not.
 */
public class WbFaceVerifyResult {

    private final boolean success;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, WbFaceError error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public WbFaceError getError() {
        return error;
    }
}
