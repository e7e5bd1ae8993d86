/*
 * Interface extending d whose a method receives a service UUID, a characteristic UUID and a byte
 * value.
 */
package com.inuker.bluetooth.library.connect.c;

import java.util.UUID;

public interface c_2 extends d {

    void a(UUID service, UUID character, byte[] value);
}
