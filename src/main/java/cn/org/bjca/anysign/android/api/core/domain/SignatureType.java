package cn.org.bjca.anysign.android.api.core.domain;

/** What a signing screen captures: a signature or a hand-written comment. */
public enum SignatureType {
    SIGN_TYPE_SIGN,
    SIGN_TYPE_COMMENT
}
