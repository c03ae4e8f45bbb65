// Stands in for the install library's AppTraitCallback: the app's traits that device registration sends along.
package com.bytedance.bdinstall.intf;

import android.content.Context;

public interface AppTraitCallback {
    String getAppTrait(Context context);
}
