// Stands in for the event log library's settings builder.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {

    /** The app facts every event batch's header carries. */
    public interface Callback {
        String getAid();

        String getChannel();

        String getVersion();

        int getVersionCode();

        int getUpdateVersionCode();
    }

    final Context context;
    final boolean mainProcess;
    final UrlConfig urlConfig;
    final Callback callback;
    AppLog.ILogEncryptConfig encryptConfig;
    String releaseBuild;
    boolean anonymous;

    private TeaConfigBuilder(Context context, boolean mainProcess, UrlConfig urlConfig, Callback callback) {
        this.context = context;
        this.mainProcess = mainProcess;
        this.urlConfig = urlConfig;
        this.callback = callback;
    }

    /** mainProcess: only the main process uploads; the others keep their events. */
    public static TeaConfigBuilder create(Context context, boolean mainProcess, UrlConfig urlConfig, Callback callback) {
        return new TeaConfigBuilder(context, mainProcess, urlConfig, callback);
    }

    public TeaConfigBuilder setEncryptConfig(AppLog.ILogEncryptConfig encryptConfig) {
        this.encryptConfig = encryptConfig;
        return this;
    }

    public TeaConfigBuilder setReleaseBuild(String releaseBuild) {
        this.releaseBuild = releaseBuild;
        return this;
    }

    public TeaConfigBuilder setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
        return this;
    }

    public TeaConfig build() {
        return new TeaConfig(this);
    }
}
