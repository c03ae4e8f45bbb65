package com.bytedance.android.pipopay.impl.apimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.pipopay.api.HttpCallback;
import com.bytedance.android.pipopay.api.HttpClient;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.impl.model.OrderStateResult;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import start.Host;

/**
 * The order query's table: a final state answers success, a failed or invalid one 204 with the
 * state's ordinal, any other is queried again until the retries run out (204/2041).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStateTableTest {
    private String status;
    private final List<String> urls = new ArrayList<>();

    @Test
    public void eachStateEndsAsTheTableSays() {
        ModuleManager.INSTANCE.getService(IPayService.class).init(RuntimeEnvironment.getApplication(), new PayConfig("iap-key"));
        com.bytedance.android.pipopay.impl.net.HttpClient.setPipoHttpClient(new HttpClient() {
            @Override
            public void post(String url, Map<String, String> params, HttpCallback callback) {
                urls.add(url);
                callback.onResponse("{\"code\":0,\"data\":{\"subs_info\":{\"status\":\"" + status + "\"}}}");
            }

            @Override
            public void get(String url, HttpCallback callback) {
                urls.add(url);
                callback.onResponse("{\"code\":0,\"data\":{\"status\":\"" + status + "\"}}");
            }
        });

        assertEquals("ok Success", query("success", false));
        assertEquals("204/3", query("failed", false));
        assertEquals("204/4", query("closed", false));
        assertEquals("204/5", query("expired", false));
        assertEquals("204/2041", query("processing", false));
        assertEquals("ok Active", query("active", true));
        assertEquals("ok Expired", query("expired", true));
        assertEquals("ok Cancelled", query("cancelled", true));
        assertEquals("204/8", query("abandoned", true));
        assertEquals("204/10", query("preorder", true));
        assertEquals("204/2041", query("success", true));
        assertTrue(urls.get(urls.size() - 1), urls.get(urls.size() - 1).startsWith("http://pay.test/pipo/inner/subscription/query/v1"));
    }

    private String query(String state, boolean subscription) {
        status = state;
        String[] outcome = new String[1];
        new OrderStateManager("gems_60", "order-1", "merchant-1", 2, "user-1", subscription, PayType.NOMAL, "http://pay.test")
                .queryOrderState(new ResponseCallback<OrderStateResult>() {
                    @Override
                    public void onSuccess(OrderStateResult result) {
                        outcome[0] = "ok " + result.getOrderState();
                    }

                    @Override
                    public void onFailed(PayResult2 result) {
                        outcome[0] = result.getCode() + "/" + result.getDetailCode();
                    }
                });
        Host.run(5000, 100, () -> outcome[0] != null);
        return outcome[0];
    }
}
