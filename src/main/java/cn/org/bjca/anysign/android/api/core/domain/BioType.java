package cn.org.bjca.anysign.android.api.core.domain;

/** Kinds of biometric evidence taken with a signature. */
public enum BioType {
    FACE_PHOTO_OF_SIGNER,
    SIGNER_OTHER_CERTIFICATES,
    SIGNATURE_ACTION_PHOTO,
    SIGNATURE_SITE_ENVIRONMENT_PHOTO,
    OTHER_PHOTO,
    VIDEO_SIGNER_ACTIVE,
    OTHER_TYPES_OF_EVIDENCE
}
