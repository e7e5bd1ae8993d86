/*
 * Three private key type codes, kept as the strings "0" to "2", not ints.
 */
package com.landatro.mociremrb.bean.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrivateKeyType {

    String KEY_Z = "0";
    String KEY_O = "1";
    String KEY_T = "2";
}
