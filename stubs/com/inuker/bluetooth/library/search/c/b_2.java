package com.inuker.bluetooth.library.search.c;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Stand-in for BluetoothKit 1.4's search response (obfuscated name b_2).
 */
public interface b_2 {

    /** The search started. */
    void a();

    /** A device was found. */
    void a(SearchResult result);

    /** The search ran all its tasks and stopped. */
    void b();

    /** The search was stopped by the caller. */
    void c();
}
