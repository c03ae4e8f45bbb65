/*
 * Wraps the pay library's service for the game. The constructor builds the library's config from
 * app info, device id, IAP key, monitor and log hooks, an HTTP client, a host and an observer,
 * then initializes the service with it. Each request method stores its callback in a field and
 * then calls the library, which answers later through PipoObserver. The observer reads the
 * matching field and turns the library's results into the SDK's PayResult and ProductList types.
 * Since there is one callback field per kind of request, a new request of a kind replaces the
 * callback of an earlier one still pending.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.pay.PayHttpClient;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductInfo;
import com.bytedance.ttgame.module.pay.api.ProductList;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class PayService {
    // SG 服务地址
    private static final String SG_HOST = "https://payment-sg.example";
    // VA 服务地址
    private static final String VA_HOST = "https://payment-va.example";

    /**
     * Set by pay, read by onPayCallback and reset to null by clearCallbacks.
     */
    private ICallback<PayResult> payCallback;
    /**
     * Set by queryProducts and read by onQueryCallback; nothing in this class resets it.
     */
    private ICallback<ProductList> queryCallback;
    /**
     * Set by querySubscriptions and read by onQuerySubscriptionCallback.
     */
    private ICallback<ProductList> subscriptionQueryCallback;
    /**
     * Kept from the constructor, and only its IAP key is read here.
     */
    private PayConfig payConfig;

    private PipoPay pipoPay;

    public PayService(Context app, PayConfig config) {
        payConfig = config;
        com.bytedance.android.pipopay.AppInfo info = new com.bytedance.android.pipopay.AppInfo();
        // All app info is filled inside one try. If appId is not an integer, parseInt throws, the
        // error is logged, and the name, versions and i18n flag stay unset while construction goes
        // on.
        try {
            String appId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId;
            info.setAid(Integer.parseInt(appId));
            info.setAppName(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appName);
            // The CN flavor reports the SDK version, and any other flavor reports the global SDK
            // version.
            info.setAppVersion(FlavorUtilKt.isCnFlavor() ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion() : ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
            info.setUpdateVersionCode(String.valueOf(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().updateVersionCode));
            info.setI18n(true);
        } catch (Exception e) {
            Timber.tag("{PayService}").e( e.getLocalizedMessage());
        }
        // The Application cast is outside the try, so a plain Context makes the constructor throw.
        // The America region uses VA_HOST and every other region uses SG_HOST, unless the SDK's
        // config names a "pay" host.
        com.bytedance.android.pipopay.PipoPayConfig pipoPayConfig = new com.bytedance.android.pipopay.PipoPayConfig.ConfigBuilder((Application) app, info)
                .withDid(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId())
                .withIapKey(payConfig.getIapKey())
                .withPipoMonitor(new com.bytedance.android.pipopay.api.PipoMonitor() {
                    // Monitor events from the library go unchanged to the SDK monitor log service.
                    @Override
                    public void monitorEvent(String event, JSONObject params, JSONObject categories, JSONObject metrics) {
                        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(event, params,
                                categories, metrics);
                    }
                })
                .withPipoHost(pipoHost(app, I18nUtils.isAmerica() ? VA_HOST : SG_HOST))
                .withPipoHttpClient(new PayHttpClient())
                .withPipoObserver(new PipoObserver())
                .withPipoIEventSender((s, jsonObject) -> sendLog2(s, jsonObject))
                .build();

        // 支付sdk初始化
        PipoPay.getPipoPayService().initOnApplication(pipoPayConfig);
    }

    /**
     * The pay server of the SDK's config file ("pay" in its hosts), else the region's.
     */
    private static String pipoHost(Context app, String regionHost) {
        // An empty host string counts as no entry, and any non-empty value wins over the region
        // host in every region.
        String host = SdkConfigFile.host(SdkConfigFile.read(app), "pay");
        return host.isEmpty() ? regionHost : host;
    }

    /**
     * 上报日志
     *
     * @param eventName 事件名
     * @param params    参数
     */
    private static void sendLog2(String eventName, JSONObject params) {
        // Serves as the library's event sender, so the library's events reach the SDK log under
        // the same name and params.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, params);
    }

    /**
     * Inner class: each callback reads the enclosing PayService's field when the result arrives,
     * so it reports to whatever the latest request of that kind stored.
     */
    class PipoObserver implements com.bytedance.android.pipopay.api.PipoObserver {
        private PipoObserver() {}

        @Override
        public void onInitCallback(com.bytedance.android.pipopay.api.PayResult2 pipoResult) {
            // The init result is only logged.
            Timber.tag("{PayService}").v( "receive pay onInitCallback, result:" + pipoResult);
        }

        @Override
        public void onPayCallback(com.bytedance.android.pipopay.api.PayResult2 pipoResult, com.bytedance.android.pipopay.api.PayOrder payInfo) {
            ICallback<PayResult> payCallback = PayService.this.payCallback;
            // With no callback, whether never set or cleared by clearCallbacks, the result is
            // dropped before it is logged.
            if (payCallback == null) {
                return;
            }
            Timber.tag("{PayService}").d( "receive pay callback, result:" + pipoResult);

            // Success reports code 0 with product id, detail code and order id from payInfo.
            // Failure keeps the library's code and fills product and order id only when payInfo is
            // non-null.
            if (pipoResult.isSuccess()) {
                PayResult pay = new PayResult(0, pipoResult.getMessage());
                pay.setProductId(payInfo.getProductId());
                pay.setDetailCode(pipoResult.getDetailCode());
                pay.setOrderId(payInfo.getOrderId());
                payCallback.onSuccess(pay);
            } else {
                PayResult r = new PayResult(pipoResult.getCode(), pipoResult.getMessage());
                if (payInfo != null) {
                    r.setProductId(payInfo.getProductId());
                    r.setOrderId(payInfo.getOrderId());
                }
                r.setDetailCode(pipoResult.getDetailCode());
                payCallback.onFailed(r);
            }
        }

        @Override
        public void onPayTimeOutCallback(com.bytedance.android.pipopay.api.PayOrder payParams) {
            // Timeouts are only logged, and no callback is told of them.
            String info = payParams == null ? "null" : payParams.toString();
            Timber.tag("{PayService}").i( "receive Pay TimeOut callback, result:" + info);
        }

        @Override
        public void onQueryCallback(com.bytedance.android.pipopay.api.PayResult2 pipoResult, List<com.bytedance.android.pipopay.api.ProductDetails> list) {
            ICallback<ProductList> callback = PayService.this.queryCallback;
            // The list is converted before the success check, so both outcomes receive the code,
            // the message and the converted list, which is empty when the library sent null.
            List<ProductInfo> productInfos = toProductInfos(list);
            ProductList productList = new ProductList();
            productList.setCode(pipoResult.getCode());
            productList.setMessage(pipoResult.getMessage());
            productList.setProductInfoList(productInfos);
            if (pipoResult.isSuccess()) {
                if (callback != null) {
                    callback.onSuccess(productList);
                }
            } else {
                if (callback != null) {
                    callback.onFailed(productList);
                }
            }
        }

        @Override
        public void onQuerySubscriptionCallback(com.bytedance.android.pipopay.api.PayResult2 pipoResult, List<com.bytedance.android.pipopay.api.SubscriptionDetails> list) {
            ICallback<ProductList> callback = PayService.this.subscriptionQueryCallback;
            // Follows onQueryCallback, but uses the subscription callback and the SKU-keyed
            // conversion.
            List<ProductInfo> productInfos = toSubscriptionInfos(list);
            ProductList productList = new ProductList();
            productList.setCode(pipoResult.getCode());
            productList.setMessage(pipoResult.getMessage());
            productList.setProductInfoList(productInfos);
            if (pipoResult.isSuccess()) {
                if (callback != null) {
                    callback.onSuccess(productList);
                }
            } else {
                if (callback != null) {
                    callback.onFailed(productList);
                }
            }
        }

        @Override
        public void onExtraPayCallback(com.bytedance.android.pipopay.api.PayResult2 result, com.bytedance.android.pipopay.api.PayOrder payInfo) {
            // Reports to the callback from setExtraPayCallback, which clearCallbacks leaves in
            // place.
            ICallback<PayResult> payCallback = PayService.this.extraPayCallback;
            if (payCallback == null) {
                return;
            }
            Timber.tag("{PayService}").v( "receive extra pay callback, result:" + result);
            Timber.tag("{PayService}").v( "receive extra pay callback, info:" + payInfo);
            // Only a successful extra pay reaches the callback; a failure is just logged.
            if (result.isSuccess()) {
                PayResult pay = new PayResult(0, result.getMessage());
                pay.setDetailCode(result.getDetailCode());
                pay.setProductId(payInfo.getProductId());
                pay.setOrderId(payInfo.getOrderId());
                payCallback.onSuccess(pay);
            } else {
                Timber.tag("{PayService}").i( "onExtraPayCallback failed: PipoResult:" + result.toString() + ",PipoPayInfo:" + payInfo);
            }
        }

        @Override
        public void onQueryRewardsCallback(com.bytedance.android.pipopay.api.PayResult2 pipoResult, boolean isPrivilege, List<com.bytedance.android.pipopay.api.ProductDetails> queryDetails) {
            PayCallback<List<String>> payCallback = PayService.this.rewardsQueryCallback;
            // rewardsQueryCallback comes from queryRewards2, and clearCallbacks does not reset it.
            if (payCallback == null) {
                return;
            }
            Timber.tag("{PayService}").v( "receive extra pay callback, result:" + pipoResult);
            if (pipoResult.isSuccess()) {
                // Success passes on just the product ids in the library's order, so two details
                // give a two-id list. Failure passes the code and message as separate arguments.
                List<String> productIdList = new ArrayList<>(queryDetails.size());
                for (com.bytedance.android.pipopay.api.ProductDetails productDetails : queryDetails) {
                    productIdList.add(productDetails.getProductId());
                }
                payCallback.onSuccess(productIdList);
            } else {
                payCallback.onFailed(pipoResult.getCode(), pipoResult.getMessage());
            }
        }

        @Override
        public void onRewardsPayCallback(com.bytedance.android.pipopay.api.PayResult2 result, com.bytedance.android.pipopay.api.PayOrder payInfo) {
            // Both outcomes carry detail code, and product and order id when the result has an order.
            // Success reports code 0.
            ICallback<PayResult> rewardCallback = PayService.this.rewardCallback;
            if (rewardCallback == null) {
                return;
            }
            Timber.tag("{PayService}").v( "receive pay callback, result:" + result);
            if (result.isSuccess()) {
                PayResult pay = new PayResult(0, result.getMessage());
                pay.setProductId(payInfo.getProductId());
                pay.setDetailCode(result.getDetailCode());
                pay.setOrderId(payInfo.getOrderId());
                rewardCallback.onSuccess(pay);
            } else {
                PayResult pay = new PayResult(result.getCode(), result.getMessage());
                if (payInfo != null) {
                    pay.setProductId(payInfo.getProductId());
                    pay.setOrderId(payInfo.getOrderId());
                }
                pay.setDetailCode(result.getDetailCode());
                rewardCallback.onFailed(pay);
            }
        }

        /**
         * A null list becomes an empty one. Each detail's product id fills both productId and
         * iapId, and the price, currency code and price micros are copied as given.
         */
        private List<ProductInfo> toProductInfos(List<com.bytedance.android.pipopay.api.ProductDetails> list) {
            if (list == null)
                return new ArrayList<>();

            List<ProductInfo> productInfoList = new ArrayList<>(list.size());
            for (com.bytedance.android.pipopay.api.ProductDetails d : list) {
                ProductInfo info = new ProductInfo();
                info.setProductId(d.getProductId());
                info.setIapId(d.getProductId());
                info.setPrice(d.getPrice());
                info.setCurrency(d.getPriceCurrencyCode());
                info.setPriceAmountMicros(d.getPriceAmountMicros());
                productInfoList.add(info);
            }
            return productInfoList;
        }

        /**
         * Uses the same mapping as toProductInfos, with the SKU as both product id and IAP id.
         */
        private List<ProductInfo> toSubscriptionInfos(List<com.bytedance.android.pipopay.api.SubscriptionDetails> list) {
            if (list == null)
                return new ArrayList<>();

            List<ProductInfo> productInfoList = new ArrayList<>(list.size());
            for (com.bytedance.android.pipopay.api.SubscriptionDetails d : list) {
                ProductInfo info = new ProductInfo();
                info.setProductId(d.getSku());
                info.setIapId(d.getSku());
                info.setPrice(d.getPrice());
                info.setCurrency(d.getPriceCurrencyCode());
                info.setPriceAmountMicros(d.getPriceAmountMicros());
                productInfoList.add(info);
            }
            return productInfoList;
        }
    }

    public void pay(Activity gameActivity, I18nPayInfo payInfo, ICallback<PayResult> callback) {
        // Stored before the request starts so the observer can find it. A second pay before the
        // first result replaces it, and the first result then goes to the new callback.
        this.payCallback = callback;
        // The cached tt_start_pay time, or -1 when none is found; acquireReward2 reads the same
        // key.
        long startTime = StartTimeUtil.getStartTime("tt_start_pay");
        // The order id travels as an extra request param. The device id and merchant user id come
        // from the SDK services, and the rest comes from payInfo.
        com.bytedance.android.pipopay.api.PipoRequest pipoRequest = new com.bytedance.android.pipopay.api.PipoRequest(startTime)
                .setSign(payInfo.getSign())
                .setProductId(payInfo.getProductId())
                .addRequestParam("order_id", payInfo.getOrderId())
                .setMerchantId(payInfo.getMerchantId())
                .setTimestamp(payInfo.getTimestamp())
                .setBizContent(payInfo.getBizContent())
                .setDeviceId(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId())
                .setMerchantUserId(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUniqueIdLast())
                .setSubscription(payInfo.isSubscription());

        // The result arrives later through PipoObserver.onPayCallback.
        PipoPay.getPipoPayService().newPay(gameActivity, pipoRequest);
    }

    public void queryProducts(List<String> productIds, ICallback<ProductList> callback) {
        this.queryCallback = callback;
        // The second argument is passed as null, and the reply comes through onQueryCallback.
        PipoPay.getPipoPayService().queryProductDetails(productIds, null);
    }

    public void querySubscriptions(List<String> productIds, ICallback<ProductList> callback) {
        this.subscriptionQueryCallback = callback;
        // The reply comes through onQuerySubscriptionCallback.
        PipoPay.getPipoPayService().querySubscriptionDetails(productIds);
    }

    public void queryRewards2(PayCallback<List<String>> callback) {
        this.rewardsQueryCallback = callback;
        // The reply comes through onQueryRewardsCallback.
        PipoPay.getPipoPayService().queryRewards();
    }

    public void onAppResume2() {
        // Forwards the app's resume to the pay library's service.
        PipoPay.getPipoPayService().onAppResume();
    }

    /**
     * Builds the same request as pay but starts it with acquireReward and no Activity; the result
     * goes through onRewardsPayCallback to rewardCallback.
     */
    public void acquireReward2(I18nPayInfo payInfo, ICallback<PayResult> callback) {
        this.rewardCallback = callback;
        long startTime = StartTimeUtil.getStartTime("tt_start_pay");
        com.bytedance.android.pipopay.api.PipoRequest pipoRequest = new com.bytedance.android.pipopay.api.PipoRequest(startTime)
                .setSign(payInfo.getSign())
                .setProductId(payInfo.getProductId())
                .addRequestParam("order_id", payInfo.getOrderId())
                .setMerchantId(payInfo.getMerchantId())
                .setTimestamp(payInfo.getTimestamp())
                .setBizContent(payInfo.getBizContent())
                .setDeviceId(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId())
                .setMerchantUserId(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUniqueIdLast())
                .setSubscription(payInfo.isSubscription());
        PipoPay.getPipoPayService().acquireReward(pipoRequest);
    }
    /**
     * Set by acquireReward2 and reset by clearCallbacks.
     */
    private ICallback<PayResult> rewardCallback;
    /**
     * Set only through setExtraPayCallback.
     */
    private ICallback<PayResult> extraPayCallback;
    private PayCallback<List<String>> rewardsQueryCallback;
    /**
     * Later pay and reward results are dropped, while the query, subscription, rewards-query and
     * extra pay callbacks stay set.
     */
    public void clearCallbacks() {
        this.payCallback = null;
        this.rewardCallback = null;
    }

    /**
     * Not tied to any request made here: onExtraPayCallback reports to it whenever the library
     * sends an extra pay result.
     */
    public void setExtraPayCallback(ICallback<PayResult> callback) {
        this.extraPayCallback = callback;
    }
}
