package cn.org.bjca.anysign.android.api.core.domain;

/** Media evidence recorded while signing. */
public enum BJCAAnySignAVType {
    BJCAAnySign_AVType_PHOTO,
    BJCAAnySign_AVType_VIDEO
}
