/*
 * Runs two flows in sequence on one initialised pay service and the local server. First the owned,
 * zero-priced gift is claimed with receiveRewards; the claim must end in 0 and leave no in-app
 * item owned. Then a subscription is bought through the billing flow; the buy must end in 0 after
 * exactly one subscription token upload and one subscription query on the server. payInfo's
 * subscription flag is what marks the second buy as a subscription.
 */
package com.bytedance.ttgame.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.pay.api.PayResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;
import start.Host;

/** A preregister reward is claimed and consumed; a subscription is bought, uploaded and queried. */
@RunWith(RobolectricTestRunner.class)
public class PayRewardAndSubscriptionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed to Host.startServer; the server is shared by the whole class and
        // stopped after it.
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void rewardIsClaimedAndSubscriptionBoughtAndQueried() {
        BillingStandIn.addProduct(BillingClient.SkuType.INAPP, "gift_pre", 0, "USD", "preregister gift");
        BillingStandIn.addProduct(BillingClient.SkuType.SUBS, "vip_month", 4990000, "EUR", "VIP");
        // Owning gift_pre is what makes it claimable as a reward.
        BillingStandIn.own("gift_pre");
        IPayService pay = ModuleManager.INSTANCE.getService(IPayService.class);
        pay.init(RuntimeEnvironment.getApplication(), new PayConfig("iap-key"));
        // No condition: this only gives init time before the claim.
        Host.run(500, 20, null);

        PayResult[] reward = new PayResult[1];
        // The claim carries the same signed pay info as a purchase, with the subscription flag
        // off.
        pay.receiveRewards(payInfo("reward-1", "gift_pre", false), callback(reward));
        Host.run(10000, 20, () -> reward[0] != null);
        assertEquals(reward[0].toString(), 0, reward[0].getCode());
        assertEquals("gift_pre", reward[0].getProductId());
        // Claiming consumes the gift, so nothing in-app stays owned.
        assertTrue(BillingStandIn.ownedNone(BillingClient.SkuType.INAPP));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The next billing flow for vip_month is paid, so this buy must not end user-cancelled.
        BillingStandIn.payNext("vip_month");
        PayResult[] bought = new PayResult[1];
        // The subscription flag is true only for this buy.
        pay.pay(activity, payInfo("sub-1", "vip_month", true), callback(bought));
        Host.run(10000, 20, () -> bought[0] != null);
        assertEquals(bought[0].toString(), 0, bought[0].getCode());
        // Subscriptions go through their own upload and query paths, with exactly one call each.
        assertEquals(1, SdkServer.received("/pipo/inner/subscription/upload_token/v1").size());
        assertEquals(1, SdkServer.received("/pipo/inner/subscription/query/v1").size());
    }

    /**
     * The product id goes into both the biz-content JSON and the info's own product id, so the two
     * always agree.
     */
    private static I18nPayInfo payInfo(String orderId, String productId, boolean subscription) {
        I18nPayInfo info = new I18nPayInfo().setMerchantId("merchant-1").setTimestamp(System.currentTimeMillis())
                .setBizContent("{\"product_id\":\"" + productId + "\"}").setSign("signed-by-game-server")
                .setSubscription(subscription);
        info.setProductId(productId).setOrderId(orderId);
        return info;
    }

    /**
     * Success and failure fill the same slot, so each wait ends either way and the code assertion
     * decides.
     */
    private static ICallback<PayResult> callback(PayResult[] into) {
        return new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                into[0] = result;
            }

            @Override
            public void onFailed(PayResult result) {
                into[0] = result;
            }
        };
    }
}
