/*
 * Gets or creates one AES key in the Android key store under a fixed alias and wraps a cipher on
 * it for fingerprint checks. The key is CBC with PKCS7 padding and requires user authentication
 * before use. If the key store reports it permanently invalidated, it is deleted, and the method
 * calls itself to create a fresh one.
 */
package com.zhuxing.baseframe.utils.fingerprint;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.zhuxing.baseframe.utils.LogUtils2;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The key that a fingerprint unlocks: an AES key kept in the Android key store, usable only after the
 * user's fingerprint is verified.
 */
public class FingerprintCrypto {

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_NAME = "com.zhuxing.baseframe.fingerprint";

    /** A cipher on that key for the fingerprint check, or null when the key store can't give one. */
    public FingerprintManagerCompat.CryptoObject getCryptoObject() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            // The Android key store must be loaded before use. It takes a null parameter because
            // no stream or password is involved.
            keyStore.load(null);
            // The key is created only on the first call and reused on later calls.
            if (!keyStore.containsAlias(KEY_NAME)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
                generator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true)
                        .build());
                generator.generateKey();
            }
            // Keys in the Android key store have no password, so null is passed.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            try {
                // Initialising for encryption is where a key invalidated since creation is
                // detected.
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } catch (KeyPermanentlyInvalidatedException e) {
                // The stale key is removed so that the recursive call regenerates it under the
                // same alias.
                keyStore.deleteEntry(KEY_NAME);
                return getCryptoObject();
            }
            return new FingerprintManagerCompat.CryptoObject(cipher);
        } catch (Exception e) {
            LogUtils2.error("FingerprintCrypto", String.valueOf(e));
            return null;
        }
    }
}
