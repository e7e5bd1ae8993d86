package com.landatro.mobilemrb.rcloud.callback;

import com.landatro.mobilemrb.rcloud.model.BreastConsultOrderVo;

/** Told the breast-consult order that the extension panel loaded. */
public interface BreastOrderCallback {

    void onOrderReceived(BreastConsultOrderVo order);
}
