package com.bytedance.ttgame.core.privacy;

import android.content.Context;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.privacy.api.IPrivacyService;

/**
 * The user's privacy agreement, kept on the device. The overseas build asks for none, so there it
 * counts as given unless withdrawn.
 */
public class PrivacyService implements IPrivacyService {
    private static final String SP_NAME = "gsdk_privacy";
    private static final String KEY_AGREED = "agreed";

    @Override
    public boolean isAgreedPrivacyProtection(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, FlavorUtilKt.isI18nFlavor());
    }
}
