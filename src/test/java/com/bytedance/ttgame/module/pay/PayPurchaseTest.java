/*
 * Drives two purchases of the same in-app product through the pay service, against the local
 * SdkServer and the BillingStandIn catalogue. Before payNext is called the billing flow is not
 * paid, so the first buy must end in 206. After payNext the second buy must end in 0 and carry the
 * game's order and product ids. The server's request log then shows which steps ran: a trade for
 * each purchase, but a receipt upload and an order query only for the paid one. Nothing is left
 * owned afterwards.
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

/**
 * A purchase runs trade, Google's billing flow, receipt upload, order query and consume: unpaid
 * it ends in the user-cancelled 206, paid in 0 with the game's order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPurchaseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed to Host.startServer; the server lives for the whole class and is
        // stopped after it.
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void unpaidEndsUserCancelledAndPaidEndsZero() {
        // Prices are in micros, so 990000 is 0.99 USD.
        BillingStandIn.addProduct(BillingClient.SkuType.INAPP, "gems_60", 990000, "USD", "60 gems");
        IPayService pay = ModuleManager.INSTANCE.getService(IPayService.class);
        pay.init(RuntimeEnvironment.getApplication(), new PayConfig("iap-key"));
        // With a null condition nothing is awaited beyond the time limit; this only lets init's
        // asynchronous work proceed before the first buy.
        Host.run(500, 20, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PayResult[] unpaid = new PayResult[1];
        // Both buys use the same product but distinct order ids, which lets the order-query
        // assertion tell the paid order from the unpaid one.
        pay.pay(activity, payInfo("game-order-1"), callback(unpaid));
        Host.run(5000, 20, () -> unpaid[0] != null);
        // 206 is the user-cancelled end: the billing flow came back without a payment.
        assertEquals(206, unpaid[0].getCode());

        // Only from here on is the next billing flow for gems_60 paid.
        BillingStandIn.payNext("gems_60");
        PayResult[] paid = new PayResult[1];
        pay.pay(activity, payInfo("game-order-2"), callback(paid));
        Host.run(10000, 20, () -> paid[0] != null);
        // The whole result is the failure message, so a wrong code shows everything the pay
        // service answered.
        assertEquals(paid[0].toString(), 0, paid[0].getCode());
        assertEquals("game-order-2", paid[0].getOrderId());
        assertEquals("gems_60", paid[0].getProductId());
        // Two trades, because each pay call creates one whether or not it is paid; one receipt,
        // because only the paid buy uploads.
        assertEquals(2, SdkServer.received("/pipo/trade/v1").size());
        assertEquals(1, SdkServer.received("/pipo/inner/receipt/v1").size());
        // The order query's request_id is the game's order id of the paid buy, not the unpaid
        // one's.
        assertTrue(SdkServer.received("/pipo/inner/order/query/v1").get(0).param("request_id").equals("game-order-2"));
        // Consume must have run: no in-app purchase remains owned.
        assertTrue(BillingStandIn.ownedNone(BillingClient.SkuType.INAPP));
    }

    /**
     * The product id appears twice, once inside the biz-content JSON and once as the info's own
     * product id.
     */
    private static I18nPayInfo payInfo(String orderId) {
        I18nPayInfo info = new I18nPayInfo().setMerchantId("merchant-1").setTimestamp(System.currentTimeMillis())
                .setBizContent("{\"product_id\":\"gems_60\"}").setSign("signed-by-game-server");
        info.setProductId("gems_60").setOrderId(orderId);
        return info;
    }

    /**
     * Success and failure fill the same slot, so the test tells them apart by the result's code;
     * the one-element array lets the anonymous class hand the result back to the caller's local.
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
