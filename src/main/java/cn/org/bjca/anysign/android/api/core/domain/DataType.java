package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Evidence data formats. Each name is "KIND_SUBTYPE", from which the MIME type "kind/subtype" is
 * built.
 */
public enum DataType {
    IMAGE_PNG,
    IMAGE_GIF,
    IMAGE_JPEG,
    MEDIA_MP4,
    MEDIA_3GP,
    MEDIA_3GPP,
    MEDIA_3G2,
    MEDIA_3GP2,
    MEDIA_M4V,
    MEDIA_AU,
    MEDIA_AIFF,
    MEDIA_WAVE,
    MEDIA_MIDI
}
