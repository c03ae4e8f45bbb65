// Stands in for the push library's configuration and its builder (nested a_2): the push server's host, the app info and the app's listeners.
package com.bytedance.push;

import android.app.Application;

import com.bytedance.push.interfaze.PushKeys;
import com.ss.android.newmedia.redbadge.f;

import java.util.ArrayList;
import java.util.List;

public class c {
    Application application;
    com.bytedance.push.a_2 appInfo;
    String host;
    boolean debug;
    boolean i18n;
    String process;
    com.bytedance.push.interfaze.b commonParams;
    com.bytedance.push.interfaze.w clickListener;
    com.bytedance.push.interfaze.h eventCallback;
    com.bytedance.push.interfaze.l showInterceptor;
    com.bytedance.push.interfaze.g notificationBuilder;
    final List<f> lifeAdapters = new ArrayList<>();
    PushKeys keys;

    private c() {
    }

    public static class a_2 {
        private final c config = new c();

        public a_2(Application application, com.bytedance.push.a_2 appInfo, String host) {
            config.application = application;
            config.appInfo = appInfo;
            config.host = host;
        }

        public a_2 withDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public a_2 isI18n(boolean i18n) {
            config.i18n = i18n;
            return this;
        }

        public a_2 withProcess(String process) {
            config.process = process;
            return this;
        }

        public a_2 withI18nCommonParams(com.bytedance.push.interfaze.b params) {
            config.commonParams = params;
            return this;
        }

        public a_2 withPushClickListener(com.bytedance.push.interfaze.w listener) {
            config.clickListener = listener;
            return this;
        }

        public a_2 withPushEventCallback(com.bytedance.push.interfaze.h callback) {
            config.eventCallback = callback;
            return this;
        }

        public a_2 setPushShowInterceptor(com.bytedance.push.interfaze.l interceptor) {
            config.showInterceptor = interceptor;
            return this;
        }

        public a_2 setCustomNotificationBuilder(com.bytedance.push.interfaze.g builder) {
            config.notificationBuilder = builder;
            return this;
        }

        public a_2 addPushLifeAdapter(f adapter) {
            config.lifeAdapters.add(adapter);
            return this;
        }

        public a_2 withPushKeyConfiguration(PushKeys keys) {
            config.keys = keys;
            return this;
        }

        public c build() {
            return config;
        }
    }
}
