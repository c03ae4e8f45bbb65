package com.bytedance.ttgame.module.boost.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The start-up speed module: lighter class verification and a smaller VM heap at init. No build
 * of this project has it; init goes on without it.
 */
public interface IBoostService extends IModuleApi {

    void disableClassVerify(Context context);

    void shrinkVM(Context context);
}
