package com.landatro.mociremrb.net.converter;

import com.landatro.mociremrb.bean.AisAppPubService;

/** Receives the public service that PubServiceApi.findService found for a service code. */
public interface ServiceCallback {

    void onService(AisAppPubService service);
}
