package cn.org.bjca.anysign.android.api.core.util.digest;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.org.bjca.anysign.android.api.core.domain.HashConfig;

/** Digests evidence data with the SDK's hash algorithm (HashConfig.hashAlgorithm), Base64 encoded. */
public final class DigestUtil {

    private DigestUtil() {
    }

    /** The Base64 digest of {@code data}, or null for null data. */
    public static String digest(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            String algorithm = HashConfig.hashAlgorithm.replaceFirst("^SHA(\\d)", "SHA-$1");
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return Base64.encodeToString(md.digest(data), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
