/*
 * Registers one product, gems_60, with SdkServer's goods and activity handlers and with the
 * billing client's BillingStandIn, then sends queryGoods and pay through the engine. The goods
 * reply must carry the product, its store price text and its activity. The first pay has no
 * purchase queued and answers PAY_CANCEL. After waiting past the one-second gap, payNext queues a
 * purchase, and the identical pay command answers 0.
 */
package start;

import static org.junit.Assert.assertEquals;

import com.Drabeto.Application.ShadowNativeActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.bytedance.ttgame.channel.pay.PayInnerTools;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kbzy.fancy.com.GameApplication;
import standin.GamePayHandlers;
import standin.SdkServer;

/**
 * The engine's pay commands through the account facade, which init sets up: goods with their
 * activities at the store's price, a pay the user doesn't finish answering the cancel code, a
 * paid one 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class PayCommandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
        // Listed at 99 in USD on the server; the billing product's 990000 is the store price in
        // millionths, 0.99, which priceDesc must show as USD 0.99.
        GamePayHandlers.addGoods("gems_60", "60 gems", 99, "USD", false);
        GamePayHandlers.addActivity("gems_60", "double-1", 60, "double gems");
        BillingStandIn.addProduct(BillingClient.SkuType.INAPP, "gems_60", 990000, "USD", "60 gems");
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void queryGoodsAndAnUnpaidPayAnswerTheEngine() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        Host.startGame();

        JSONObject goods = new JSONObject(UpgradeCommandTest.command("queryGoods|roleId|r1|serverId|1001|sdkOpenId|abc", "queryGoods", 5000));
        assertEquals(0, goods.getInt("code"));
        JSONObject gems = goods.getJSONArray("data").getJSONObject(0);
        assertEquals("gems_60", gems.getString("productId"));
        assertEquals("USD 0.99", gems.getString("priceDesc"));
        assertEquals("double-1", gems.getJSONArray("activity").getJSONObject(0).getString("activityId"));

        String pay = "pay|amount|99|currencyType|USD|productId|gems_60|roleId|r1|roleLevel|3|roleName|hero"
                + "|serverId|1001|sdkOpenId|abc|vipLevel|0|extra|x";
        // No purchase is queued in BillingStandIn, so this pay is not completed.
        assertEquals("{\"code\":" + PayInnerTools.PAY_CANCEL + "}", UpgradeCommandTest.command(pay, "pay", 10000));

        // Without this wait the second, identical pay would fall within a second of the first.
        Host.run(1100, 100, null); // pays less than a second apart are dropped
        // Queues a paid purchase of gems_60, so the next pay completes.
        BillingStandIn.payNext("gems_60");
        assertEquals("{\"code\":0}", UpgradeCommandTest.command(pay, "pay", 10000));
    }
}
