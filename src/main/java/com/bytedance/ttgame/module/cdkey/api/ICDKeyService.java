/*
 * Declares the gift-code redemption service: callers pass the code and the redeeming role, and the
 * outcome comes back through a callback as either a result or an error.
 */
package com.bytedance.ttgame.module.cdkey.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Redeems gift codes.
 */
public interface ICDKeyService extends IModuleApi {
    void cdkeyExchange(CDKeyInfo info, CDKeyExchangeCallback callback);

    interface CDKeyExchangeCallback {
        void onSuccess(CDkeyExchangeResult result);

        void onFail(GSDKError error);
    }
}
