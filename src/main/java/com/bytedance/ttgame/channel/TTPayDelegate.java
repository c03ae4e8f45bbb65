/*
 * Drives in-app purchases for the game. A normal pay creates a server order and hands it to a
 * pluggable payment channel. A reward redemption claims a pending reward through the pay service.
 * Channel product queries, activity-goods queries and a listener for extra payments the channel
 * reports on its own complete the set. Results reach the game through callbacks kept in fields, so
 * each new pay, reward or goods query replaces the receiver of the previous one until release
 * clears them. Product prices fetched asynchronously are cached for later orders, and pay and
 * reward stages feed analytics events and timing monitors tagged with a per-scene purchase id.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.event.PayLogEventUtils;
import com.bytedance.ttgame.channel.pay.ActivityGoodsDataSource;
import com.bytedance.ttgame.channel.pay.OrderDataSource;
import com.bytedance.ttgame.channel.pay.PayInfoMapper;
import com.bytedance.ttgame.channel.pay.PayInnerTools;
import com.bytedance.ttgame.channel.pay.ProductsDataSource;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.channel.pay.model.Product;
import com.bytedance.ttgame.channel.pay.monitor.CreateOrderMonitor;
import com.bytedance.ttgame.channel.pay.monitor.GooglePayMonitor;
import com.bytedance.ttgame.channel.utils.pay.CryptUtils;
import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.channelapi.IChannelPay;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.account.api.OrderParams;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductInfo;
import com.bytedance.ttgame.module.pay.api.ProductList;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TTPayDelegate {
    public static final String TAG = "{PayService}";
    /**
     * Channel used by the normal pay. It is initialised in the constructor and receives created
     * orders through payOnSuccess. Its isBsdkPay answer decides whether cached prices are attached
     * to orders and whether pay timing is monitored.
     */
    private IChannelPay realChannel;
    private Context mContext;
    /**
     * Receiver of the current normal pay. Each accepted pay call replaces it, and it is read when
     * the order or channel step finishes, so a pay accepted before the previous one completes
     * redirects the earlier result too.
     */
    private IPayCallback<RocketPayResult> mPayResultCallback;
    private OrderDataSource mOrderDataSource;
    private ProductsDataSource mProductsDataSource;
    private ActivityGoodsDataSource mActivityGoodsDataSource;
    /**
     * Receiver of the latest activity-goods query. Each query overwrites it and release sets it to
     * null, after which late results are dropped.
     */
    private IPayCallback<RocketGoods> mQueryGoodsCallback;

    /**
     * Uptime stamp taken when a payment is launched, shared by the normal and reward flows.
     * Completion handlers subtract it to get the duration stored on the pay info.
     */
    private long mStartTime;
    /**
     * Cache of store product details keyed by product id. The product and subscription queries in
     * fetchProductsInternal fill it, and pay and receiveRewards read it to attach the real price.
     * A later entry with the same id replaces the earlier one.
     */
    private Map<String, ProductInfo> mProductInfoMap = new HashMap<>();

    /**
     * Purchase id of the current normal pay, regenerated on each pay call. The reward id below
     * plays the same role for redemption. The log helpers pick between them by scene string:
     * "normal" chooses this one and anything else the other.
     */
    private String mPurchaseId = "";
    private String mPreRegisterPurchaseId = "";


    /**
     * Wall-clock time of the last pay call that passed the one-second debounce. Starting at 0 lets
     * the first call through.
     */
    private long mLastPayMillis = 0;

    /**
     * Pay channel used for reward orders, in place of the configured channel that normal pay reads
     * from the SDK config.
     */
    private static final String PAY_CHANNEL_BSDKINTL = "bsdkintl";

    /**
     * True while a normal pay is creating its order. Set by pay, and cleared once the order is
     * handed to the channel, when creation fails, or by release. Volatile so each read sees the
     * latest write even if a callback runs on another thread.
     */
    private volatile boolean mRequestingCreateOrder;
    /**
     * Receiver of the current reward redemption. It is set at the start of receiveRewards and read
     * by receiveRewardsInternal and the reward order callback; release does not clear it.
     */
    private IPayCallback<RocketPayResult> mRewardResultCallback;

    /**
     * Initialises the channel with the main service's channel config, serialised to JSON by Gson.
     * The channel's status is only logged, so construction neither waits for it nor reacts to it.
     * The crypto client is set up right after.
     */
    public TTPayDelegate(Context context, IChannelPay realChannel) {
        this.realChannel = realChannel;
        realChannel.init(context, new Gson().toJson(ModuleManager.INSTANCE.getService(IMainInternalService.class).getChannelConfig()), new IChannelCallback<String>() {
            @Override
            public void onResult(int statusCode, String s) {
                Timber.tag(TAG).d("渠道 pay 初始化结果: code: " + statusCode);
            }
        });
        CryptUtils.initTpsClient();
    }

    public IChannelPay getChannelPay() {
        return realChannel;
    }

    /**
     * Refreshes the product cache. Any earlier data source is released first so only the newest
     * fetch is live. The fetched catalogue is then split into subscriptions and one-time products,
     * because the two are looked up through different pay-service queries.
     */
    public void fetchProducts() {
        if (mProductsDataSource != null) {
            mProductsDataSource.release();
        }
        mProductsDataSource = new ProductsDataSource();
        mProductsDataSource.fetchProducts(new ICallback<ProductsResponse>() {
            @Override
            public void onSuccess(ProductsResponse result) {
                // A null or empty catalogue leaves the cache untouched.
                if (result == null || result.products == null || result.products.isEmpty()) {
                    return;
                }
                List<Product> products = new ArrayList<>();
                ArrayList<Product> subProducts = new ArrayList<>();
                for (Product product : result.products) {
                    if (product.isSubscription()) {
                        subProducts.add(product);
                    } else {
                        products.add(product);
                    }
                }
                fetchProductsInternal(products,subProducts);
            }

            @Override
            public void onFailed(ProductsResponse result) {

            }
        });
    }

    /**
     * Turns both product lists into id lists, skipping null entries, and starts the one-time and
     * subscription detail queries side by side. The two callbacks write into mProductInfoMap
     * independently and in either order. A null or empty answer from one query adds nothing, while
     * the other may still fill its part. Example: products A and B plus subscription S give
     * queryProductDetails([A, B]) and querySubscriptionDetails([S]).
     */
    private void fetchProductsInternal(List<Product> productIdList, ArrayList<Product> subsIdList) {

        ArrayList<String> productList = new ArrayList<>(productIdList.size());
        ArrayList<String> subsList = new ArrayList<>(productIdList.size());
        for (Product product : productIdList) {
            if (product != null) {
                productList.add(product.getProductId());
            }
        }

        for (Product product : subsIdList) {
            if (product != null) {
                subsList.add(product.getProductId());
            }
        }

        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);

        payService.queryProductDetails(productList, new ICallback<ProductList>() {
            @Override
            public void onSuccess(ProductList result) {
                if (result == null || result.getProductInfoList() == null || result.getProductInfoList().isEmpty()) {
                    return;
                }
                List<ProductInfo> infos = result.getProductInfoList();
                // Null entries are skipped, and each info is stored under its own product id.
                for (ProductInfo info : infos) {
                    if (info != null) {
                        mProductInfoMap.put(info.getProductId(), info);
                    }
                }
            }

            @Override
            public void onFailed(ProductList data) {

            }
        });

        payService.querySubscriptionDetails(subsList, new ICallback<ProductList>() {
            @Override
            public void onSuccess(ProductList result) {
                if (result == null || result.getProductInfoList() == null || result.getProductInfoList().isEmpty()) {
                    return;
                }
                List<ProductInfo> infos = result.getProductInfoList();
                for (ProductInfo info : infos) {
                    if (info != null) {
                        mProductInfoMap.put(info.getProductId(), info);
                    }
                }
            }

            @Override
            public void onFailed(ProductList data) {

            }
        });
    }

    /**
     * Starts a normal purchase in a fixed order: the one-second debounce, a fresh purchase id and
     * call event, the start-time stamp and the in-flight guard. Then the order is created through
     * OrderDataSource with CreateOrderCallback, which hands it to the channel. A call dropped by
     * the debounce or by the guard returns without invoking iCallback.
     */
    public void pay(Activity activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> iCallback) {

        // Debounce on wall-clock time. Example: with the last accepted call at 10,000 ms, a call
        // at 10,600 ms gives 600 < 1000 and is dropped. A call at 11,000 ms gives exactly 1000 and
        // goes on.
        if (System.currentTimeMillis() - mLastPayMillis < 1000) {
            Timber.tag("GSDK_PAY").i("you are pay too frequently.");
            return;
        }
        // The id is replaced and the call event logged before the in-flight check. So a call the
        // guard then drops still leaves its own id in mPurchaseId.
        mPurchaseId = UUID.randomUUID().toString();

        // Event logging is best effort. Any exception from building or sending the payload is
        // swallowed so the purchase still proceeds.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("exist_unfinished", "0");
            jsonObject.put("purchase_id", mPurchaseId);
            jsonObject.put("purchase_scene", "normal");
            logPayCall(rocketPayInfo, jsonObject);
        } catch (Exception e) {

        }

        // Stamped after the debounce check, so only calls that pass it move the window.
        mLastPayMillis = System.currentTimeMillis();
        long startTime = SystemClock.uptimeMillis();
        // Uptime start of this purchase, saved to the cache service under tt_start_pay.
        putStartTime("tt_start_pay", startTime);

        //防止一次点两下
        if (mRequestingCreateOrder) {
            Timber.tag(TAG).i("current is requesting create order, ignore current request..");
            return;
        }
        // Only one normal order is created at a time. This flag blocks further pay calls until
        // CreateOrderCallback or release clears it.
        mRequestingCreateOrder = true;

        // Stored so CreateOrderCallback can cast it back to an Activity for the channel. Since pay
        // takes an Activity, the stored value is one unless release has cleared it.
        mContext = activity;
        mPayResultCallback = iCallback;

        // The previous order source is released before a new one is created for this purchase.
        if (mOrderDataSource != null) {
            mOrderDataSource.release();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("purchase_id", mPurchaseId);
            jsonObject.put("purchase_scene", "normal");
            PayLogEventUtils.payStartCreateOrder(rocketPayInfo, jsonObject);
        } catch (Exception e) {

        }

        mOrderDataSource = new OrderDataSource();
        // Order parameters carry the configured pay channel, the game's pay info and the device
        // id. The purchase id and scene tie server records to the analytics events above.
        OrderParams params = new OrderParams(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getPayChannelOp(), rocketPayInfo, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
        params.setPurchaseId(mPurchaseId);
        params.setPurchaseScene("normal");


        // When the channel reports isBsdkPay, the order also carries the actually charged price
        // and currency from the product cache.
        if (realChannel.isBsdkPay()) {
            //产品ID
            ProductInfo productInfo = mProductInfoMap.get(rocketPayInfo.getProductId());
            // The micros price is reduced by integer division. Example: 1,990,000 micros becomes
            // 199, and 1,999,999 also becomes 199 because the remainder is dropped.
            if (productInfo != null) {
                Timber.tag(TAG).i("ProductInfo is not null");
                //实际支付的金额
                params.setActuallyPrice(productInfo.getPriceAmountMicros() / 10000);
                //实际支付的货币
                params.setActuallyCurrency(productInfo.getCurrency());
            } else {
                Timber.tag(TAG).e("ProductInfo is null");
                // A cache miss starts a refresh for later orders. This order is created without
                // the actual price and currency, since the refresh is asynchronous.
                fetchProducts();
            }
        }

        // Timing monitor for order creation; CreateOrderCallback reports its success or failure.
        CreateOrderMonitor monitor = new CreateOrderMonitor(params.getProductId(), params.getSdkOpenId());
        monitor.beginMonitorCreateOrder();
        //创建订单
        mOrderDataSource.createOrder(activity, params, new CreateOrderCallback(monitor, rocketPayInfo));
        //立即上报 pay 场景的安全信息
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("pay");
    }

    /**
     * Stores a start timestamp in the shared cache repository gsdk_cache_repo under the given key.
     * Without a cache service, the time is only logged as not saved.
     */
    void putStartTime(String key, long time) {
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (cacheService != null) {
            Timber.d("put " + key + " time: " + time);
            cacheService.putLong("gsdk_cache_repo", key, time);
        } else {
            Timber.e("ICacheService is null in [putStartTime], save time failed.");
        }
    }

    private void payInternal(Context context, RocketPayInfo rocketPayInfo, I18nPayInfo payInfo) {
        if (payInfo == null) {
            Timber.tag(TAG).d("payinfo is null, ignore to pay.");
            return;
        }
        //AOP上报埋点-调用支付SDK支付
        logStartPay(rocketPayInfo, payInfo.getOrderId(),"normal");
        mStartTime = SystemClock.uptimeMillis();
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);

        GooglePayMonitor monitor = new GooglePayMonitor(payInfo.getProductId(), payInfo.getOrderId());
        monitor.beginMonitorGooglePay();
        ProductInfo productInfo = mProductInfoMap.get(payInfo.getProductId());
        payService.pay(context, payInfo, new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                //AOP上报埋点--调用支付SDK支付成功
                rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                monitor.monitorGooglePaySuccess();
                RocketPayResult rocketPayResult = RocketPayResult.newSuccessPayResult();
                if (result != null) {
                    rocketPayResult.setGameOrderId(result.getOrderId());
                    rocketPayResult.setGameProductId(result.getProductId());
                    //AOP上报埋点--支付成功
                    logPaySuccess(payInfo.getOrderId(), productInfo, rocketPayInfo,"normal");
                }
                if (mPayResultCallback != null) {
                    mPayResultCallback.onSuccess(rocketPayResult);
                }
            }

            @Override
            public void onFailed(PayResult result) {
                //AOP上报埋点--调用支付SDK支付失败
                rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                RocketPayResult rocketPayResult = RocketPayResult.newChannelErrorPayResult(result.getCode(), result.getMsg());
                rocketPayResult.setGameOrderId(result.getOrderId());
                rocketPayResult.setGameProductId(result.getProductId());

                logPayFail(result.getCode(), result.getDetailCode(), result.getMsg(), payInfo.getOrderId(), rocketPayInfo,"normal");
                int errorCode = result.getCode();
                if (errorCode == 206) {
                    monitor.monitorGooglePayCancel();
                } else {
                    monitor.monitorGooglePayFail(errorCode, result.getMsg());
                }
                if (mPayResultCallback != null) {
                    mPayResultCallback.onFailed(rocketPayResult);
                }
            }
        });
    }

    /**
     * Sends the pay-call event, substituting an empty payload when none is given.
     */
    private void logPayCall(RocketPayInfo rocketPayInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        PayLogEventUtils.payCall(rocketPayInfo, jsonObject);
    }

    /**
     * 支付失败
     */
    private void logPayFail(int errCode, int detailCode, String errMsg, String orderId, RocketPayInfo rocketPayInfo, String purchaseScene) {
        // Builds the failure event with the order, amount, error code, detail code and message,
        // and marks it as a non-replacement order. A JSON error is logged and the event is not
        // sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", orderId);
            jsonObject.put("amount", rocketPayInfo.getAmount());
            jsonObject.put("pay_type", "google_play");
            jsonObject.put("error_code", errCode);
            jsonObject.put("detail_code", detailCode);
            jsonObject.put("error_msg", errMsg);
            jsonObject.put("is_replacement_order", "0");
            // Scene "normal" reports the normal purchase id. Any other scene, such as
            // "redeem_code", reports the reward purchase id.
            if (purchaseScene.equals("normal")) {
                jsonObject.put("purchase_id", mPurchaseId);
            } else {
                jsonObject.put("purchase_id", mPreRegisterPurchaseId);
            }

            jsonObject.put("purchase_scene", purchaseScene);
            PayLogEventUtils.payFailed(rocketPayInfo, jsonObject);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }
    }

    /**
     * 调起支付
     */
    private void logStartPay(RocketPayInfo rocketPayInfo, String orderId, String purchaseScene) {
        // Launch event for a payment, tagged with amount, order id, scene and the matching
        // purchase id. On a JSON error the event is skipped and the error logged.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("amount", rocketPayInfo.getAmount());
            jsonObject.put("order_id", orderId);
            jsonObject.put("purchase_scene", purchaseScene);
            if (purchaseScene.equals("normal")) {
                jsonObject.put("purchase_id", mPurchaseId);
            } else {
                jsonObject.put("purchase_id", mPreRegisterPurchaseId);
            }
            PayLogEventUtils.payStart(rocketPayInfo, jsonObject);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }
    }

    /**
     * 支付成功
     */
    private void logPaySuccess(String orderId, ProductInfo productInfo, RocketPayInfo rocketPayInfo, String purchaseScene) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Success event. With no cached product info, the real amount is 0 and the currency an
            // empty string, so the event is still sent without price data.
            jsonObject.put("order_id", orderId);
            jsonObject.put("amount", rocketPayInfo.getAmount());
            jsonObject.put("pay_type", "google_play");
            //商品的实际支付价格（micros / 10000）
            jsonObject.put("real_pay_amount", productInfo == null ? 0 : productInfo.getPriceAmountMicros() / 10000);
            //商品的实际支付货币
            jsonObject.put("real_pay_currency", productInfo == null ? "" : productInfo.getCurrency());
            jsonObject.put("is_replacement_order", "0");
            if (purchaseScene.equals("normal")) {
                jsonObject.put("purchase_id", mPurchaseId);
            } else {
                jsonObject.put("purchase_id", mPreRegisterPurchaseId);
            }
            jsonObject.put("purchase_scene", purchaseScene);
            PayLogEventUtils.paySuccess(rocketPayInfo, jsonObject);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }
    }

    /**
     * 额外订单支付成功上报
     */
    private void logExtraPaySuccess(String orderId, String productId) {
        // Success event for a payment the channel reported outside a pay call. It is flagged as a
        // replacement order and carries only the order id and a pay info holding just the product
        // id, with no purchase id or scene.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", orderId);
            jsonObject.put("pay_type", "google_play");
            jsonObject.put("is_replacement_order", "1");
            RocketPayInfo rocketPayInfo = new RocketPayInfo();
            rocketPayInfo.setProductId(productId);
            PayLogEventUtils.paySuccess(rocketPayInfo, jsonObject);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }
    }

    /**
     * 查询渠道商品信息
     */
    public void queryProductDetails(List<String> productIds, final IQueryProductsCallback callback) {
        // Asks the channel for product details and converts its map reply. Status 0 with a map
        // hands the list under "data" to onSuccess. Any other status with a map builds a GSDKError
        // from "code" and "message", which are cast to Integer and String. A null map reaches
        // neither callback method.
        Timber.tag(TAG).i("queryProductDetails, productIds: %s", productIds);
        realChannel.queryProductDetails(productIds, new IChannelCallback<Map<String, Object>>() {
            @Override
            public void onResult(int statusCode, Map<String, Object> map) {
                // With no callback, the reply is only logged.
                if (callback == null) {
                    Timber.tag(TAG).i("callback is null");
                    return;
                }
                if (statusCode == 0 && map != null) {
                    List<RocketProductInfo> result = (List<RocketProductInfo>) map.get("data");
                    callback.onSuccess(result);
                } else if (map != null) {
                    callback.onFailed(new GSDKError(((Integer) map.get("code")).intValue(), (String) map.get("message")));
                }
            }
        });
    }

    private List<RocketProductInfo> transform(List<ProductInfo> productInfoList) {

        if (productInfoList == null || productInfoList.isEmpty()) {
            return new ArrayList<>();
        }

        List<RocketProductInfo> rocketProductInfoList = new ArrayList<>(productInfoList.size());
        for (ProductInfo productInfo : productInfoList) {
            if (productInfo != null) {
                rocketProductInfoList.add(new RocketProductInfo(productInfo.getProductId(), productInfo.getPrice(), productInfo.getCurrency(), productInfo.getPriceAmountMicros()));
            }
        }
        return rocketProductInfoList;
    }

    /**
     * 领取奖励
     */
    public void receiveRewards(Context context, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback) {
        // Redeems one pending reward as a purchase: it queries rewards and creates an order for
        // the first reward's product. The order is completed in receiveRewardsInternal via
        // RewardCreateOrderCallback. The callback is stored before the pay-service check, so it is
        // kept even when the method returns early.
        mRewardResultCallback = callback;

        long startTime = SystemClock.uptimeMillis();
        putStartTime("tt_receive_rewards_pay", startTime);

        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        // Without a pay service the method only logs and returns; the callback is not invoked.
        if (payService == null) {
            Timber.tag(TAG).e("该功能只有字节支付才有");
            return;
        }

        // A failed reward query is reported as an order error converted from the service code and
        // message. It carries the product id of the given pay info when there is one.
        payService.queryRewards(new PayCallback<List<String>>() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    RocketPayResult rocketPayResult = new RocketPayResult();
                    rocketPayResult.gsdkError = PayInnerTools.convertOrderError(code, message);
                    if (rocketPayInfo != null) {
                        rocketPayResult.setGameProductId(rocketPayInfo.getProductId());
                    }
                    callback.onFailed(rocketPayResult);
                }
            }

            @Override
            public void onSuccess(List<String> result) {
                Timber.tag(TAG).v("query rewards, result:%s", result);

                // Only the first reward is used per call. Example: rewards [r1, r2] set the
                // product id to r1, and r2 is not touched here. The caller's pay info object is
                // changed in place.
                if (result != null && !result.isEmpty()) {
                    rocketPayInfo.setProductId(result.get(0));

                    // A fresh reward purchase id, separate from mPurchaseId, so a normal pay and a
                    // redemption are logged under their own ids.
                    mPreRegisterPurchaseId = UUID.randomUUID().toString();

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("purchase_id", mPreRegisterPurchaseId);
                        jsonObject.put("purchase_scene", "redeem_code");
                        logPayCall(rocketPayInfo, jsonObject);
                    } catch (Exception e) {

                    }

                    OrderDataSource orderDataSource = new OrderDataSource();
                    RocketPayInfo payInfo = rocketPayInfo;
                    String deviceID = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
                    // Reward orders always use the bsdkintl channel and the redeem_code scene. The
                    // cached price is attached when present, but unlike pay, a cache miss does not
                    // trigger a product refresh.
                    OrderParams params = new OrderParams(PAY_CHANNEL_BSDKINTL, rocketPayInfo, deviceID);
                    ProductInfo productInfo = mProductInfoMap.get(rocketPayInfo.getProductId());
                    params.setPurchaseId(mPreRegisterPurchaseId);
                    params.setPurchaseScene("redeem_code");
                    if (productInfo != null) {
                        Timber.tag(TAG).i("ProductInfo is not null");
                        params.setActuallyPrice(productInfo.getPriceAmountMicros() / 10000);
                        params.setActuallyCurrency(productInfo.getCurrency());
                    }
                    String productId = params.getProductId();
                    String gameId = params.getSdkOpenId();
                    CreateOrderMonitor monitor = new CreateOrderMonitor(productId, gameId);
                    monitor.beginMonitorCreateOrder();
                    // The order is created with the application context of the given context, not
                    // the context object itself.
                    orderDataSource.createOrder(context.getApplicationContext(), params, new RewardCreateOrderCallback(monitor, rocketPayInfo));
                    ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("pay");
                    // Returning here skips the "No reward." failure below.
                    return;
                }

                // An empty or null reward list fails with error 1001, "No reward.".
                if (callback != null) {
                    RocketPayResult rocketPayResult = new RocketPayResult();
                    rocketPayResult.gsdkError = PayInnerTools.convertOtherError(1001, "No reward.");
                    if (rocketPayInfo != null) {
                        rocketPayResult.setGameProductId(rocketPayInfo.getProductId());
                    }
                    callback.onFailed(rocketPayResult);
                }
            }
        });
    }

    /**
     * Completes a reward order: it logs the launch under the redeem_code scene, stamps mStartTime,
     * starts a pay monitor and asks the pay service to claim the reward. Both outcomes stamp the
     * duration and report to mRewardResultCallback. A null pay info only logs and returns, so the
     * reward callback gets no result.
     */
    private void receiveRewardsInternal(RocketPayInfo rocketPayInfo, I18nPayInfo payInfo) {
        if (payInfo == null) {
            Timber.tag(TAG).d("i18nPayInfo is null, ignore to pay.");
            return;
        }
        //AOP上报埋点-调用支付SDK支付
        logStartPay(rocketPayInfo, payInfo.getOrderId(), "redeem_code");
        mStartTime = SystemClock.uptimeMillis();
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);

        GooglePayMonitor monitor = new GooglePayMonitor(payInfo.getProductId(), payInfo.getOrderId());
        monitor.beginMonitorGooglePay();
        ProductInfo productInfo = mProductInfoMap.get(payInfo.getProductId());
        // The claim takes no context. On success, the ids come from the service result and the
        // price from the cached product info read just above.
        payService.receiveRewards(payInfo, new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                //AOP上报埋点--领取奖励SDK成功
                rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                monitor.monitorGooglePaySuccess();
                RocketPayResult rocketPayResult = RocketPayResult.newSuccessPayResult();

                rocketPayResult.setGameOrderId(result.getOrderId());
                rocketPayResult.setGameProductId(result.getProductId());

                //AOP上报埋点--支付成功
                logPaySuccess(payInfo.getOrderId(), productInfo, rocketPayInfo, "redeem_code");

                if (mRewardResultCallback != null) {
                    mRewardResultCallback.onSuccess(rocketPayResult);
                }
            }

            @Override
            public void onFailed(PayResult result) {
                //AOP上报埋点--领取奖励SDK失败
                rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                RocketPayResult rocketPayResult = new RocketPayResult();
                // Failures are wrapped in a fixed GSDK error, -399000, that carries the service
                // code and message as its detail. Unlike the normal pay, code 206 gets no separate
                // cancel report; every failure is monitored as a failure.
                rocketPayResult.gsdkError = new GSDKError(-399000, "pipo receive rewards error.", result.getCode(), result.getMsg());
                rocketPayResult.setGameOrderId(result.getOrderId());
                rocketPayResult.setGameProductId(result.getProductId());
                logPayFail(result.getCode(), result.getDetailCode(), result.getMsg(), payInfo.getOrderId(), rocketPayInfo, "redeem_code");
                monitor.monitorGooglePayFail(result.getCode(), result.getMsg());
                if (mRewardResultCallback != null) {
                    mRewardResultCallback.onFailed(rocketPayResult);
                }
            }
        });
    }

    /**
     * Drops the normal pay state, the goods callback and all three data sources. mProductInfoMap,
     * both purchase ids and mRewardResultCallback keep their values.
     */
    public void release() {
        mContext = null;
        mRequestingCreateOrder = false;
        mPayResultCallback = null;
        mQueryGoodsCallback = null;
        if (mOrderDataSource != null) {
            mOrderDataSource.release();
            mOrderDataSource = null;
        }
        if (mProductsDataSource != null) {
            mProductsDataSource.release();
            mProductsDataSource = null;
        }
        if (mActivityGoodsDataSource != null) {
            mActivityGoodsDataSource.release();
            mActivityGoodsDataSource = null;
        }
    }

    /**
     * Forwards payments the channel completes outside a pay call, using the RocketPayResult under
     * "data". Status 0 logs a replacement-order success and passes the result on. Other statuses
     * fail with -390001: a new result when data is missing, or the channel's code and message
     * attached when both keys are present. Otherwise the result is forwarded with whatever error
     * it already carries.
     */
    public void registerExtraPayCallback(final IPayCallback<RocketPayResult> payResultICallback) {
        realChannel.registerExtraPayCallback(new IChannelCallback<Map<String, Object>>() {
            @Override
            public void onResult(int statusCode, Map<String, Object> map) {
                if (payResultICallback == null) {
                    return;
                }
                RocketPayResult rocketPayResult = (RocketPayResult) map.get("data");
                if (statusCode == 0) {
                    logExtraPaySuccess(rocketPayResult.getGameOrderId(), rocketPayResult.getGameProductId());
                    payResultICallback.onSuccess(rocketPayResult);
                } else {
                    if (rocketPayResult == null) {
                        rocketPayResult = new RocketPayResult();
                        rocketPayResult.gsdkError = new GSDKError(-390001, "Result is null in Registering Extra Pay");
                    } else if (map.containsKey("code") && map.containsKey("message")) {
                        rocketPayResult.gsdkError = new GSDKError(-390001, "Register Extra Pay Error", ((Integer) map.get("code")).intValue(), (String) map.get("message"));
                    }
                    payResultICallback.onFailed(rocketPayResult);
                }
            }
        });
    }

    /**
     * Queries activity goods and can let the channel adapt their prices to the local currency. A
     * null context returns without touching the callback. Results go through mQueryGoodsCallback,
     * so a later query or release changes where they land.
     */
    public void queryGoodsWithActivity(Context context, final QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback) {
        if (context == null) {
            Timber.tag(TAG).w("context = null, ignore queryGoodsWithActivity.");
            return;
        }
        mQueryGoodsCallback = callback;
        mActivityGoodsDataSource = new ActivityGoodsDataSource();
        mActivityGoodsDataSource.queryActivityGoods(context, queryGoodsParams, null, new ICallback<RocketGoods>() {
            @Override
            public void onSuccess(final RocketGoods result) {
                // A null, unsuccessful or goods-less result fails with that result as is, which
                // may be null.
                if (result == null || !result.isSuccess() || result.getRocketGoods() == null) {
                    if (mQueryGoodsCallback != null) {
                        mQueryGoodsCallback.onFailed(result);
                    }
                    return;
                }
                // When currency adaptation is requested, status 0 delivers the adapted goods. Any
                // other status fails with the original, unadapted result.
                if (queryGoodsParams.isDoCurrencyAdapt()) {
                    realChannel.adaptGoodsForCurrency(result, new IChannelCallback<RocketGoods>() {
                        @Override
                        public void onResult(int statusCode, RocketGoods rocketGoods) {
                            if (statusCode == 0) {
                                if (mQueryGoodsCallback != null) {
                                    mQueryGoodsCallback.onSuccess(rocketGoods);
                                }
                            } else if (mQueryGoodsCallback != null) {
                                mQueryGoodsCallback.onFailed(result);
                            }
                        }
                    });
                } else {
                    if (mQueryGoodsCallback != null) {
                        mQueryGoodsCallback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onFailed(RocketGoods result) {
                if (mQueryGoodsCallback != null) {
                    mQueryGoodsCallback.onFailed(result);
                }
            }
        });
    }

    /**
     * Handles the server's answer to a normal order, then follows the channel's payment through
     * its staged status codes. Subclasses reuse the failure path and change where failures go
     * through onCreateOderFailed.
     */
    class CreateOrderCallback implements ICallback<OrderResponse> {

        protected CreateOrderMonitor mMonitor;

        protected RocketPayInfo mRocketPayInfo;

        public CreateOrderCallback(CreateOrderMonitor monitor, RocketPayInfo rocketPayInfo) {
            mMonitor = monitor;
            mRocketPayInfo = rocketPayInfo;
        }

        @Override
        public void onSuccess(OrderResponse result) {
            // A success with no body is turned into failure -397000, so the caller still gets a
            // result.
            if (result == null) {
                onFailed(new OrderResponse().setCode(-397000).setMessage("success, but OrderResponse is null"));
                return;
            }

            // The channel calls back once per stage on one callback object. The fields below keep
            // the order id, product id, monitor and cached product info from the 103 stage for the
            // later success or failure stage.
            realChannel.payOnSuccess((Activity) mContext, result.payInfo, mRocketPayInfo, new IChannelCallback<ChannelPayResult>() {
                String orderId = "";
                String productId = "";
                GooglePayMonitor payMonitor = null;
                ProductInfo productInfo = null;

                @Override
                public void onResult(int statusCode, ChannelPayResult result) {
                    // A missing channel result is replaced by a wrapper built from an empty
                    // RocketPayResult, the status code, 0 and an empty message. Later branches can
                    // then read its fields.
                    if (result == null) {
                        result = new ChannelPayResult(new RocketPayResult(), statusCode, 0, "");
                    }
                    RocketPayResult rocketPayResult = result.rocketPayResult;
                    // Status 101 means the order was blocked locally. It runs the order-failure
                    // path with -40001, which tells the caller and clears the in-flight state.
                    if (statusCode == 101) {
                        OrderResponse orderResponse = new OrderResponse().setCode(-40001).setMessage("shark local blocking");
                        Timber.tag(TAG).e("shark local blocking");
                        CreateOrderCallback.this.onFailed(orderResponse);

                    } else if (statusCode == 102) {
                        // Status 102: the order exists, so order creation is reported as
                        // successful with the game order id.
                        mMonitor.monitorCreateOrderSuccess();
                        CreateOrderCallback.this.logCreateOrderSuccess(rocketPayResult.getGameOrderId());
                    } else if (statusCode == 103) {
                        //调起支付
                        orderId = rocketPayResult.getGameOrderId();
                        productId = rocketPayResult.getGameProductId();
                        //AOP上报埋点-调用支付SDK支付
                        TTPayDelegate.this.logStartPay(mRocketPayInfo, orderId, "normal");
                        // Status 103 marks payment launch. Its ids, start time and, when isBsdkPay
                        // is true, the pay monitor are kept for the final stage.
                        mStartTime = SystemClock.uptimeMillis();

                        if (realChannel.isBsdkPay()) {
                            payMonitor = new GooglePayMonitor(productId, orderId);
                            payMonitor.beginMonitorGooglePay();
                            productInfo = mProductInfoMap.get(productId);
                        }

                    } else if (statusCode == 0) {
                        // Status 0 ends in success. When isBsdkPay is true, the order id and
                        // cached price come from the 103 stage. Otherwise the result's order id is
                        // used when not empty, and the event gets an empty pay info.
                        mRocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));

                        if (realChannel.isBsdkPay()) {
                            logPaySuccess(orderId, productInfo, mRocketPayInfo, "normal");
                        } else {
                            if (!TextUtils.isEmpty(rocketPayResult.getGameOrderId())) {
                                orderId = rocketPayResult.getGameOrderId();
                            }
                            logPaySuccess(orderId, null, new RocketPayInfo(), "normal");
                        }

                        // The success result is given code 0 with "pay success." before delivery.
                        if (mPayResultCallback != null) {
                            rocketPayResult.gsdkError = new GSDKError(statusCode, "pay success.");
                            mPayResultCallback.onSuccess(rocketPayResult);
                        }

                    }  else {
                        // On the Bsdk path payMonitor is set only by the 103 stage; a failure
                        // before it has nothing to monitor.
                        if (realChannel.isBsdkPay()) {
                            TTPayDelegate.this.logPayFail(result.code, result.detailCode, result.message, orderId, mRocketPayInfo, "normal");
                            int errorCode = rocketPayResult.gsdkError.getCode();
                            if (payMonitor == null) {
                                Timber.tag(TAG).w("pay failed before it started: %d", errorCode);
                            } else if (errorCode == 206) {
                                payMonitor.monitorGooglePayCancel();
                            } else {
                                payMonitor.monitorGooglePayFail(errorCode, rocketPayResult.gsdkError.getMessage());
                            }

                        } else {
                            if (!TextUtils.isEmpty(rocketPayResult.getGameOrderId())) {
                                orderId = rocketPayResult.getGameOrderId();
                            }
                            logPayFail(result.code, result.detailCode, result.message, orderId, new RocketPayInfo(), "normal");

                        }

                        // Any other status is a failure. The channel error is converted by
                        // convertPayError before the caller receives it, and the callback is read
                        // once into a local.
                        IPayCallback cb = mPayResultCallback;

                        if (cb != null) {
                            GSDKError gsdkError = rocketPayResult.gsdkError;
                            rocketPayResult.gsdkError = PayInnerTools.convertPayError(gsdkError.getCode(), gsdkError.getMessage());
                            cb.onFailed(rocketPayResult);
                        }
                    }
                }
            });
            // These run when payOnSuccess returns, not when the payment finishes. So the next pay
            // call is accepted while this one may still be reporting stages.
            mContext = null;
            mRequestingCreateOrder = false;
        }

        /**
         * Order-created event, always tagged with the normal purchase id and scene.
         */
        protected void logCreateOrderSuccess(String orderId) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_id", orderId);
                jsonObject.put("purchase_id", mPurchaseId);
                jsonObject.put("purchase_scene", "normal");

                PayLogEventUtils.payCreateOrder(mRocketPayInfo, jsonObject);
            } catch (JSONException e) {
                Timber.tag(TAG).e(e.getLocalizedMessage());
            }
        }

        @Override
        public void onFailed(OrderResponse result) {

            // A null response becomes -390001 "Unknown". The caller is told through
            // onCreateOderFailed before the create-order failure event is logged.
            int errCode = result == null ? -390001 : result.code;
            String errMsg = result == null ? "Unknown" : result.msg;

            RocketPayResult rocketPayResult = new RocketPayResult();
            rocketPayResult.gsdkError = PayInnerTools.convertOrderError(errCode, errMsg);
            if (mRocketPayInfo != null) {
                rocketPayResult.setGameProductId(mRocketPayInfo.getProductId());
            }
            mMonitor.monitorCreateOrderFail(errCode, errMsg);

            onCreateOderFailed(rocketPayResult);

            //创建订单失败上报
            JSONObject jsonObject = new JSONObject();
            try {
                // This event sends the error code as a string, while the pay failure event sends
                // it as a number.
                jsonObject.put("error_code", String.valueOf(errCode));
                jsonObject.put("error_msg", errMsg);
                jsonObject.put("purchase_id", mPurchaseId);
                jsonObject.put("purchase_scene", "normal");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PayLogEventUtils.payCreateOrderFail(mRocketPayInfo, jsonObject);
        }

        /**
         * Hook that subclasses override to route failures to a different callback. The normal pay
         * clears its in-flight state here, after its caller is told.
         */
        protected void onCreateOderFailed(RocketPayResult rocketPayResult) {
            // The callback is read once into a local. Then the stored context and in-flight flag
            // are reset so a new pay can start.
            IPayCallback cb = mPayResultCallback;
            if (cb != null) {
                cb.onFailed(rocketPayResult);
            }
            mContext = null;
            mRequestingCreateOrder = false;
        }
    }

    /**
     * Order callback for reward redemption. Instead of handing the order to the channel, it
     * converts it locally and claims the reward through the pay service. Failures go to the reward
     * callback.
     */
    class RewardCreateOrderCallback extends CreateOrderCallback {

        public RewardCreateOrderCallback(CreateOrderMonitor monitor, RocketPayInfo rocketPayInfo) {
            super(monitor, rocketPayInfo);
        }

        @Override
        public void onSuccess(OrderResponse result) {
            // A success with no body fails with -1.
            if (result == null) {
                onFailed(new OrderResponse().setCode(-1).setMessage("success, but OrderResponse is null"));
                return;
            }

            // The mapper builds the pay-service form of the order. A null mapping and a local
            // block both fail with -40001.
            I18nPayInfo i18nPayInfo = PayInfoMapper.transfrom(result.payInfo, mRocketPayInfo);
            if (i18nPayInfo == null || i18nPayInfo.isLocalSharkBlock()) {
                OrderResponse orderResponse = new OrderResponse().setCode(-40001).setMessage("shark local blocking");
                Timber.tag(TAG).e("shark local blocking");
                onFailed(orderResponse);
            } else {
                mMonitor.monitorCreateOrderSuccess();
                logCreateOrderSuccess(i18nPayInfo.getOrderId());

                // The pay info's amount is replaced with the order's price before the claim, so
                // the launch and result events report that price.
                mRocketPayInfo.setAmount(i18nPayInfo.getPrice());
                onCreateOrderSuccess(mRocketPayInfo, i18nPayInfo);
            }
        }

        private void onCreateOrderSuccess(RocketPayInfo rocketPayInfo, I18nPayInfo i18nPayInfo) {
            receiveRewardsInternal(rocketPayInfo, i18nPayInfo);
        }

        /**
         * Failures go only to the reward callback. The normal pay's context and in-flight flag are
         * left alone, because the reward flow never sets them.
         */
        @Override
        protected void onCreateOderFailed(RocketPayResult rocketPayResult) {
            IPayCallback cb = mRewardResultCallback;
            if (cb != null) {
                cb.onFailed(rocketPayResult);
            }
        }
    }
}
