package com.tencent.cloud.huiyansdkface.facelight.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

/**
 * Stand-in for Tencent's face verify SDK (handed out by the vendor as an AAR, not published). Its
 * verification service and camera liveness check can't be had here, so no face is ever verified:
 * the login fails with an error, and a verification started anyway ends unsuccessful with an
 * error. Listeners are called on the main thread, after the call returns.
 */
public class WbCloudFaceVerifySdk {

    /** The error domain of a service that can't be reached. */
    private static final String ERROR_DOMAIN = "WBFaceErrorDomainNoService";

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WbCloudFaceVerifySdk() {
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Logs in to the verification service with the "inputData" of the bundle; it fails here. */
    public void initSdk(Context context, Bundle data,
            final WbCloudFaceVerifyLoginListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginFailed(unavailable());
            }
        });
    }

    /** Runs a verification; it ends unsuccessful here. */
    public void startWbFaceVerifySdk(Activity activity,
            final WbCloudFaceVerifyResultListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(new WbFaceVerifyResult(false, unavailable()));
            }
        });
    }

    public void release() {
    }

    private static WbFaceError unavailable() {
        return new WbFaceError(ERROR_DOMAIN, "-1", "face verify service unavailable");
    }

    /** The parameters of a verification, passed in the bundle under "inputData". */
    public static class InputData implements Serializable {

        private final String faceId;
        private final String agreementNo;
        private final String appId;
        private final String version;
        private final String nonce;
        private final String userId;
        private final String sign;
        private final FaceVerifyStatus.Mode mode;
        private final String licence;

        public InputData(String faceId, String agreementNo, String appId, String version,
                String nonce, String userId, String sign, FaceVerifyStatus.Mode mode,
                String licence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }
    }
}
