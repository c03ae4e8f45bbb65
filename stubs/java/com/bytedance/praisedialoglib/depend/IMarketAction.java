// Stands in for the praise-dialog library's store hook: opens a package's page in the store.
package com.bytedance.praisedialoglib.depend;

import android.content.Context;

public interface IMarketAction {
    void openMarket(Context context, String packageName);
}
