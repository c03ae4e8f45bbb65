/*
 * Drives OrderStateManager against a stub HTTP client that answers every POST with a subscription
 * status and every GET with an order status, both read from the status field that query sets just
 * before it starts. query builds a manager, waits on the host loop until a callback fills the
 * outcome slot, and returns it as "ok <state>" or "code/detail". The stub also records each URL
 * and the uptime of each GET, and the retry test turns those times into the gaps between queries.
 */
package com.bytedance.android.pipopay.impl.apimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.android.pipopay.api.HttpCallback;
import com.bytedance.android.pipopay.api.HttpClient;
import com.bytedance.android.pipopay.api.PayOrder;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.api.PipoObserver;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoObserverAdapter;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.model.OrderStateResult;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.monitor.PipoPayMonitor;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.state.nomal.QueryOrderState;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import start.Host;

/**
 * The order query's table: a final state answers success, a failed or invalid one 204 with the
 * state's ordinal, any other is queried again, after 1, 2, 3, 4, then 5 s, until the retries run
 * out (204/2041); and a pay request answers once.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStateTableTest {
    /**
     * Read by the stub when each call is made, so every answer reports the state that the latest
     * query call wrote.
     */
    private String status;
    /**
     * Not cleared between queries, so URLs from all of a test's queries pile up here; the
     * subscription check reads only the last one.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Filled only by GET, so only order queries are timed, never subscription posts.
     */
    private final List<Long> times = new ArrayList<>();

    @Before
    public void initWithTheseAnswers() {
        // Every test starts from the pay service initialised with this key; the stub below then
        // takes the place of the network client, so no request leaves the process.
        ModuleManager.INSTANCE.getService(IPayService.class).init(RuntimeEnvironment.getApplication(), new PayConfig("iap-key"));
        com.bytedance.android.pipopay.impl.net.HttpClient.setPipoHttpClient(new HttpClient() {
            @Override
            public void post(String url, Map<String, String> params, HttpCallback callback) {
                urls.add(url);
                // Subscription queries come in as POSTs, and their status sits under
                // data.subs_info.status.
                callback.onResponse("{\"code\":0,\"data\":{\"subs_info\":{\"status\":\"" + status + "\"}}}");
            }

            @Override
            public void get(String url, HttpCallback callback) {
                urls.add(url);
                times.add(SystemClock.uptimeMillis());
                // Order queries come in as GETs, and their status sits directly under data.status.
                callback.onResponse("{\"code\":0,\"data\":{\"status\":\"" + status + "\"}}");
            }
        });
    }

    @Test
    public void eachStateEndsAsTheTableSays() {
        assertEquals("ok Success", query("success", false));
        assertEquals("204/3", query("failed", false));
        assertEquals("204/4", query("closed", false));
        assertEquals("204/5", query("expired", false));
        // "processing" is not final, so the manager asks again after 1 s; with the default limit
        // of 2 queries the retries run out and it fails with 204/2041.
        assertEquals("204/2041", query("processing", false));
        // For a subscription, active, expired and cancelled all end in success, while abandoned
        // and preorder fail with their ordinals.
        assertEquals("ok Active", query("active", true));
        assertEquals("ok Expired", query("expired", true));
        assertEquals("ok Cancelled", query("cancelled", true));
        assertEquals("204/8", query("abandoned", true));
        assertEquals("204/10", query("preorder", true));
        // "success" is final for an order but not for a subscription, so this query retries until
        // the limit.
        assertEquals("204/2041", query("success", true));
        // Subscription queries are posted under the host given to the manager, so the last URL
        // shows which endpoint was used.
        assertTrue(urls.get(urls.size() - 1), urls.get(urls.size() - 1).startsWith("http://pay.test/pipo/inner/subscription/query/v1"));
    }

    @Test
    public void aPendingOrderIsQueriedEightTimesOnARisingDelay() {
        // Eight queries give seven gaps; 1+2+3+4+5+5+5 = 25 s of delay fits inside the 60 s wait.
        assertEquals("204/2041", query("processing", false, 8, 60000));
        List<Long> gaps = new ArrayList<>();
        for (int i = 1; i < times.size(); i++) {
            gaps.add(times.get(i) - times.get(i - 1));
        }
        // The delay rises by 1 s per retry and then stays at 5 s.
        assertEquals(Arrays.asList(1000L, 2000L, 3000L, 4000L, 5000L, 5000L, 5000L), gaps);
    }

    @Test
    public void aRequestAnswersOnce() {
        List<PayResult2> answers = new ArrayList<>();
        // The observer records every pay callback, and the timeout callback does nothing, so
        // answers counts exactly how many results reached the caller.
        ObserverWrapper observer = new ObserverWrapper(new PipoObserverAdapter(new PipoObserver() {
            @Override
            public void onPayCallback(PayResult2 result, PayOrder payOrder) {
                answers.add(result);
            }

            @Override
            public void onPayTimeOutCallback(PayOrder payOrder) {
            }
        }), PayService.getInstance());
        // Built on the live PipoPay manager and pay service, with null for the two collaborators
        // this path does not use.
        QueryOrderState consume = new QueryOrderState((PipoPayManager) PipoPay.getPipoPayService(), null,
                PayService.getInstance(), observer, null);
        PayRequest request = new PayRequest(new PipoRequest(0).setProductId("gems_60"), PayType.NOMAL);
        request.setPipoPayMonitor(new PipoPayMonitor("gems_60", request.getOrderId(), false, PayType.NOMAL, observer, null));
        consume.execute(request);
        // The first finish delivers the 204 failure; the second, with a different code, comes
        // after the request has already been answered.
        consume.finishPayRequest(new PayResult2(204, 3, "order failed"));
        consume.finishPayRequest(new PayResult2(207, 8, "consume failed"));
        // Only the first result gets through; the later 207 is dropped.
        assertEquals(1, answers.size());
        assertEquals(204, answers.get(0).getCode());
    }

    private String query(String state, boolean subscription) {
        // Two queries and a 5 s wait leave room for exactly one retry, which comes after a 1 s
        // delay.
        return query(state, subscription, 2, 5000);
    }

    private String query(String state, boolean subscription, int maxQueries, long waitMs) {
        status = state;
        // A one-element array, so the anonymous callback can write the outcome that this method
        // then returns.
        String[] outcome = new String[1];
        new OrderStateManager("gems_60", "order-1", "merchant-1", maxQueries, "user-1", subscription, PayType.NOMAL, "http://pay.test")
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
        // Waits up to waitMs in 500 ms steps for a callback; if none arrives, the outcome is still
        // null and the caller's assertEquals fails.
        Host.run(waitMs, 500, () -> outcome[0] != null);
        return outcome[0];
    }
}
