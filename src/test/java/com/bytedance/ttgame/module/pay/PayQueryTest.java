/*
 * Fills the billing catalogue with two in-app products and a subscription, marks the zero-priced
 * gift as owned, initialises the pay service, then runs three queries one after another. Each
 * query waits for its own callback before the next starts. Product results go into a two-slot
 * array by index and rewards into a one-slot array. Every failure callback throws, so any error
 * fails the test. The assertions show that a product query returns only known in-app ids and that
 * the rewards query reports the owned gift.
 */
package com.bytedance.ttgame.module.pay;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.pay.api.ProductInfo;
import com.bytedance.ttgame.module.pay.api.ProductList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import start.Host;

/** Product, subscription and reward queries answer with the store's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class PayQueryTest {

    @Test
    public void queriesAnswerWithTheCatalogue() {
        BillingStandIn.addProduct(BillingClient.SkuType.INAPP, "gems_60", 990000, "USD", "60 gems");
        // A price of 0 micros; owning this item, two lines down, is what makes it the rewards
        // answer.
        BillingStandIn.addProduct(BillingClient.SkuType.INAPP, "gift_pre", 0, "USD", "preregister gift");
        // 4990000 micros is 4.99 EUR.
        BillingStandIn.addProduct(BillingClient.SkuType.SUBS, "vip_month", 4990000, "EUR", "VIP");
        BillingStandIn.own("gift_pre");
        IPayService pay = ModuleManager.INSTANCE.getService(IPayService.class);
        pay.init(RuntimeEnvironment.getApplication(), new PayConfig("iap-key"));
        // No condition: this only gives init time before the queries start.
        Host.run(1000, 20, null);

        // Slot 0 takes the product query and slot 1 the subscription query; the callback helper
        // writes into the index it is given.
        ProductList[] products = new ProductList[2];
        pay.queryProductDetails(Arrays.asList("gems_60", "vip_month", "unknown"), callback(products, 0));
        Host.run(2000, 20, () -> products[0] != null);
        pay.querySubscriptionDetails(Collections.singletonList("vip_month"), callback(products, 1));
        Host.run(2000, 20, () -> products[1] != null);
        // A raw List array, because a generic array of List<String> cannot be created.
        List<?>[] rewards = new List<?>[1];
        pay.queryRewards(new PayCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                rewards[0] = data;
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed rewards query throws, so the wait below never masks an error.
                throw new AssertionError(code + " " + message);
            }
        });
        Host.run(2000, 20, () -> rewards[0] != null);

        // Of the three ids asked for, only gems_60 comes back: vip_month is a subscription and
        // unknown is not in the catalogue.
        assertEquals(1, products[0].getProductInfoList().size());
        ProductInfo gems = products[0].getProductInfoList().get(0);
        assertEquals("gems_60", gems.getProductId());
        // The price comes back unchanged in micros, 990000.
        assertEquals(990000, gems.getPriceAmountMicros());
        assertEquals("USD", gems.getCurrency());
        ProductInfo vip = products[1].getProductInfoList().get(0);
        assertEquals("vip_month", vip.getProductId());
        assertEquals("EUR", vip.getCurrency());
        // Only the owned gift is a reward; gems_60 is in the catalogue but not owned.
        assertEquals(Collections.singletonList("gift_pre"), rewards[0]);
    }

    private static ICallback<ProductList> callback(ProductList[] into, int i) {
        return new ICallback<ProductList>() {
            @Override
            public void onSuccess(ProductList result) {
                into[i] = result;
            }

            @Override
            public void onFailed(ProductList result) {
                // A failed product query throws with its code and message, so the test fails there
                // rather than timing out on the wait.
                throw new AssertionError(result.getCode() + " " + result.getMessage());
            }
        };
    }
}
