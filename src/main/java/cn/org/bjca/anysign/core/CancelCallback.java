/*
 * Resettable that asks the api to refresh its hint text each time reset is called.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.core.UI.listeners.Resettable;

final class CancelCallback implements Resettable {
    private BJCAAnySignAbsSingleInputApi api;

    CancelCallback(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void reset() {
        this.api.updateHintText();
    }
}
