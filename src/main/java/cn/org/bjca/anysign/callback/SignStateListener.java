/*
 * Listener with three notifications: ready, success carrying SignatureData, and failure.
 */
package cn.org.bjca.anysign.callback;

import cn.org.bjca.anysign.core.domain.SignatureData;

/**
 * 签名状态监听。
 */
public interface SignStateListener {
    void onReady();

    void onSuccess(SignatureData mSignatureData);

    void onFailure();
}
