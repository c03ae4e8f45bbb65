/*
 * Carries the settings a payment service is initialised with, assembled through the nested
 * ConfigBuilder. The builder starts with defaults: a no-op monitor, a DefaultHttpClient, user
 * system off, a timeout of 0 and rewards off. Its chained setters overwrite those defaults.
 * build() fills in an AccountServiceImpl when no account service was given, then calls the private
 * constructor. The constructor copies each value into a public final field, wraps the observer in
 * a PipoObserverAdapter and, as a side effect, writes a non-blank host into the static
 * NetConfig.HOST shared by the whole process. The final fields fix only the references; the
 * objects they point to stay mutable.
 */
package com.bytedance.android.pipopay;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.android.pipopay.api.AccountService;
import com.bytedance.android.pipopay.api.NoOpPipoMonitor;
import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PipoEventSender;
import com.bytedance.android.pipopay.api.PipoMonitor;
import com.bytedance.android.pipopay.api.PipoObserver;
import com.bytedance.android.pipopay.api.HttpClient;
import com.bytedance.android.pipopay.api.TestMocker;
import com.bytedance.android.pipopay.impl.AccountServiceImpl;
import com.bytedance.android.pipopay.impl.PipoObserverAdapter;
import com.bytedance.android.pipopay.impl.net.DefaultHttpClient;
import com.bytedance.android.pipopay.impl.net.NetConfig;

public class PipoPayConfig {

    public final Application mApplication;
    public final String mDid;
    public final String mIapKey;
    public final String mHost;
    public final HttpClient mPipoHttpClient;
    public final PipoEventSender mPipoIEventSender;
    public final boolean mEnableUserSys;
    /**
     * Milliseconds by its name; the builder leaves it at 0 unless
     * withTimeOutAfterGpPanelDismissInMill is called.
     */
    public final long mTimeOutAfterGpPanelDismissInMill;
    public final PayEventListener mEventListener;
    public final AccountService mAccountService;
    public final AppInfo mAppInfo;
    public final PipoObserverAdapter mPipoObserver;
    public final PipoMonitor mPipoMonitor;
    public final TestMocker mTestMocker;
    public final String mMonitorHost;
    public final boolean mEnableRewards;

    private PipoPayConfig(Application application, AppInfo appInfo,
                          String did, String iapKey, String host,
                          HttpClient httpClient, PipoObserver pipoObserver,
                          PipoMonitor pipoMonitor, PipoEventSender pipoEventSender,
                          PayEventListener eventListener, AccountService accountService,
                          TestMocker testMocker, boolean enableUserSys, long timeOutAfterGpPanelDismissInMill,
                          boolean enableRewards, String monitorHost) {
        this.mApplication = application;
        this.mAppInfo = appInfo;
        this.mDid = did;
        this.mIapKey = iapKey;
        this.mHost = host;
        this.mPipoHttpClient = httpClient;
        // A new adapter is created on every construction, so this field is never null even when no
        // observer was supplied; what the adapter does with a null inner observer is up to
        // PipoObserverAdapter.
        this.mPipoObserver = new PipoObserverAdapter(pipoObserver);
        this.mPipoMonitor = pipoMonitor;
        this.mPipoIEventSender = pipoEventSender;
        this.mEventListener = eventListener;
        this.mAccountService = accountService;
        // Only a non-null host with non-whitespace content overrides the static NetConfig.HOST.
        // For example "  " trims to empty and leaves the old value in place. Because the field is
        // static, the most recently built config with a host decides it for every caller.
        if (null != mHost && !TextUtils.isEmpty(mHost.trim())) {
            NetConfig.HOST = mHost;
        }
        this.mTestMocker = testMocker;
        this.mEnableUserSys = enableUserSys;
        this.mTimeOutAfterGpPanelDismissInMill = timeOutAfterGpPanelDismissInMill;
        this.mMonitorHost = monitorHost;
        this.mEnableRewards = enableRewards;
    }


    /**
     * Fields are public and mutable, and each setter returns this so calls chain. The builder can
     * be reused: build() reads whatever the fields hold at that moment.
     */
    public static class ConfigBuilder {
        public Application mApplication;
        public AppInfo mAppInfo;
        public String mDid;
        public String mIapKey;
        public String mHost;
        /**
         * Read only inside build() and never passed on to PipoPayConfig.
         */
        public boolean mIsBoe;
        public HttpClient mPipoHttpClient;
        public PipoEventSender mPipoIEventSender;
        public PayEventListener mEventListener;
        public PipoObserver mPipoObserver;
        public PipoMonitor mPipoMonitor;
        public boolean mEnableUserSys;
        public long mTimeOutAfterGpPanelDismissInMill;
        public AccountService mIAccountService;
        public TestMocker mTestMocker;
        /**
         * Explicitly false, matching the Java default, so rewards stay off unless
         * setEnableRewards(true) is called.
         */
        public boolean mEnableRewards = false;
        public String mMonitorHost;

        /**
         * Sets the defaults listed in the overview. Did, key, host, observer, event sender,
         * listener, account service and mocker stay null until set.
         */
        public ConfigBuilder(Application application, AppInfo appInfo) {
            this.mApplication = application;
            this.mAppInfo = appInfo;
            mPipoMonitor = NoOpPipoMonitor.INSTANCE;
            mPipoHttpClient = new DefaultHttpClient();
            mEnableUserSys = false;
            mTimeOutAfterGpPanelDismissInMill = 0;
        }


        public ConfigBuilder withDid(String did) {
            this.mDid = did;
            return this;
        }

        public ConfigBuilder withIapKey(String iapKey) {
            this.mIapKey = iapKey;
            return this;
        }

        public ConfigBuilder withPipoHost(String host) {
            this.mHost = host;
            return this;
        }

        /**
         * A null client is ignored, so the DefaultHttpClient default survives
         * withPipoHttpClient(null).
         */
        public ConfigBuilder withPipoHttpClient(HttpClient httpClient) {
            if (null != httpClient) {
                this.mPipoHttpClient = httpClient;
            }
            return this;
        }

        public ConfigBuilder withPipoObserver(PipoObserver pipoObserver) {
            this.mPipoObserver = pipoObserver;
            return this;
        }

        /**
         * Unlike withPipoHttpClient, a null here replaces the no-op default, leaving the config
         * with a null monitor.
         */
        public ConfigBuilder withPipoMonitor(PipoMonitor pipoMonitor) {
            this.mPipoMonitor = pipoMonitor;
            return this;
        }

        public ConfigBuilder withPipoIEventSender(PipoEventSender pipoEventSender) {
            this.mPipoIEventSender = pipoEventSender;
            return this;
        }


        public ConfigBuilder withEventListener(PayEventListener eventListener) {
            this.mEventListener = eventListener;
            return this;
        }


        public ConfigBuilder withAccountService(AccountService accountService) {
            this.mIAccountService = accountService;
            return this;
        }

        public ConfigBuilder withTestMocker(TestMocker testMocker) {
            this.mTestMocker = testMocker;
            return this;
        }

        public ConfigBuilder enableUserSys(boolean enableUserSys) {
            this.mEnableUserSys = enableUserSys;
            return this;
        }

        public ConfigBuilder withTimeOutAfterGpPanelDismissInMill(long timeOutAfterGpPanelDismissInMill) {
            this.mTimeOutAfterGpPanelDismissInMill = timeOutAfterGpPanelDismissInMill;
            return this;
        }

        /**
         * Controls only whether build() inspects the host's scheme.
         */
        public ConfigBuilder withIsBoe(boolean isBoe) {
            mIsBoe = isBoe;
            return this;
        }

        public ConfigBuilder setEnableRewards(boolean enableRewards) {
            mEnableRewards = enableRewards;
            return this;
        }

        public ConfigBuilder withMonitorHost(String monitorHost) {
            mMonitorHost = monitorHost;
            return this;
        }


        /**
         * The default account service is stored on the builder itself, so repeated build() calls
         * on one builder share the same AccountServiceImpl.
         */
        public PipoPayConfig build() {
            if (!mIsBoe) {
                // Unless withIsBoe(true) was called, withPipoHost must have set a non-null host
                // before build(), or startsWith throws NullPointerException.
                if (!mHost.startsWith("https:")) {
                }
            }

            if (null == mIAccountService) {
                mIAccountService = new AccountServiceImpl();
            }
            return new PipoPayConfig(mApplication, mAppInfo, mDid,
                    mIapKey, mHost, mPipoHttpClient, mPipoObserver, mPipoMonitor,
                    mPipoIEventSender, mEventListener,
                    mIAccountService, mTestMocker, mEnableUserSys, mTimeOutAfterGpPanelDismissInMill,
                    mEnableRewards, mMonitorHost);
        }
    }
}
