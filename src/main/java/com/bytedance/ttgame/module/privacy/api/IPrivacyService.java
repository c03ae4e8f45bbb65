package com.bytedance.ttgame.module.privacy.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Whether the user has agreed to the privacy policy.
 */
public interface IPrivacyService extends IModuleApi {

    boolean isAgreedPrivacyProtection(Context context);
}
