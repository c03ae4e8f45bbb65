package com.bytedance.ttgame.core.privacy;

import android.content.Context;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.privacy.api.IPrivacyService;

/**
 * The user's privacy agreement. The overseas build asks for none, so there it counts as given;
 * nothing in this build records one, so in the CN build it counts as not given.
 */
public class PrivacyService implements IPrivacyService {

    @Override
    public boolean isAgreedPrivacyProtection(Context context) {
        return FlavorUtilKt.isI18nFlavor();
    }
}
