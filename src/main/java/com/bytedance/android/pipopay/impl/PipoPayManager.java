/*
 * Runs in-app payments through a Play billing client wrapper. initOnApplication stores the config,
 * wires services and listeners, starts the billing connection and restarts orders whose earlier
 * report failed. Each pay or query entry point returns early until initialisation, then runs at
 * once if the billing service is connected, or reconnects through ensureConnected first. A payment
 * becomes a PayRequest driven by a chain of PayState objects, with getNextState choosing each
 * following state. activeOrders, unfinishedProductIds and preregisterPurchases are the state
 * shared across flows, and results go out through callbackNotifier.
 */
package com.bytedance.android.pipopay.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bytedance.android.pipopay.PipoPayConfig;
import com.bytedance.android.pipopay.PipoPayService;
import com.bytedance.android.pipopay.api.PayOrder;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.api.PipoObserver;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.api.ProductDetails;
import com.bytedance.android.pipopay.api.SubscriptionDetails;
import com.bytedance.android.pipopay.impl.apimanager.OrderStateManager;
import com.bytedance.android.pipopay.impl.event.EventReporter;
import com.bytedance.android.pipopay.impl.listener.PipoInitCallback;
import com.bytedance.android.pipopay.impl.listener.PurchaseUpdateListener;
import com.bytedance.android.pipopay.impl.listener.QueryResultListener;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.OrderStateResult;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.model.ProductConverter;
import com.bytedance.android.pipopay.impl.model.SkuDetails;
import com.bytedance.android.pipopay.impl.monitor.PipoMonitorHolder;
import com.bytedance.android.pipopay.impl.monitor.PipoPayMonitor;
import com.bytedance.android.pipopay.impl.net.DefaultHttpClient;
import com.bytedance.android.pipopay.impl.net.HttpClient;
import com.bytedance.android.pipopay.impl.net.NetConfig;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.setttings.PipoOnlineSettings;
import com.bytedance.android.pipopay.impl.state.PayState;
import com.bytedance.android.pipopay.impl.state.extra.ExtraPayState;
import com.bytedance.android.pipopay.impl.state.extra.ExtraQueryOrderState;
import com.bytedance.android.pipopay.impl.state.extra.ExtraUploadTokenState;
import com.bytedance.android.pipopay.impl.state.nomal.CreateOrderState;
import com.bytedance.android.pipopay.impl.state.nomal.QueryOrderState;
import com.bytedance.android.pipopay.impl.state.nomal.QueryOrderState2;
import com.bytedance.android.pipopay.impl.state.nomal.TradePayState;
import com.bytedance.android.pipopay.impl.state.nomal.UploadTokenState;
import com.bytedance.android.pipopay.impl.state.pre.PreregisterConsumeState;
import com.bytedance.android.pipopay.impl.state.pre.PreregisterCreateOrderState;
import com.bytedance.android.pipopay.impl.state.pre.PreregisterQueryOrderState;
import com.bytedance.android.pipopay.impl.state.pre.PreregisterUploadTokenState;
import com.bytedance.android.pipopay.impl.util.OrderUtils;
import com.bytedance.android.pipopay.impl.util.PayloadParser;
import com.bytedance.android.pipopay.impl.util.PipoLogger;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.bytedance.push.settings.SettingsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Implements PipoPayService. Each pay or query flow here starts its work; the PayState objects
 * call back into getNextState and onPayRequestFinished to move the work on and to record how it
 * ended.
 */
public class PipoPayManager implements PipoPayService {

    private static final String TAG = "{PipoPay}";

    /**
     * Stays null until initOnApplication, which is why the public entry points check it before any
     * billing call.
     */
    private BillingClientWrapper billingClient;
    /**
     * Set once in initOnApplication and handed to every PayState this class builds, so all states
     * of a request share one order cache.
     */
    private PayService orderCache;
    private PipoPayConfig config;
    /**
     * Requests that have been started; each is added right after its first state executes, removed
     * in onPayRequestFinished once finished, and cancelled and cleared in release. Its first entry
     * also supplies the fallback user id and merchant id used for unfinished purchases.
     */
    private List<PayRequest> activeOrders = Collections.synchronizedList(new ArrayList<PayRequest>());
    /**
     * Product ids with a purchase that was bought but is not yet consumed or confirmed by a query;
     * a new pay for such an id first re-queries purchases and fails with 208 if a purchase of that
     * product still exists.
     */
    private Set<String> unfinishedProductIds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Purchases keyed by SKU whose order id and developer payload are both empty, which this class
     * treats as pre-registration rewards; filled by reward and preregister queries, read by
     * executePreregisterPay, and pruned only through removeAcquireRewards.
     */
    private ConcurrentHashMap<String, GoogleCallbackInfo> preregisterPurchases = new ConcurrentHashMap<>();
    /**
     * Weak reference so a finished activity can still be collected; replaced on every
     * executeNewPay and read when a CreateOrderState is built, so get() may return null by then.
     */
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    /**
     * getAndSet(true) in initOnApplication makes the first call the only one that initialises;
     * later calls only merge observers.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private long lastUpdateTime = 0;

    public PipoPayManager() {
    }

    /**
     * 1、查询历史订单（未完成订单）的回调
     */
    private QueryResultListener purchaseQueryListener = new QueryResultListener() {
        // Receives purchase queries made by executeNewPay, and by the billing client through the
        // listener passed at getInstance. Each purchase in PURCHASED state that carries an order
        // id or a developer payload goes on to token upload; pending purchases are skipped.
        @Override
        public void onQueryFinished(final ConsumeResult result,
                                    final List<GoogleCallbackInfo> purchases) {
            // A null result or null list ends the callback silently, without a log line.
            if (result == null || purchases == null) {
                return;
            }
            if (result.getResultCode() != BillingClient.BillingResponseCode.OK) {
                // 查询失败
                PipoLogger.e(TAG, "PipoPayManger: query history purchase failed, error: " + result.getResultMessage());
                return;
            }
            if (purchases.isEmpty()) {
                PipoLogger.e(TAG, "PipoPayManger: query history purchase finished, item is empty.");
                return;
            }
            PipoLogger.i(TAG, "PipoPayManger: query history purchase finished, item count: " + purchases.size());
            // 新恢复订单逻辑不走这里
            if (PipoSupport.getSupport().getRestoreOrderService().isEnableRestoreOrder()) {
                return;
            }
            for (GoogleCallbackInfo purchase : purchases) {
                PipoLogger.i(TAG, "PipoPayManger: deal with the unfinished order : " +
                        "purchase :" + purchase + ", isSubscription:" +
                        purchase.isSubscription() + ", isAcknowledged:" + purchase.isAcknowledged() + ", purchase state:" + purchase.getPurchaseState());
                // 购买成功的订单,直接上报 token
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String orderId = purchase.getGpOrderId();
                    String extraPayload = purchase.getDeveloperPayload();
                    // 非本系统订单，不进行处理
                    if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(extraPayload)) {
                        continue;
                    }
                    executeUnUploadTokenOrder(purchase);
                }
            }
        }
    };


    /**
     * Billing-side events: any purchase update refreshes the reward list, and a request from
     * another payment system is run straight through the extra-pay flow.
     */
    private PurchaseUpdateListener billingListener = new PurchaseUpdateListener() {

        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // The update's result code and purchase list are not read; the reward path queries all
            // purchases again itself, with isUpdate true.
            queryPreregisterRewards(true);
        }

        @Override
        public void onCaijingBillingCallback(final PayRequest payRequest) {
            // The flag is set before the state runs so ExtraPayState and later states see the
            // request as coming from another system.
            payRequest.setOrderFromOtherSystem(true);
            startExtraPay(payRequest);
        }
    };


    /**
     * Used only for the first connection made by initOnApplication. Success is reported as 0/0;
     * failure as 401 with detail 4012 and the billing code and message in the text. The base
     * implementation is called before the observers are notified.
     */
    private PipoInitCallback setupListener = new PipoInitCallback() {
        @Override
        public void onSetUpSuccess() {
            super.onSetUpSuccess();
            if (callbackNotifier != null) {
                callbackNotifier.notifyInitCallback(new PayResult2(0, 0, "init success"));
            }
        }

        @Override
        public void onSetUpFailed(ConsumeResult result) {
            super.onSetUpFailed(result);
            if (callbackNotifier != null) {
                callbackNotifier.notifyInitCallback(new PayResult2(401,
                        4012, "google response code is: " + result.getResultCode() + " message is : " +
                        result.getResultMessage()));
            }
        }
    };

    private void startExtraPay(PayRequest payRequest) {
        // A new ExtraPayState is built per request. Unlike startExtraPayState, this path does not
        // add the request to activeOrders or to unfinishedProductIds.
        new ExtraPayState(this, orderCache, callbackNotifier, config.mEventListener).execute(payRequest);
    }


    /**
     * 2、初始化，并处理之前未完成的订单
     *
     * @param config 配置
     */
    @Override
    public void initOnApplication(PipoPayConfig config) {
        // getAndSet returns the previous value, so on a second call this is true: the new config's
        // observer is merged into the existing one, 401/4011 is reported, and the stored config is
        // kept as it is.
        if (initialized.getAndSet(true)) {
            if (this.config != null) {
                this.config.mPipoObserver.addPipoObserver(config.mPipoObserver.getPipoObserver());
            }
            if (callbackNotifier != null) {
                callbackNotifier.notifyInitCallback(new PayResult2(401, 4011, "init failed because repeated init"));
            }
            return;
        }
        // The following order matters: PipoSupport is set up first, orderCache must exist before
        // ObserverWrapper takes it, and the event sender, monitor and HTTP client are installed
        // before any state can run.
        this.config = config;
        PipoSupport.getSupport().init(this.config);
        this.orderCache = PayService.getInstance();
        this.callbackNotifier = new ObserverWrapper(this.config.mPipoObserver, this.orderCache);
        EventReporter.getInstance().setIEventSender(this.config.mPipoIEventSender);
        PipoMonitorHolder.setPipoMonitor(this.config.mPipoMonitor);
        HttpClient.setPipoHttpClient(this.config.mPipoHttpClient);
        // Both listeners are bound here, so purchase queries and billing events from the wrapper
        // reach purchaseQueryListener and billingListener.
        this.billingClient = BillingClientWrapper.getInstance(this.config.mApplication, purchaseQueryListener, billingListener);
        this.billingClient.setPublicKey(this.config.mIapKey);
        ensureConnected(setupListener);
        // Runs right after the connection is started, not in its callback, so restored orders do
        // not wait for the billing service.
        restoreUnfinishedOrders();
    }

    @Override
    public void updateSettings(final Context context, JSONObject settings) {
        // Settings may arrive wrapped under "sdk_key_pipo_pay" or already unwrapped; optJSONObject
        // yields null when that key holds no object, which the next check turns into a logged
        // return.
        if (settings.has("sdk_key_pipo_pay")) {
            settings = settings.optJSONObject("sdk_key_pipo_pay");
        }
        if (settings == null) {
            PipoLogger.i(TAG, "PipoPayManger: updateSettings failed because sdk_key_pipo_pay is null");
            return;
        }
        final JSONObject settings2 = settings;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SettingsManager.obtain(context, PipoOnlineSettings.class).updateSettings(context, settings2);
            }
        };
        // On the main thread the settings write is handed to TaskExecutor and may still be pending
        // when this method returns; on any other thread it runs inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.submitRunnable(runnable);
        } else {
            runnable.run();
        }
        // 设置改变，更新相关配置
        if (initialized.get()) {
            PipoSupport.getSupport().getRestoreOrderService().updateSettings();
        }
    }

    /**
     * If already connected, the callback's success runs synchronously on this thread; otherwise
     * beginInitPipo is called and the wrapper's init reports success or failure later. Callers
     * check isServiceConnected themselves first, so this is mostly reached on the reconnect path.
     */
    private void ensureConnected(PipoInitCallback pipoInitCallback) {
        if (billingClient.isServiceConnected()) {
            pipoInitCallback.onSetUpSuccess();
        } else {
            pipoInitCallback.beginInitPipo();
            billingClient.init(pipoInitCallback);
        }
    }


    /**
     * 之前上报失败的订单，本地只缓存了orderId等参数，通过orderId查询信息
     */
    private void restoreUnfinishedOrders() {
        //判断是否有之前上报失败的orderId,有的话进行查询
        Map<String, JSONObject> payloadParamsMap = OrderUtils.getQueryOrderParams(config.mApplication.getApplicationContext());
        // Each cached entry is keyed by order id and holds sku_id, merchant_id, user_id,
        // extra_payload and is_subscription; optString gives "" for a missing key and optBoolean
        // gives false.
        PipoLogger.i(TAG, "PipoPayManger: init PipoPayManager with executeUnFinishedQueryOrderState from sp ,unfinished order count is :" + payloadParamsMap.size());
        for (String orderId : payloadParamsMap.keySet()) {
            PipoLogger.i(TAG, "PipoPayManger: executeUnFinishedQueryOrderState:" + "JSONObject:" + payloadParamsMap.get(orderId));
            //订单和对应的用户id
            JSONObject param = payloadParamsMap.get(orderId);
            // An order id mapped to null is logged and skipped, so one bad entry does not stop the
            // rest.
            if (param == null) {
                PipoLogger.e(TAG, "PipoPayManger: queryOrderParams.get(orderId) is null:" + orderId);
                continue;
            }
            String productId = param.optString("sku_id");
            String merchantId = param.optString("merchant_id");
            String merchantUserId = param.optString("user_id");
            String extraPayload = param.optString("extra_payload");
            boolean isSubscription = param.optBoolean("is_subscription", false);
            // Restored orders are rebuilt as EXTRA_QUERY requests from the cached fields alone; no
            // purchase or SKU details are attached.
            PipoRequest pipoRequest = new PipoRequest(SystemClock.uptimeMillis())
                    .setMerchantId(merchantId)
                    .setMerchantUserId(merchantUserId)
                    .setSubscription(isSubscription)
                    .setExtraPayload(extraPayload);
            PayRequest payRequest = new PayRequest(pipoRequest, PayType.EXTRA_QUERY)
                    .setOrderId(orderId)
                    .setUserId(merchantUserId)
                    .setProductId(productId);
            // The monitor gets no notifier and no pay info, unlike the one built in executeNewPay.
            PipoPayMonitor pipoMonitor = new PipoPayMonitor(productId, orderId, isSubscription,
                    PayType.EXTRA_QUERY, null, null);
            payRequest.setPipoPayMonitor(pipoMonitor);
            pipoMonitor.beginMonitorPay();
            EventReporter.getInstance().onStartPayEvent(payRequest);
            // 先直接设为已消耗
            payRequest.setConsumed();
            // Product, order and user ids are set again on the request before execute() is called
            // on it.
            payRequest.setProductId(productId)
                    .setOrderId(orderId)
                    .setUserId(merchantUserId)
                    .execute();
            // The chain starts directly at ExtraUploadTokenState, created with 1 as its last
            // argument, whereas getNextState builds the same state with 8.
            ExtraUploadTokenState extraUploadTokenState = new ExtraUploadTokenState(this, orderCache, callbackNotifier, config.mEventListener, 1);
            extraUploadTokenState.execute(payRequest);
            // The request is listed only after its state has started, so release can cancel it.
            activeOrders.add(payRequest);
        }
    }

    /**
     * 发起支付
     * 1、将Activity以弱引用持有,避免内存泄漏
     * 2、每次启动支付前判断google服务是否断开,断开后需重新开启
     */
    @Override
    public void newPay(final Activity activity, final PipoRequest pipoRequest) {
        // Before initialisation, or without a billing client, the call returns with no callback at
        // all.
        if (!initialized.get()) {
            return;
        }
        if (billingClient == null) {
            return;
        }
        if (billingClient.isServiceConnected()) {
            executeNewPay(activity, pipoRequest);
        } else {
            ensureConnected(new PipoInitCallback() {
                @Override
                public void onSetUpSuccess() {
                    // The retry event is reported before the base callback and before the pay
                    // starts.
                    EventReporter.getInstance().onRetryConnectEvent("newPay", null);
                    super.onSetUpSuccess();
                    executeNewPay(activity, pipoRequest);
                }

                @Override
                public void onSetUpFailed(ConsumeResult result) {
                    EventReporter.getInstance().onRetryConnectEvent("newPay", result);
                    super.onSetUpFailed(result);
                    // A failed reconnect is reported as 210 with the billing code and message,
                    // PayType NOMAL and a null order.
                    if (callbackNotifier != null) {
                        PayResult2 payResult = new PayResult2(210, result.mResultCode, result.mResultMessage)
                                .withPipoRequest(pipoRequest)
                                .withPayType(PayType.NOMAL);
                        callbackNotifier.notifyPayCallback(payResult, null);
                    }
                }
            });
        }
    }

    /**
     * Builds the PayRequest and its monitor, then either dispatches it or, when the product is
     * marked unfinished, first checks the live purchase list; also kicks off the legacy scan of
     * old purchases.
     */
    private void executeNewPay(Activity activity, PipoRequest pipoRequest) {
        // callback中将Activity以弱引用持有,避免内存泄漏
        activityRef = new WeakReference<Activity>(activity);

        // activityRef has already been replaced by now, even when the request turns out to be null
        // and the pay fails with 201/2011.
        if (pipoRequest == null) {
            //回调错误码给外部
            if (callbackNotifier != null) {
                PayResult2 payResult = new PayResult2(201,
                        2011, "PipoPayManger.executeNewPay:pipoRequest is null.")
                        .withPipoRequest(pipoRequest)
                        .withPayType(PayType.NOMAL);
                callbackNotifier.notifyPayCallback(payResult, null);
            }
            return;
        }
        // did 设置到httpclient中
        if (!TextUtils.isEmpty(pipoRequest.getDeviceId())) {
            HttpClient.setDid(pipoRequest.getDeviceId());
        }
        // The monitor built here, unlike those of restore and reward flows, gets the notifier and
        // the pay info, so it can report through the observers.
        PayRequest payRequest = new PayRequest(pipoRequest, PayType.NOMAL);
        PipoPayMonitor pipoMonitor = new PipoPayMonitor(payRequest.getProductId(), payRequest.getOrderId(), pipoRequest.isSubscription(),
                PayType.NOMAL, callbackNotifier, payRequest.buildPipoPayInfo());
        payRequest.setPipoPayMonitor(pipoMonitor);
        pipoMonitor.beginMonitorPay();
        EventReporter.getInstance().onStartPayEvent(payRequest);

        // Example: if "p1" is in unfinishedProductIds and a live purchase with SKU "p1" exists,
        // the pay fails with 208; if the purchases hold only "p2", or the query fails or returns
        // nothing, the pay proceeds. The id is not removed from the set on this path.
        if (!unfinishedProductIds.contains(payRequest.getProductId())) {
            dispatchNewPay(payRequest);
        } else if (billingClient != null) {
            billingClient.queryPurchases(new QueryResultListener() {
                @Override
                public void onQueryFinished(ConsumeResult result, final List<GoogleCallbackInfo> purchases) {
                    if (result != null && purchases != null) {
                        if (result.getResultCode() == BillingClient.BillingResponseCode.OK
                                && !purchases.isEmpty()) {
                            for (GoogleCallbackInfo purchase : purchases) {
                                if (TextUtils.equals(purchase.getSku(), payRequest.getProductId())) {
                                    failUnfinishedPay(payRequest, pipoMonitor);
                                    return;
                                }
                            }
                            dispatchNewPay(payRequest);
                        } else {
                            dispatchNewPay(payRequest);
                        }
                    } else {
                        dispatchNewPay(payRequest);
                    }
                }
            });
        } else {
            dispatchNewPay(payRequest);
        }
        // Unless the new restore-order flow is enabled, every new pay also scans all purchases
        // through purchaseQueryListener, running alongside the dispatch chosen above.
        if (billingClient != null && !PipoSupport.getSupport().getSettingsService().isUseNewRestoreOrder()) {
            billingClient.queryPurchases(purchaseQueryListener);
        }
    }

    /**
     * The monitor and end event get a result with a short message, while the observers get the
     * full message built from the product id, together with the order info.
     */
    private void failUnfinishedPay(PayRequest payRequest, PipoPayMonitor pipoMonitor) {
        String msg = "PipoPayManger: executeNewPay failed because cur productId is unfinished :"
                + payRequest.getProductId() + ", then call back unFinish error";
        PipoLogger.e(TAG, msg);
        PayOrder payOrder = payRequest.buildPipoPayInfo();
        PayResult2 payResult = new PayResult2().withErrorCode(208).withPayType(PayType.NOMAL).withMessage("executeNewPay failed because cur productId is unfinished");
        pipoMonitor.endMonitorPay(payResult, null);
        EventReporter.getInstance().onEndPayEvent(payRequest, payResult, null);
        callbackNotifier.notifyPayCallback(new PayResult2().withErrorCode(208).withMessage(msg).withPayType(PayType.NOMAL), payOrder);
    }

    /**
     * Normal path: the chain starts at TradePayState, and the request is listed after that state
     * starts.
     */
    private void executeTradePay(PayRequest payRequest) {
        TradePayState tradePayState = new TradePayState(this, orderCache, callbackNotifier, config.mEventListener);
        tradePayState.execute(payRequest);
        activeOrders.add(payRequest);
    }

    /**
     * Skips TradePayState and starts at CreateOrderState with the activity held at this moment,
     * which may be null. execute() on the request is called here but not on the trade path.
     */
    private void executeWithoutCreateOrder(PayRequest payRequest) {
        PipoLogger.i(TAG, "PipoPayManger: executeNewPayWithoutCreateOrder");
        payRequest.execute();
        CreateOrderState createOrderState = new CreateOrderState(activityRef.get(), this, billingClient, orderCache, callbackNotifier, config.mEventListener);
        createOrderState.execute(payRequest);
        activeOrders.add(payRequest);
    }

    private void dispatchNewPay(PayRequest payRequest) {
        // Both the online enableTradeOnHost setting and the request's hasCreateOrderOnServer must
        // be true to skip TradePayState; either one false sends the request through it.
        if (SettingsManager.obtain(config.mApplication, PipoOnlineSettings.class).enableTradeOnHost() && payRequest.getPipoRequest().hasCreateOrderOnServer()) {
            PipoLogger.i(TAG, "PipoPayManger: executeNewPayInternal success with productId:  " + payRequest.getProductId() + " and not trade to pipo");
            executeWithoutCreateOrder(payRequest);
        } else {
            PipoLogger.i(TAG, "PipoPayManger: executeNewPayInternal success with productId:  " + payRequest.getProductId() + " and " + " trade to pipo");
            executeTradePay(payRequest);
        }
    }

    /**
     * 商品列表
     *
     * @param productIds 商品列表
     * @param payload
     */
    @Override
    public void queryProductDetails(final List<String> productIds, final String payload) {
        // Same gate as newPay; a failed reconnect reports 302 with the billing code as detail,
        // keeps the caller's payload and passes a null list.
        if (!initialized.get()) {
            return;
        }
        if (billingClient == null) {
            return;
        }
        if (billingClient.isServiceConnected()) {
            queryProductDetailsAsync(productIds, payload);
        } else {
            ensureConnected(new PipoInitCallback() {

                @Override
                public void onSetUpSuccess() {
                    EventReporter.getInstance().onRetryConnectEvent("queryProductDetails", null);
                    super.onSetUpSuccess();
                    queryProductDetailsAsync(productIds, payload);
                }

                @Override
                public void onSetUpFailed(ConsumeResult result) {
                    EventReporter.getInstance().onRetryConnectEvent("queryProductDetails", result);
                    super.onSetUpFailed(result);
                    if (callbackNotifier != null) {
                        callbackNotifier.notifyQueryProductDetailsCallback(new PayResult2().
                                withErrorCode(302).
                                withDetailErrorCode(result.mResultCode).
                                withMessage(result.mResultMessage).withPayload(payload), null);
                    }
                }
            });
        }
    }

    /**
     * Always queries the INAPP type; the payload is passed through untouched so the caller can
     * match each response to its request.
     */
    private void queryProductDetailsAsync(List<String> productIds, final String payload) {
        PipoLogger.i(TAG, "PipoPayManger: query product list details from google service.");
        billingClient.querySkuDetailsAsync(BillingClient.SkuType.INAPP,
                productIds,
                (result, skuDetailsList) -> onProductDetailsResult(payload, result, skuDetailsList));
    }

    /**
     * On failure the code is 301 with the billing code as detail, and the details list is still
     * converted and delivered alongside the error.
     */
    private void onProductDetailsResult(String payload, ConsumeResult result, List skuDetailsList) {
        if (result.getResultCode() == BillingClient.BillingResponseCode.OK) {
            if (callbackNotifier != null) {
                List<ProductDetails> productList = ProductConverter.transform(skuDetailsList);
                callbackNotifier.notifyQueryProductDetailsCallback(new PayResult2(0, 0, "query success in queryProductDetails.")
                        .withPayload(payload), productList);
            }
        } else {
            PipoLogger.e(TAG, "PipoPayManger: query product list details from google service has error, result: " + result);
            List<ProductDetails> returnProductList = ProductConverter.transform(skuDetailsList);
            callbackNotifier.notifyQueryProductDetailsCallback(new PayResult2(301, result.getResultCode(),
                    "query product list details from google service has error, result: " + result.getResultMessage())
                    .withPayload(payload), returnProductList);
        }
    }

    /**
     * 3、查询订阅的详情
     */
    @Override
    public void querySubscriptionDetails(final List<String> productIds) {
        // Same gate as queryProductDetails but with no payload; a failed reconnect reports 302 and
        // a null list.
        if (!initialized.get()) {
            return;
        }
        if (billingClient == null) {
            return;
        }
        if (billingClient.isServiceConnected()) {
            querySubscriptionDetailsAsync(productIds);

        } else {
            ensureConnected(new PipoInitCallback() {
                @Override
                public void onSetUpSuccess() {
                    EventReporter.getInstance().onRetryConnectEvent("querySubscriptionDetails", null);
                    super.onSetUpSuccess();
                    querySubscriptionDetailsAsync(productIds);
                }

                @Override
                public void onSetUpFailed(ConsumeResult result) {
                    EventReporter.getInstance().onRetryConnectEvent("querySubscriptionDetails", result);
                    super.onSetUpFailed(result);
                    if (callbackNotifier != null) {
                        callbackNotifier.notifyQuerySubscriptionDetailsCallback(new PayResult2().
                                withErrorCode(302).
                                withDetailErrorCode(result.mResultCode).
                                withMessage(result.mResultMessage), null);
                    }
                }
            });
        }
    }

    /**
     * Subscription details come from the same wrapper call with the SUBS type.
     */
    private void querySubscriptionDetailsAsync(final List<String> productIds) {
        PipoLogger.i(TAG, "PipoPayManger: query subscription details.");
        billingClient.querySkuDetailsAsync(BillingClient.SkuType.SUBS,
                productIds,
                (result, skuDetailsList) -> onSubscriptionDetailsResult(result, skuDetailsList));
    }

    /**
     * Mirrors onProductDetailsResult: 0/0 on OK, otherwise 301 with the converted list still
     * attached.
     */
    private void onSubscriptionDetailsResult(ConsumeResult result, List skuDetailsList) {
        if (result.getResultCode() == BillingClient.BillingResponseCode.OK) {
            if (callbackNotifier != null) {
                List<SubscriptionDetails> subscriptionList = ProductConverter.transformSubscription(skuDetailsList);
                callbackNotifier.notifyQuerySubscriptionDetailsCallback(new PayResult2(0, 0, "query success in querySubscriptionDetails."), subscriptionList);
            }
        } else {
            PipoLogger.e(TAG, "PipoPayManger: queryProductDetails has error, result: " + result);
            List<SubscriptionDetails> returnSubscriptionList = ProductConverter.transformSubscription(skuDetailsList);
            callbackNotifier.notifyQuerySubscriptionDetailsCallback(new PayResult2(301, result.getResultCode(),
                    "queryProductDetails has error, result: " + result.getResultMessage()), returnSubscriptionList);
        }
    }

    /**
     * 4、查询预注册奖励
     */
    @Override
    public void queryRewards() {
        // isUpdate false marks an explicit query; purchase updates and app resume pass true, and
        // the flag is passed unchanged to the rewards callback.
        queryPreregisterRewards(false);
    }

    /**
     * 查询预注册的数据
     */
    private void queryPreregisterRewards(final boolean isUpdate) {
        // Returns silently before initialisation or without a billing client; a failed reconnect
        // reports 302 to the rewards callback with a null list.
        if (!initialized.get()) {
            return;
        }
        if (billingClient == null) {
            return;
        }
        if (billingClient.isServiceConnected()) {
            queryPurchasesForRewards(isUpdate);
        } else {
            ensureConnected(new PipoInitCallback() {

                @Override
                public void onSetUpSuccess() {
                    EventReporter.getInstance().onRetryConnectEvent("queryPreregisterRewards", null);
                    super.onSetUpSuccess();
                    queryPurchasesForRewards(isUpdate);
                }

                @Override
                public void onSetUpFailed(ConsumeResult result) {
                    EventReporter.getInstance().onRetryConnectEvent("queryPreregisterRewards", result);
                    super.onSetUpFailed(result);
                    if (callbackNotifier != null) {
                        callbackNotifier.notifyQueryRewardsCallback(new PayResult2().
                                withErrorCode(302).
                                withDetailErrorCode(result.mResultCode).
                                withMessage(result.mResultMessage), isUpdate, null);
                    }
                }
            });
        }
    }

    private void queryPurchasesForRewards(final boolean isUpdate) {
        billingClient.queryPurchases(
                (result, purchases) -> onRewardsQueried(isUpdate, result, purchases));
    }

    /**
     * Example: purchases A (order id "x") and B (order id "" and payload "") leave only B's SKU
     * cached and queried. A failed purchase query reports 301 with an empty list; a success with
     * no such purchases reports 0/0 with an empty list.
     */
    private void onRewardsQueried(boolean isUpdate, ConsumeResult result, List purchases) {
        List<String> productIds = new ArrayList<>();
        PayResult2 payResult;
        if (result.getResultCode() != BillingClient.BillingResponseCode.OK) {
            //查询失败
            payResult = new PayResult2(301, result.getResultCode(), result.getResultMessage());
            callbackNotifier.notifyQueryRewardsCallback(payResult, isUpdate, new ArrayList<ProductDetails>());
        } else {
            payResult = new PayResult2(0, 0, "query purchases in queryPreregisterRewards success.");
            if (purchases != null) {
                PipoLogger.i(TAG, "PipoPayManger: query history purchase finished, item count: " + purchases.size());
                for (int i = 0, n = purchases.size(); i < n; i++) {
                    GoogleCallbackInfo purchase = (GoogleCallbackInfo) purchases.get(i);
                    String orderId = purchase.getGpOrderId();
                    String extraPayload = purchase.getDeveloperPayload();
                    // 非本系统订单，添加到预注册奖励中
                    if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(extraPayload)) {
                        // Entries are only added or overwritten here, never cleared, so rewards
                        // found by earlier queries stay cached.
                        preregisterPurchases.put(purchase.getSku(), purchase);
                        productIds.add(purchase.getSku());
                    }
                }
                PipoLogger.i(TAG, "PipoPayManger: query preregisterRewards finished, productIds: " + productIds);
                // Reward details are looked up as INAPP products; the callback is sent from that
                // lookup, so this path returns before the empty-list notify below.
                if (productIds.size() > 0) {
                    // 查询这些奖励商品的详情
                    billingClient.querySkuDetailsAsync(BillingClient.SkuType.INAPP,
                            productIds,
                            (result2, skuDetailsList) -> notifyRewards(payResult, isUpdate, result2, skuDetailsList));
                    return;
                }
            }

            callbackNotifier.notifyQueryRewardsCallback(payResult, isUpdate, new ArrayList<ProductDetails>());
        }
    }

    /**
     * The status passed on is the purchase query's success payResult; the details query's own
     * result is not checked, so a failed lookup still reports 0/0 with whatever list it gave.
     */
    private void notifyRewards(PayResult2 payResult, boolean isUpdate, ConsumeResult result, List skuDetailsList) {
        if (callbackNotifier != null) {
            List<ProductDetails> rewardList = ProductConverter.transform(skuDetailsList);
            callbackNotifier.notifyQueryRewardsCallback(payResult, isUpdate, rewardList);
        }
    }

    /**
     * 5、领取奖励
     *
     * @param pipoRequest
     */
    @Override
    public void acquireReward(final PipoRequest pipoRequest) {
        // Same gate as newPay; a failed reconnect reports 210 with PayType PRE and a null order.
        if (!initialized.get()) {
            return;
        }
        if (billingClient == null) {
            return;
        }
        if (billingClient.isServiceConnected()) {
            executePreregisterPay(pipoRequest);
        } else {
            ensureConnected(new PipoInitCallback() {

                @Override
                public void onSetUpSuccess() {
                    EventReporter.getInstance().onRetryConnectEvent("acquirePreregisterRewards", null);
                    super.onSetUpSuccess();
                    executePreregisterPay(pipoRequest);
                }

                @Override
                public void onSetUpFailed(ConsumeResult result) {
                    EventReporter.getInstance().onRetryConnectEvent("acquirePreregisterRewards", result);
                    super.onSetUpFailed(result);
                    if (callbackNotifier != null) {
                        PayResult2 payResult = new PayResult2(210, result.mResultCode, result.mResultMessage)
                                .withPipoRequest(pipoRequest)
                                .withPayType(PayType.PRE);
                        callbackNotifier.notifyPayCallback(payResult, null);
                    }
                }
            });
        }
    }

    /**
     * 执行预定单支付
     * 步骤：1.从本地缓存中取得商品 2. 如果本地缓存中没有 从谷歌查询  3.如果谷歌也没有 回调消息提示
     *
     * @param pipoRequest
     */
    private void executePreregisterPay(PipoRequest pipoRequest) {
        if (pipoRequest == null) {
            callbackNotifier.notifyPayCallback(
                    new PayResult2(201, 2011, "pipoRequest is null when preregisterRewardsPay.")
                            .withPipoRequest(pipoRequest)
                            .withPayType(PayType.PRE),
                    null);
            return;
        }
        // did 设置到httpclient中
        if (!TextUtils.isEmpty(pipoRequest.getDeviceId())) {
            HttpClient.setDid(pipoRequest.getDeviceId());
        }
        // The request is built with PayType PRE, and its monitor gets no notifier or pay info.
        PayRequest payRequest = new PayRequest(pipoRequest, PayType.PRE);
        String productId = payRequest.getProductId();
        PipoLogger.i(TAG, "PipoPayManger: preregisterRewards Pay:" + productId);
        PipoPayMonitor pipoMonitor = new PipoPayMonitor(productId, payRequest.getOrderId(), pipoRequest.isSubscription(),
                PayType.PRE, null, null);
        payRequest.setPipoPayMonitor(pipoMonitor);
        pipoMonitor.beginMonitorPay();
        EventReporter.getInstance().onStartPayEvent(payRequest);
        // A cached reward starts at once with no billing query; only a cache miss re-queries
        // purchases.
        if (preregisterPurchases.containsKey(productId)) {
            payRequest.setPurchase(preregisterPurchases.get(productId));
            startPreregisterPay(payRequest);
        } else {
            billingClient.queryPurchases((consumeResult, purchases) -> onPreregisterPurchases(pipoRequest, payRequest, productId, consumeResult, purchases));
        }
    }

    /**
     * A failed query reports 203 with the billing code as detail. On success the reward cache is
     * refilled the same way as in onRewardsQueried, and a product still missing after that fails
     * with 203/2031.
     */
    private void onPreregisterPurchases(PipoRequest pipoRequest, PayRequest payRequest, String productId, ConsumeResult consumeResult, List purchases) {
        if (consumeResult.getResultCode() != BillingClient.BillingResponseCode.OK) {
            //查询失败
            PayResult2 payResult = new PayResult2(203, consumeResult.getResultCode(), "query purchases success in preregisterRewardsPay, result message is: " +
                    consumeResult.getResultMessage()).withPipoRequest(pipoRequest)
                    .withPayType(PayType.PRE);
            if (callbackNotifier != null) {
                PipoLogger.e(TAG, "PipoPayManger: query history purchase in preregisterRewards failed, error:" + consumeResult.getResultMessage());
                PayOrder payOrder = payRequest.buildPipoPayInfo();
                callbackNotifier.notifyPayCallback(payResult, payOrder);
            }
        } else {
            if (purchases != null) {
                PipoLogger.i(TAG, "PipoPayManger: preregisterRewards: query history purchase finished, item count: " + purchases.size());
                for (int i = 0, n = purchases.size(); i < n; i++) {
                    GoogleCallbackInfo purchase = (GoogleCallbackInfo) purchases.get(i);
                    String orderId = purchase.getGpOrderId();
                    String extraPayload = purchase.getDeveloperPayload();
                    // 非本系统订单，添加到预注册奖励中
                    if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(extraPayload)) {
                        preregisterPurchases.put(purchase.getSku(), purchase);
                    }
                }
            }
            if (preregisterPurchases.containsKey(productId)) {
                payRequest.setPurchase(preregisterPurchases.get(productId));
                startPreregisterPay(payRequest);
            } else {
                PayResult2 payResult = new PayResult2(203, 2031, "doesn't has preregisterReward [" + productId + "]").withPipoRequest(pipoRequest).withPayType(PayType.PRE);
                PipoLogger.i(TAG, "PipoPayManger: preregisterRewards history purchase doesn't has productId: " + productId + "when preregisterRewardsPay.");
                if (callbackNotifier != null) {
                    PayOrder payOrder = payRequest.buildPipoPayInfo();
                    callbackNotifier.notifyPayCallback(payResult, payOrder);
                }
            }
        }
    }

    /**
     * 获取整体配置
     *
     * @return 配置
     */
    @Override
    public PipoPayConfig getConfiguration() {
        return this.config;
    }


    @Override
    public void addPipoObserver(PipoObserver pipoObserver) {
        // Before initialisation the config is null and the observer is dropped rather than queued.
        if (this.config != null) {
            this.config.mPipoObserver.addPipoObserver(pipoObserver);
        }
    }

    @Override
    public void removePipoObserver(PipoObserver pipoObserver) {
        if (this.config != null) {
            this.config.mPipoObserver.removePipoObserver(pipoObserver);
        }
    }

    @Override
    public boolean hasInited() {
        return initialized.get();
    }

    /**
     * 查询未消耗的订单
     */
    @Override
    public void queryUnFinishedOrders(QueryResultListener queryResultListener) {
        // Before initialisation the listener is never called.
        if (hasInited() && billingClient != null) {
            billingClient.queryPurchases(queryResultListener);
        }
    }

    /**
     * 回到前台时，如果开启了预注册奖励，主动查询预注册奖励
     */
    @Override
    public void onAppResume() {
        // With rewards enabled in the config, each resume re-queries rewards with isUpdate true.
        if (config.mEnableRewards) {
            queryPreregisterRewards(true);
        }
    }

    /**
     * Reward chain starts at PreregisterCreateOrderState; the preregister states are built without
     * the config's event listener.
     */
    private void startPreregisterPay(PayRequest payRequest) {
        PreregisterCreateOrderState createOrderState = new PreregisterCreateOrderState(this, orderCache, callbackNotifier);
        createOrderState.execute(payRequest);
        activeOrders.add(payRequest);
    }

    /**
     * 推送该支付状态机的下一个状态
     *
     * @return 支付订单的状态机
     */
    public PayState getNextState(PayState currentState) {
        // Maps the step just completed to the state that follows it; each call returns a new
        // instance. For example UploadToken leads to QueryOrderState2 and PreregisterQueryOrder to
        // PreregisterConsumeState. Any step not listed returns null. CreateOrderState reads
        // activityRef when the transition happens.
        PayStep currentStep = currentState.getCurrentPayState();
        switch (currentStep) {
            case CreateOrder:
                return new CreateOrderState(activityRef.get(), this, billingClient, orderCache, callbackNotifier, config.mEventListener);

            case PerformPay:
                return new UploadTokenState(this, orderCache, callbackNotifier, config.mEventListener);

            case UploadToken:
                return new QueryOrderState2(this, orderCache, callbackNotifier, config.mEventListener);

            case QueryOrder:
                return new QueryOrderState(this, billingClient, orderCache, callbackNotifier, config.mEventListener);

            case ExtraUploadToken:
                return new ExtraUploadTokenState(this, orderCache, callbackNotifier, config.mEventListener, 8);

            case ExtraQueryOrder:
                return new ExtraQueryOrderState(this, billingClient, orderCache, callbackNotifier, config.mEventListener);

            case PreregisterCreateOrder:
                return new PreregisterUploadTokenState(this, orderCache, callbackNotifier);

            case PreregisterUploadToken:
                return new PreregisterQueryOrderState(this, orderCache, callbackNotifier);

            case PreregisterQueryOrder:
                return new PreregisterConsumeState(this, billingClient, orderCache, callbackNotifier);
        }

        return null;
    }

    /**
     * PayRequest对象相关的 订单完成了，从订单管理中移除
     */
    public void onPayRequestFinished(PayRequest payRequest) {
        // Only finished requests leave activeOrders; a request that has stopped but is not
        // finished stays listed until release.
        if (payRequest.isFinished()) {
            activeOrders.remove(payRequest);
        }

        // Example: a purchase in PURCHASED state, not consumed and with no successful query marks
        // its product unfinished, so the next newPay for it checks purchases first; a successful
        // request clears the mark.
        if (payRequest.isSuccess()) {
            PipoLogger.i(TAG, "PipoPayManger: mUnfinishedProductIds.remove:" + payRequest.getProductId());
            unfinishedProductIds.remove(payRequest.getProductId());
        } else {
            // 已购买但未消耗且未查询成功的商品，记入未完成的商品列表
            GoogleCallbackInfo purchase = payRequest.getPurchase();
            if (purchase != null
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && !payRequest.isConsumed()
                    && !payRequest.isQuerySucceed()) {
                unfinishedProductIds.add(payRequest.getProductId());
            }
        }

    }

    /**
     * 处理未上报 token 的订单：先查询商品详情，再重新进入上报流程
     *
     * @param purchase 未完成的订单
     */
    @Override
    public void executeUnUploadTokenOrder(GoogleCallbackInfo purchase) {
        // Returns silently before initialisation. The type queried follows the purchase: SUBS for
        // a subscription, otherwise INAPP, for its one SKU.
        if (!hasInited()) {
            return;
        }
        PipoLogger.i(TAG, "PipoPayManger: execute un upload token order:" + purchase.getGpOrderId() + " then will query the sku details from google service");
        // 查询商品详情， 再做其他处理
        List<String> skuIds = new ArrayList<>();
        skuIds.add(purchase.getSku());
        billingClient.querySkuDetailsAsync(purchase.isSubscription() ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP,
                skuIds,
                (result, skuDetailsList) -> onUnfinishedSkuDetails(purchase, result, skuDetailsList));
    }

    /**
     * A failed details query still continues, with null SKU details. On success the order runs
     * once for every entry whose SKU equals the purchase's, so a list with no match starts
     * nothing.
     */
    private void onUnfinishedSkuDetails(GoogleCallbackInfo purchase, ConsumeResult result, List skuDetailsList) {
        PipoLogger.i(TAG, "PipoPayManger: query the sku details(" + purchase.getGpOrderId() + ")from google service finished ,result is : " + result);
        if (result.getResultCode() != BillingClient.BillingResponseCode.OK) {
            // 失败了也继续处理，降级处理
            executeUnfinishedOrder(purchase, null, purchase.isSubscription());
        } else {
            for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
                if (skuDetails.getSku().equals(purchase.getSku())) {
                    executeUnfinishedOrder(purchase, skuDetails, purchase.isSubscription());
                }
            }
        }
    }

    /**
     * 直接设置Host
     *
     * @param host
     */
    @Override
    public void updateHost(String host) {
        // A null or blank host is ignored; otherwise the static NetConfig.HOST is replaced for
        // every later request.
        if (host == null || TextUtils.isEmpty(host.trim())) {
            return;
        }
        NetConfig.HOST = host;
    }

    /**
     * Rebuilds an EXTRA_TOKEN request from a purchase. Ids come from the parsed developer payload,
     * falling back to the first active order for the user id and merchant id. Subscriptions check
     * the server's order state first; other purchases go straight to the extra pay chain.
     */
    private void executeUnfinishedOrder(final GoogleCallbackInfo purchase, SkuDetails skuDetails, boolean isSubscription) {
        String userId = "";
        String orderId = "";
        String merchantId = "";
        String extraPayload = "";
        if (activeOrders.size() != 0) {
            userId = activeOrders.get(0).getUserId();
        }
        // The parsed pair holds the user id first and then a pair of order id and merchant id.
        // When parsing yields null, the order id stays "" and the user id comes from the first
        // active order, if any.
        Pair<String, Pair<String, String>> pipoPayload = PayloadParser.parsePayload(purchase.getDeveloperPayload());
        if (pipoPayload != null) {
            PipoLogger.i(TAG, "PipoPayManger: build payload for execute unfinished order , payload from google service is:" + pipoPayload.toString());
            //订单绑定的用户id
            userId = pipoPayload.first;
            //订单id
            orderId = pipoPayload.second.first;
            merchantId = pipoPayload.second.second;
            JSONObject jsonObject = OrderUtils.getPayload(getContext(), orderId);
            if (jsonObject != null) {
                PipoLogger.i(TAG, "PipoPayManger: build payload for execute unfinished order , payloadFromChache is:" + jsonObject.toString());
                // Extra payload cached locally for this order id wins; the purchase's own extra
                // payload is used only when that is empty.
                extraPayload = jsonObject.optString("extra_payload", "");
            }
            if (TextUtils.isEmpty(extraPayload)) {
                extraPayload = purchase.getExtraPayload();
            }
            // With a parsed payload, a missing merchant id or order id ends the recovery with
            // 201/2012 and an order holding only the user and product ids.
            if (TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(orderId)) {
                PayOrder payOrder = new PayOrder();
                payOrder.setUserId(userId);
                if (purchase != null) {
                    payOrder.setProductId(purchase.getSku());
                }
                PayResult2 payResult = new PayResult2().withPayType(PayType.EXTRA_TOKEN);
                payResult.withErrorCode(201);
                payResult.withDetailErrorCode(2012);
                payResult.withMessage("execute un finished order failed because order info from purchase is null");
                callbackNotifier.notifyPayCallback(payResult, payOrder);
                return;
            }
        }
        PipoLogger.i(TAG, "PipoPayManger: build payload for execute unfinished order success,then will start ExtraUploadTokenState,orderId is:" + orderId + ", merchantId is :" + merchantId
                + ", userId is:" + userId + " extraPayload is: " + extraPayload);
        //构造新的支付请求
        PipoRequest pipoRequest = new PipoRequest(SystemClock.uptimeMillis())
                .setMerchantId(TextUtils.isEmpty(merchantId) ? resolveMerchantId() : merchantId)
                .setMerchantUserId(userId)
                .setExtraPayload(extraPayload)
                .setSubscription(isSubscription);
        PayRequest payRequest = new PayRequest(pipoRequest, PayType.EXTRA_TOKEN);
        payRequest.setProductId(purchase.getSku());
        payRequest.setOrderId(orderId);
        payRequest.setUserId(userId);
        payRequest.setPurchase(purchase).setSkuDetails(skuDetails);
        // The origin flag and host are copied from the purchase so later states use the same
        // system and endpoint as the original order.
        payRequest.setOrderFromOtherSystem(purchase.isOrderFromOtherSystem());
        payRequest.setHost(purchase.getHost());

        // The monitor is created here but only begun in startExtraPayState, so a subscription
        // confirmed by the state query never starts monitoring.
        payRequest.setPipoPayMonitor(new PipoPayMonitor(payRequest.getProductId(), payRequest.getOrderId(), pipoRequest.isSubscription(), PayType.EXTRA_TOKEN, null, null));
        // 订阅商品先查询订单状态，查询成功就不再上报 token
        if (isSubscription) {

            // On success the product is removed from unfinishedProductIds and no token is
            // uploaded; on failure the extra pay chain runs as for non-subscription purchases.
            OrderStateManager orderStateManager = new OrderStateManager(payRequest.getProductId(), payRequest.getOrderId(), pipoRequest.getMerchantId(), 1, payRequest.getUserId(), isSubscription, PayType.EXTRA_TOKEN, "");
            ResponseCallback<OrderStateResult> responseCallback = new ResponseCallback<OrderStateResult>() {
                @Override
                public void onSuccess(OrderStateResult orderState) {
                    PipoLogger.i(TAG, "PipoPayManger: query order state for extraUploadToken callback , order state is success ,need not uploadtoken and remove " + purchase.getSku() + " from mUnfinishedProductIds");
                    EventReporter.getInstance().onSuccessCancelExtraUploadTokenEvent(payRequest, purchase);
                    unfinishedProductIds.remove(purchase.getSku());
                }

                @Override
                public void onFailed(PayResult2 payResult) {
                    PipoLogger.i(TAG, "PipoPayManger: query order state for extraUploadToken callback , order state is failed ,so extra upload token");
                    EventReporter.getInstance().onFailedCancelExtraUploadTokenEvent(payRequest, purchase, payResult);
                    startExtraPayState(payRequest);
                }
            };
            orderStateManager.queryOrderState(responseCallback);
        } else {
            startExtraPayState(payRequest);
        }
    }

    /**
     * The product is marked unfinished before the chain starts, so a newPay for it during the
     * upload first checks purchases; onPayRequestFinished removes the mark on success.
     */
    private void startExtraPayState(PayRequest payRequest) {
        unfinishedProductIds.add(payRequest.getProductId());
        if (payRequest.getPipoPayMonitor() != null) {
            payRequest.getPipoPayMonitor().beginMonitorPay();
        }
        EventReporter.getInstance().onStartPayEvent(payRequest);
        ExtraPayState extraPayState = new ExtraPayState(this, orderCache, callbackNotifier, config.mEventListener);
        extraPayState.execute(payRequest);
        activeOrders.add(payRequest);
    }

    /**
     * Returns "" when no order is active or the first one has no PipoRequest.
     */
    private String resolveMerchantId() {
        if (activeOrders.isEmpty()) {
            return "";
        }
        PipoRequest pipoRequest = activeOrders.get(0).getPipoRequest();
        return pipoRequest != null ? pipoRequest.getMerchantId() : "";
    }

    /**
     * Prefers the application context once configured; before that it falls back to the activity,
     * which may already be collected.
     */
    public Context getContext() {
        if (config != null) {
            //主要这里取得是application的context
            return config.mApplication.getApplicationContext();
        }
        //使用弱引用所以可能为null
        return activityRef.get();
    }

    /**
     * 主动释放
     */
    public void release() {
        // Cancels each active request, then clears the list, releases the notifier, drops the
        // monitor, installs a default HTTP client and destroys the billing client.
        activityRef = null;
        for (PayRequest payRequest : activeOrders) {
            payRequest.cancel();
        }
        activeOrders.clear();
        callbackNotifier.release();
        PipoMonitorHolder.setPipoMonitor(null);
        HttpClient.setPipoHttpClient(new DefaultHttpClient());
        billingClient.destroy();
    }

    /**
     * Drops one cached reward purchase, so the next acquireReward for that product queries
     * purchases again.
     */
    public void removeAcquireRewards(String productId) {
        if (preregisterPurchases != null) {
            preregisterPurchases.remove(productId);
        }
    }

    /**
     * Created in initOnApplication and null before it, which is why most paths check it before
     * notifying.
     */
    ObserverWrapper callbackNotifier;
}
