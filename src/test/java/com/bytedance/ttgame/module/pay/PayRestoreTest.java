/*
 * Rebuilds the leftovers of an earlier session by hand. It posts a trade and a receipt upload for
 * order restored-1 straight through PipoPay's network APIs to the local server, then stores that
 * order's query parameters with OrderUtils. Only then is the pay service initialised, with an
 * extra pay callback set, and init must find the stored parameters, query the order, report
 * success for restored-1 through that callback and clear the store. Each network step waits on its
 * own slot of a shared two-slot array before the next one runs.
 */
package com.bytedance.ttgame.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.impl.model.TokenInfo;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.net.api.CreateOrderApi;
import com.bytedance.android.pipopay.impl.net.api.UploadTokenApiImpl;
import com.bytedance.android.pipopay.impl.util.OrderUtils;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.pay.api.PayResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;
import start.Host;

/**
 * An order a previous run paid and uploaded but never saw queried (its query parameters are still
 * stored) is queried at the next init and reported to the extra pay callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRestoreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void anUnfinishedOrderIsRestoredAtInit() {
        // The same application context is used for storing, for init and for the final check, so
        // all three read one store.
        Context app = RuntimeEnvironment.getApplication();
        // The previous run: the trade, the receipt, and the stored query of order restored-1.
        PipoPay.getPipoPayService().updateHost(SdkServer.baseUrl());
        // Slot 0 takes the trade response and slot 1 the upload response; waiting on each in turn
        // keeps the trade ahead of its receipt.
        Object[] done = new Object[2];
        new CreateOrderApi(new PipoRequest(0).setMerchantId("merchant-1").setTimestamp(1)
                .setBizContent("{\"product_id\":\"gems_60\"}"), "restored-1", "gems_60", answer(done, 0)).execute();
        Host.run(5000, 20, () -> done[0] != null);
        // The token is the purchase JSON with product id and purchase token; the same order and
        // product id as the trade tie this receipt to it.
        new UploadTokenApiImpl("merchant-1", new TokenInfo().setOrderId("restored-1").setProductId("gems_60")
                .setToken("{\"productId\":\"gems_60\",\"purchaseToken\":\"t-1\"}"), SdkServer.baseUrl(), answer(done, 1)).execute();
        Host.run(5000, 20, () -> done[1] != null);
        // These stored query parameters are what init looks for; without them init would have no
        // order to restore.
        OrderUtils.addQueryOrderParam(app, "gems_60", "restored-1", "merchant-1", "user-1", false, "");

        PayResult[] restored = new PayResult[1];
        IPayService pay = ModuleManager.INSTANCE.getService(IPayService.class);
        // The extra callback is set before init, because the restore is reported during init's
        // work.
        pay.setExtraPayCallback(new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                restored[0] = result;
            }

            @Override
            public void onFailed(PayResult result) {
                restored[0] = result;
            }
        });
        pay.init(app, new PayConfig("iap-key"));
        // Both callback branches fill restored, so a failed restore also ends the wait and is then
        // caught by the code assertion.
        Host.run(10000, 20, () -> restored[0] != null);

        assertEquals(restored[0].toString(), 0, restored[0].getCode());
        assertEquals("restored-1", restored[0].getOrderId());
        // A finished restore removes its stored query parameters, so a later init would not query
        // restored-1 again.
        assertTrue(OrderUtils.getQueryOrderParams(app).isEmpty());
    }

    /**
     * Generic so one helper serves both the trade and the upload responses; any failure throws
     * with the result's text.
     */
    private static <T> ResponseCallback<T> answer(Object[] into, int i) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                into[i] = result;
            }

            @Override
            public void onFailed(PayResult2 result) {
                throw new AssertionError(result.toString());
            }
        };
    }
}
