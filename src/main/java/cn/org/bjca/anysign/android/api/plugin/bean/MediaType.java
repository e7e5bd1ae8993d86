package cn.org.bjca.anysign.android.api.plugin.bean;

/** Kinds of captured media. */
public enum MediaType {
    MEDIA_TYPE_PHOTO
}
