package com.example.zhu29.bledemo.callback;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * What BleManager reports of a search.
 */
public interface ScanCallback {

    void onScanStarted();

    /**
     * Called for every result, repeats included.
     */
    void onDeviceFound(SearchResult result);

    /**
     * The search ran its course.
     */
    void onScanStopped();

    /**
     * The search was stopped (BleManager.stopSearch).
     */
    void onScanCanceled();
}
