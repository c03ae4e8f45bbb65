/*
 * Callback that receives a BuiltNotification once building it succeeds.
 */
package com.bytedance.notification.interfaze;

import com.bytedance.notification.BuiltNotification;

public interface BuildListener {
    void onBuildSuccess(BuiltNotification builtNotification);
}
