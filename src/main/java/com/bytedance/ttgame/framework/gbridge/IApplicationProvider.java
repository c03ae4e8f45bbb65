package com.bytedance.ttgame.framework.gbridge;

import android.app.Application;

/**
 * Gives bridge modules the application.
 */
public interface IApplicationProvider {
    Application getApplication();
}
