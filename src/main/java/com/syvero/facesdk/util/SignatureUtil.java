/*
 * Reads the signing certificates of an installed package and turns one of them into a lowercase
 * hex digest. getSignatures returns null when the package is not installed. getSignatureDigest
 * then returns null as well. digest hashes a signature's bytes with the named MessageDigest
 * algorithm.
 */
package com.syvero.facesdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {

    //可以获取签名SHA1
    public static String getSignatureDigest(Context context, String pkgName, String algorithm) {
        String str = null;
        Signature[] signatures = getSignatures(context, pkgName);
        if (signatures == null) {
            return null;
        }
        // Only the exact string "SHA1" produces a result. The break means only the first signature
        // is hashed. Any other algorithm, or an empty array, returns null.
        for (Signature sig : signatures) {
            if ("SHA1".equals(algorithm)) {
                str = digest(sig, "SHA1");
                break;
            }
        }
        return str;
    }

    //获取签名signature
    public static Signature[] getSignatures(Context context, String pkgName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    //根据算法获取digest
    public static String digest(Signature signature, String mode) {
        // This value is returned when the algorithm is unavailable on the device.
        String digest = "error!";
        byte[] bytes = signature.toByteArray();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(mode);
            if (messageDigest != null) {
                byte[] bytes1 = messageDigest.digest(bytes);
                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : bytes1) {
                    // OR-ing 0x100 forces three hex digits, and substring keeps the last two,
                    // padding with a zero. Example: byte 0x0A gives 0x10A, then "10a", then "0a".
                    stringBuilder.append(Integer.toHexString((b & 0x000000FF) | 0x100).substring(1, 3));
                }
                digest = stringBuilder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

}
