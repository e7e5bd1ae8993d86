package cn.org.bjca.anysign.core.domain;

/** Media evidence recorded while signing (legacy pad). */
public enum BJCAAnySignAVType {
    BJCAAnySign_AVType_PHOTO,
    BJCAAnySign_AVType_VIDEO
}
