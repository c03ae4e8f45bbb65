/*
 * Exposes the pay module's public calls by checking inputs and init state, then passing each call
 * to a gsdk.impl.account.toutiao.PayService manager built in init. Every public method reports
 * entry and exit to moduleApiMonitor, including on the throw paths, so the two hooks stay paired.
 * init must come first: calls made before it only log an error and do nothing, and releaseInternal
 * returns the object to that state. An extra pay callback can be set before or after init and is
 * handed to whichever manager exists. A process-lifecycle observer tells the manager when the app
 * returns to the foreground.
 */
package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.pay.api.PayInfo;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductList;

import java.util.List;

import timber.log.Timber;

public class PayService implements IPayService {
    /**
     * Public because Proxy__PayService reports its own proxy-level hooks through this same
     * monitor.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    /**
     * Volatile so a change made on one thread is seen by later reads on others; it gates every
     * call that needs mPayManager.
     */
    private volatile boolean mInited;
    /**
     * Null before init and after releaseInternal.
     */
    private gsdk.impl.account.toutiao.PayService mPayManager;
    /**
     * Kept here so a callback set before init, or kept across a release, is applied to the next
     * manager that init builds.
     */
    private ICallback<PayResult> mExtraCallback;
    /**
     * Non-null means the observer is already attached to the process lifecycle; it is registered
     * at most once for this object.
     */
    private LifecycleObserver mForegroundObserver;

    @Override
    public void init(Context context, PayConfig payConfig) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "init", new String[]{"android.content.Context", "com.bytedance.ttgame.module.pay.api.PayConfig"}, "void");
        // A null config or an empty IAP key is rejected before any state changes, even if init
        // already ran.
        if (payConfig == null || TextUtils.isEmpty(payConfig.getIapKey())) {
            IllegalArgumentException exp = new IllegalArgumentException("payConfig = null || payConfig.getIapKey() = null.");
            // The exit hook is called before the throw so the monitor sees a matching exit for
            // this entry.
            moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "init", new String[]{"android.content.Context", "com.bytedance.ttgame.module.pay.api.PayConfig"}, "void");
            throw exp;
        }
        // A second init while inited is a no-op, so a new context or config is ignored until
        // releaseInternal clears the flag.
        if (!mInited) {
            Timber.tag("{PayService}").v("====== init ====== ");
            mPayManager = new gsdk.impl.account.toutiao.PayService(context, payConfig);
            // Applies a callback set through setExtraPayCallback before this manager existed.
            if (mExtraCallback != null) {
                mPayManager.setExtraPayCallback(mExtraCallback);
            }
            // After a release and a new init the old observer is still registered, so this check
            // stops a second one from being added and calling onAppResume2 twice.
            if (mForegroundObserver == null) {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(mForegroundObserver = new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    void onForeground() {
                        Timber.tag("{PayService}").d("onForeground.");
                        // The observer outlives releaseInternal, so the manager may be null by the
                        // time the app comes back to the foreground.
                        if (mPayManager != null) {
                            mPayManager.onAppResume2();
                        }
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    void onBackground() {
                        Timber.tag("{PayService}").d("onBackground.");
                    }
                });
            }
            // Set only after the manager and its extra callback are in place.
            mInited = true;
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "init", new String[]{"android.content.Context", "com.bytedance.ttgame.module.pay.api.PayConfig"}, "void");
    }

    @Override
    public void pay(Context context, PayInfo payInfo, ICallback<PayResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "pay", new String[]{"android.content.Context", "com.bytedance.ttgame.module.pay.api.PayInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        // Checked before the init state, so bad arguments throw even when the module is not
        // inited.
        if (context == null || payInfo == null) {
            IllegalArgumentException exp = new IllegalArgumentException("context = null || payInfo = null.");
            moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "pay", new String[]{"android.content.Context", "com.bytedance.ttgame.module.pay.api.PayInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
            throw exp;
        }
        // Only logs when not inited; the mInited test below is what skips the call.
        checkInited("pay");
        if (mInited) {
            // Only I18nPayInfo is forwarded; any other PayInfo returns without calling the
            // callback. The context must be an Activity, or the cast throws ClassCastException.
            if (payInfo instanceof I18nPayInfo) {
                Timber.tag("{PayService}").v("==== pay ====");
                mPayManager.pay((Activity) context, (I18nPayInfo) payInfo, callback);
            }
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "pay", new String[]{"android.content.Context", "com.bytedance.ttgame.module.pay.api.PayInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void queryProductDetails(List<String> skuIds, ICallback<ProductList> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "queryProductDetails", new String[]{"java.util.List", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        // Before init the callback is never called; skuIds are passed on as given.
        checkInited("queryProductDetails");
        if (mInited) {
            mPayManager.queryProducts(skuIds, callback);
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "queryProductDetails", new String[]{"java.util.List", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void querySubscriptionDetails(List<String> skuIds, ICallback<ProductList> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "querySubscriptionDetails", new String[]{"java.util.List", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        checkInited("querySubscriptionDetails");
        if (mInited) {
            mPayManager.querySubscriptions(skuIds, callback);
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "querySubscriptionDetails", new String[]{"java.util.List", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void setExtraPayCallback(ICallback<PayResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "setExtraPayCallback", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        // Stored even when null, which replaces any earlier callback for this and later managers.
        mExtraCallback = callback;
        // Also pushed to the live manager, so the new callback takes effect without a new init.
        if (mPayManager != null) {
            mPayManager.setExtraPayCallback(mExtraCallback);
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "setExtraPayCallback", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void queryRewards(PayCallback<List<String>> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "queryRewards", new String[]{"com.bytedance.ttgame.module.pay.api.PayCallback"}, "void");
        checkInited("queryRewards");
        if (mInited) {
            mPayManager.queryRewards2(callback);
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "queryRewards", new String[]{"com.bytedance.ttgame.module.pay.api.PayCallback"}, "void");
    }

    @Override
    public void receiveRewards(I18nPayInfo rewardRequest, ICallback<PayResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "receiveRewards", new String[]{"com.bytedance.ttgame.module.pay.api.I18nPayInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        checkInited("receiveRewards");
        if (mInited) {
            mPayManager.acquireReward2(rewardRequest, callback);
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "receiveRewards", new String[]{"com.bytedance.ttgame.module.pay.api.I18nPayInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Undoes init so that a later init builds a fresh manager; the lifecycle observer and the
     * stored extra callback are kept.
     */
    public void releaseInternal() {
        Timber.tag("{PayService}").v("====== release ====== ");
        // Cleared first so calls arriving from here on see the module as not inited.
        mInited = false;
        // Read into a local and the field nulled before cleanup, so clearCallbacks runs on the old
        // manager while the field already reads null.
        gsdk.impl.account.toutiao.PayService manager = mPayManager;
        mPayManager = null;
        if (manager != null) {
            manager.clearCallbacks();
        }
    }

    /**
     * Logs the method name as an error but does not throw; callers test mInited themselves.
     */
    private void checkInited(String methodName) {
        if (!mInited) {
            Timber.tag("{PayService}").e("you must call initWithConfig() before " + methodName);
        }
    }
}
