package cn.org.bjca.anysign.android.api.callback;

import cn.org.bjca.anysign.android.api.core.domain.SignImage;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/** Where the double-view signing screen hands its results. */
public interface CaptureListener {

    /** A signature image is ready. */
    void onSignResult(SignImage image);

    /** The user cancelled the screen of page {@code index}. */
    void onSignCancel(int index, SignatureType type);

    /** The screen of page {@code index} finished. */
    void onSignFinish(int index, SignatureType type);
}
