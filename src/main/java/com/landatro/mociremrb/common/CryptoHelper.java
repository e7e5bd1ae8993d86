package com.landatro.mociremrb.common;

import com.zhuxing.baseframe.utils.EncryptUtils;

/**
 * Encrypts what the app keeps in preferences about the signed-in user (phone, password, the
 * screen-lock switch) with the app's local key. decrypt gives "" for an empty or unreadable value.
 */
public class CryptoHelper {

    private static final String KEY = "mocire-local-key";
    private static final CryptoHelper INSTANCE = new CryptoHelper();

    public static CryptoHelper getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        String encrypted = text == null ? null : EncryptUtils.aesEncrypt(KEY, text);
        return encrypted == null ? "" : encrypted;
    }

    public String decrypt(String text) {
        String decrypted = text == null || text.isEmpty() ? null : EncryptUtils.aesDecrypt(KEY, text);
        return decrypted == null ? "" : decrypted;
    }
}
