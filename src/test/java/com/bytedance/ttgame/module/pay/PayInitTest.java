/*
 * Initialises the pay service through the module manager, then listens on the PipoPay service's
 * observer list for init callbacks. The first init must report code 0. Calling initOnApplication
 * again with the configuration the service already holds must add a second callback with code 401
 * and detail code 4011. All callbacks land in one list, so the asserted indices follow the order
 * the callbacks arrive.
 */
package com.bytedance.ttgame.module.pay;

import static org.junit.Assert.assertEquals;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.android.pipopay.api.PayOrder;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PipoObserver;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import start.Host;

/** The pay service's init connects billing through PipoPay: 0, and a repeated init 401/4011. */
@RunWith(RobolectricTestRunner.class)
public class PayInitTest {

    @Test
    public void initAnswersZeroAndARepeatedInit401() {
        // Only onInitCallback writes here, so the list's size counts init answers alone.
        List<PayResult2> results = new ArrayList<>();
        PipoObserver observer = new PipoObserver() {
            @Override
            public void onInitCallback(PayResult2 result) {
                results.add(result);
            }

            @Override
            public void onPayCallback(PayResult2 result, PayOrder payOrder) {
            }

            @Override
            public void onPayTimeOutCallback(PayOrder payOrder) {
            }
        };
        ModuleManager.INSTANCE.getService(IPayService.class).init(RuntimeEnvironment.getApplication(), new PayConfig("iap-key"));
        // The observer is added after init has been started, yet the first answer is still
        // expected, so the test relies on init answering asynchronously rather than inside the
        // init call.
        PipoPay.getPipoPayService().addPipoObserver(observer);
        // The asserts below only hold once the init answer has reached the list, and this call
        // waits on that condition.
        Host.run(2000, 20, () -> !results.isEmpty());
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getCode());

        // No wait follows, so the repeated init must answer synchronously and give the list its
        // second entry at once.
        PipoPay.getPipoPayService().initOnApplication(PipoPay.getPipoPayService().getConfiguration());
        assertEquals(2, results.size());
        assertEquals(401, results.get(1).getCode());
        assertEquals(4011, results.get(1).getDetailCode());
    }
}
