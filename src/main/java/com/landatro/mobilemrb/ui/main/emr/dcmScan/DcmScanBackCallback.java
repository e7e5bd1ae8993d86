/*
 * Declares a single no-argument callback, doBack, for a back action.
 */
package com.landatro.mobilemrb.ui.main.emr.dcmScan;

public interface DcmScanBackCallback {

    void doBack();

}
