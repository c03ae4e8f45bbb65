package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.bytedance.ttgame.channel.pay.PayInnerTools;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kbzy.fancy.com.GameApplication;

import standin.GamePayHandlers;
import standin.SdkServer;
import start.Host;

/**
 * The pay delegate through the account facade, which init sets up (the channel adapter loaded
 * by name): a pay creates its order on the game server and pays through the pay service, paid in
 * success with the order's ids, refused with the server's code; a preregister reward is ordered
 * and claimed. (The engine's pay and queryGoods commands: start.PayCommandTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class TTPayDelegateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
        GamePayHandlers.addGoods("gems_60", "60 gems", 99, "USD", false);
        GamePayHandlers.addGoods("gift_pre", "preregister gift", 0, "USD", false);
        BillingStandIn.addProduct(BillingClient.SkuType.INAPP, "gems_60", 990000, "USD", "60 gems");
        BillingStandIn.addProduct(BillingClient.SkuType.INAPP, "gift_pre", 0, "USD", "preregister gift");
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void payAndRewardRunThroughTheChannel() throws Exception {
        // Waits up to 20 s for the application's init to set a nonzero code before the delegate is
        // looked up.
        Host.run(20000, 20, () -> GameApplication.code != 0);
        Application app = RuntimeEnvironment.getApplication();
        IAccountService delegate = ModuleManager.INSTANCE.getService(IAccountService.class);
        // A started activity for the billing flow to launch from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BillingStandIn.payNext("gems_60");
        RocketPayResult[] paid = new RocketPayResult[1];
        withoutSecureService(() -> delegate.pay(activity, payInfo("gems_60"), callback(paid)));
        Host.run(10000, 20, () -> paid[0] != null);
        assertEquals(paid[0].gsdkError.toString(), 0, paid[0].gsdkError.getCode());
        assertTrue(paid[0].getGameOrderId().startsWith("GO"));
        assertEquals("gems_60", paid[0].getGameProductId());
        // Exactly one order has been created so far, the one for this pay.
        assertEquals(1, SdkServer.received("/gsdk/pay/order/create").size());
        // The order query sends the game order id as request_id, which ties the payment to the
        // order created on the game server.
        assertEquals(paid[0].getGameOrderId(), SdkServer.received("/pipo/inner/order/query/v1").get(0).param("request_id"));

        // An order the game server refuses reaches the caller with the server's code.
        Host.run(1100, 100, null);
        RocketPayResult[] refused = new RocketPayResult[1];
        withoutSecureService(() -> delegate.pay(activity, payInfo("no_such_item"), callback(refused)));
        Host.run(10000, 20, () -> refused[0] != null);
        // The refusal becomes CREATE_ORDER_FAILED, and the server's own code, -1001, is kept as
        // the extra error code.
        assertEquals(PayInnerTools.CREATE_ORDER_FAILED, refused[0].gsdkError.getCode());
        assertEquals(-1001, refused[0].gsdkError.getExtraErrorCode());

        // Marks the gift as already owned, so the reward claim below finds it.
        BillingStandIn.own("gift_pre");
        RocketPayResult[] reward = new RocketPayResult[1];
        delegate.receiveRewards(app, new RocketPayInfo(), callback(reward));
        Host.run(10000, 20, () -> reward[0] != null);
        assertEquals(reward[0].gsdkError.toString(), 0, reward[0].gsdkError.getCode());
        assertEquals("gift_pre", reward[0].getGameProductId());
        // Index 2 is the third order-create request, after the paid one and the refused one; the
        // reward's order is marked with the redeem_code scene.
        assertTrue(SdkServer.received("/gsdk/pay/order/create").get(2).text().contains("purchase_scene=redeem_code"));
    }

    /**
     * The security service comes with its own issue; until it is registered, the delegate's
     * reportNow("pay") after the order request throws, and the order goes on.
     */
    private static void withoutSecureService(Runnable run) {
        try {
            run.run();
        } catch (NullPointerException e) {
            assertNull(ModuleManager.INSTANCE.getService(ISecureService.class));
        }
    }

    /**
     * The amount and currency match the gems_60 entry registered on the game server; the role,
     * server and open ids are fixed.
     */
    private static RocketPayInfo payInfo(String productId) {
        RocketPayInfo info = new RocketPayInfo();
        info.setProductId(productId);
        info.setAmount(99);
        info.setCurrency("USD");
        info.setRoleId("role-1");
        info.setServerId("s1");
        info.setSdkOpenId("open-1");
        return info;
    }

    /**
     * Success and failure fill the same slot, and the test tells them apart by the gsdkError code.
     */
    private static IPayCallback<RocketPayResult> callback(RocketPayResult[] into) {
        return new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(RocketPayResult result) {
                into[0] = result;
            }

            @Override
            public void onFailed(RocketPayResult result) {
                into[0] = result;
            }
        };
    }
}
