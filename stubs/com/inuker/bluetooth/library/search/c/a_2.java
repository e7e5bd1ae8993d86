package com.inuker.bluetooth.library.search.c;

/**
 * Stand-in for BluetoothKit 1.4's searcher response (obfuscated name a_2): what one searcher
 * reports for the task it runs, in the same four events as the search response.
 */
public interface a_2 extends b_2 {
}
