/*
 * Interface extending d that declares no methods of its own.
 */
package com.inuker.bluetooth.library.connect.c;

public interface g extends d {
}
