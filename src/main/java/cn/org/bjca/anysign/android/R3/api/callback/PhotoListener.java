package cn.org.bjca.anysign.android.R3.api.callback;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

/** Receives the photo evidence taken while signing. */
public interface PhotoListener {

    void onPhotoCaptured(int index, byte[] photo, BioType type);
}
