/*
 * Sets BillingStandIn to refuse the connection and initialises the pay service with one product
 * registered. It then runs product, subscription and reward queries, each followed by its own
 * Host.run wait. Every failure callback is expected to carry code 302, and the success callbacks
 * throw.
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
import com.bytedance.ttgame.module.pay.api.ProductList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import start.Host;

/** Without a billing connection each query reconnects, and its failure answers 302. */
@RunWith(RobolectricTestRunner.class)
public class PayConnectionFailureTest {

    @Test
    public void queriesAnswer302WhenBillingCannotConnect() {
        // Every billing connection attempt answers BILLING_UNAVAILABLE.
        BillingStandIn.setConnectionCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        // The product exists, so a failure cannot come from an unknown sku.
        BillingStandIn.addProduct(BillingClient.SkuType.INAPP, "gems_60", 990000, "USD", "60 gems");
        IPayService pay = ModuleManager.INSTANCE.getService(IPayService.class);
        pay.init(RuntimeEnvironment.getApplication(), new PayConfig("iap-key"));
        Host.run(500, 20, null);

        // Slot 0 gets the product query's failure and slot 1 the subscription query's.
        ProductList[] failed = new ProductList[2];
        pay.queryProductDetails(Collections.singletonList("gems_60"), failure(failed, 0));
        // The condition turns true once the callback has stored its result.
        Host.run(2000, 20, () -> failed[0] != null);
        // The same sku is queried as a subscription; only the failure code matters.
        pay.querySubscriptionDetails(Collections.singletonList("gems_60"), failure(failed, 1));
        Host.run(2000, 20, () -> failed[1] != null);
        int[] rewardsCode = new int[1];
        // onSuccess throws, so any reward answer without billing fails the test; onFailed stores
        // the code, which the wait below treats as done once nonzero.
        pay.queryRewards(new PayCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                throw new AssertionError("rewards without billing: " + data);
            }

            @Override
            public void onFailed(int code, String message) {
                rewardsCode[0] = code;
            }
        });
        Host.run(2000, 20, () -> rewardsCode[0] != 0);

        assertEquals(302, failed[0].getCode());
        assertEquals(302, failed[1].getCode());
        assertEquals(302, rewardsCode[0]);
    }

    /**
     * Builds a callback that throws on success and stores the failed ProductList at index i of
     * into.
     */
    private static ICallback<ProductList> failure(ProductList[] into, int i) {
        return new ICallback<ProductList>() {
            @Override
            public void onSuccess(ProductList result) {
                throw new AssertionError("answered without billing");
            }

            @Override
            public void onFailed(ProductList result) {
                into[i] = result;
            }
        };
    }
}
