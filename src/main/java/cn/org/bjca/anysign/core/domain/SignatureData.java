package cn.org.bjca.anysign.core.domain;

import android.graphics.Bitmap;

/**
 * Plain holder. Every field is public, and each may be null or zero.
 */
public class SignatureData {
    public String[] labels;
    public Bitmap image;
    public byte[] imageData;
    public String mimeType;
    public int pageCount;
    /** 0 on success, else the SDK's error code. */
    public int code;
    /** The last message the pad reported. */
    public String message;
}
