/*
 * Contract for a layout that initializes, possibly throwing, exposes a view, and takes a
 * SignCallback.
 */
package cn.org.bjca.anysign.core.UI.listeners;

import android.view.View;

import cn.org.bjca.anysign.callback.SignCallback;

public interface SignatureLayout {
    void init() throws Throwable;

    View getMySingleView();

    void setOnConfirmListener(SignCallback callback);
}
