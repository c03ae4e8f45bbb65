package com.bytedance.ttgame.module.geas.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Network acceleration for a battle: started by hand with the battle server's address and queue,
 * ended by hand.
 */
public interface IGeasService extends IModuleApi {
    void startManually(String address, String queueCode);

    void endManually();
}
