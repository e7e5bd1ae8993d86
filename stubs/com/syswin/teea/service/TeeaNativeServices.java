package com.syswin.teea.service;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stand-in for the TEE key service (a native trusted-execution library that can't be had here).
 * Each alias holds one ECC key pair (P-256), made on the first {@link #initTsbSdk} and kept as
 * files in the directory given by {@link #setTsbSdkDir}, so its public key stays the same across
 * runs. Signatures are SHA256withECDSA, Base64 encoded; keys and signatures are real, so the
 * server's checks against them hold.
 */
public final class TeeaNativeServices {

    private static String sdkDir;

    private TeeaNativeServices() {
    }

    public static void setTsbSdkDir(String dir) {
        sdkDir = dir;
    }

    /** Makes the key pair of {@code alias} unless it exists; returns 0 on success, -1 on failure. */
    public static int initTsbSdk(String alias, int algType, String reserved1, String reserved2) {
        try {
            if (!keyFile(alias, ".key").exists()) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                KeyPair pair = generator.generateKeyPair();
                write(keyFile(alias, ".key"), pair.getPrivate().getEncoded());
                write(keyFile(alias, ".pub"), pair.getPublic().getEncoded());
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The Base64 X.509 public key of {@code alias}, or "" when it has none. */
    public static String tsbEccGetPubKey(String alias) {
        try {
            byte[] encoded = read(keyFile(alias, ".pub"));
            KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
            return Base64.encodeToString(encoded, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Signs the UTF-8 bytes of {@code data} with the private key of {@code alias}; "" when it has none. */
    public static String tsbEccSign(String alias, String data) {
        try {
            PrivateKey key = KeyFactory.getInstance("EC")
                    .generatePrivate(new PKCS8EncodedKeySpec(read(keyFile(alias, ".key"))));
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(key);
            signature.update((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static File keyFile(String alias, String suffix) {
        File dir = new File(sdkDir == null ? System.getProperty("java.io.tmpdir") : sdkDir, "keys");
        dir.mkdirs();
        return new File(dir, Base64.encodeToString(String.valueOf(alias).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING) + suffix);
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static byte[] read(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return bytes;
        }
    }
}
