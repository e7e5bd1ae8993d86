package cn.org.bjca.anysign.android.api.callback;

import cn.org.bjca.anysign.android.api.core.domain.SignPicture;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/** Where the signing and comment screens hand their results. */
public interface ImageSource {

    /** A signature or comment picture is ready (its signWidth holds a status code on failure). */
    void onSignResult(SignPicture picture);

    /** The user cancelled the screen of page {@code index}. */
    void onCancel(int index, SignatureType type);

    /** The screen of page {@code index} closed. */
    void onDismiss(int index, SignatureType type);
}
