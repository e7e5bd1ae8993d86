/*
 * Turns a byte array into one line of Base64 text, without line breaks.
 */
package com.syvero.facesdk.core;

import android.util.Base64;

public abstract class Base64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

}
