// Stands in for the event log library's settings, made by TeaConfigBuilder.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {
    final Context context;
    final boolean mainProcess;
    final UrlConfig urlConfig;
    final TeaConfigBuilder.Callback callback;
    final AppLog.ILogEncryptConfig encryptConfig;
    final String releaseBuild;
    final boolean anonymous;

    TeaConfig(TeaConfigBuilder b) {
        context = b.context;
        mainProcess = b.mainProcess;
        urlConfig = b.urlConfig;
        callback = b.callback;
        encryptConfig = b.encryptConfig;
        releaseBuild = b.releaseBuild;
        anonymous = b.anonymous;
    }
}
