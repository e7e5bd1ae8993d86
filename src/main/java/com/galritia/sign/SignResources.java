/*
 * Holds fixed integer resource identifiers; SignManager opens the raw resource named test by its
 * id.
 */
package com.galritia.sign;

public final class SignResources {
    /**
     * 资源ID
     */
    public static final class ResourceIds {
        public static final int test = 2131755037;
        public static final int haarcascade_frontalface_alt = 2131755020;
        public static final int dh_1 = 2131755010;
        public static final int dh_2 = 2131755011;
    }
}
