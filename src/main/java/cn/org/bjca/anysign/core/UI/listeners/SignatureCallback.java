/*
 * Callback for cancel, clear and confirm events; confirm receives the signature pages.
 */
package cn.org.bjca.anysign.core.UI.listeners;

import cn.org.bjca.anysign.core.domain.SignaturePage;

import java.util.ArrayList;

public interface SignatureCallback {
    void onCancel();

    void onClear();

    void onConfirm(ArrayList<SignaturePage> signPoint);
}
