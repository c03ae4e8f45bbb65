/*
 * Checks the age gate's per-country rules and its cooling period. judge calls
 * AgeGateManager.judgeAgeGate, waits for the callback and packs its four values into a long array.
 * The test changes the stored country code between queries and compares the window type, limit age
 * and cooling flag. It then toggles the stored gate status and the gate cooldown seconds to see
 * when the cooling flag is set.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gsdk.impl.account.toutiao.AgeGateManager;
import gsdk.impl.account.toutiao.DefaultStrategyHelper;
import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AgeGateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    private static void country(String code) {
        SpUtil.setSharedPreferences("location_country_code", code, RuntimeEnvironment.getApplication());
    }

    /** judgeAgeGate's answer: {timestamp, windowType, limitAge, inCoolingPeriod (0/1)}. */
    private static long[] judge() {
        // A holder array lets the anonymous callback hand back its values; it stays null until
        // onSuccess runs.
        long[][] answer = new long[1][];
        AgeGateManager.judgeAgeGate(new IAccountAgeGateCallback() {
            @Override
            public void onSuccess(long timestamp, int windowType, int limitAge, boolean cooling) {
                answer[0] = new long[]{timestamp, windowType, limitAge, cooling ? 1 : 0};
            }

            @Override
            public void onFail(GSDKError error) {
                // onFail is turned into an AssertionError carrying the SDK's message. If no answer
                // arrives, answer stays null and assertNotNull fails after the 5000 ms wait.
                throw new AssertionError(error.getMessage());
            }
        });
        Host.run(5000, 20, () -> answer[0] != null);
        assertNotNull(answer[0]);
        return answer[0];
    }

    @Test
    public void theLimitsFollowTheCountryAndARefusalAfterAQueryStartsACoolingPeriodOfTheGateCd() {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        AgeGateManager.setAgeGateStatus(false); // no server time cached yet: no cooling period
        country("FR");
        long[] fr = judge();
        // The timestamp is in seconds and must lie within 5 s of the current time in seconds.
        assertTrue(Math.abs(fr[0] - System.currentTimeMillis() / 1000) < 5);
        // For FR the window type is 1 and the limit age 16. The flag is 0 because the status was
        // reset before any query.
        assertEquals(1, fr[1]);
        assertEquals(16, fr[2]);
        assertEquals(0, fr[3]);
        country("BR");
        // judge is called twice here, and each call is a separate query. For BR the window type is
        // 5 and the limit age 18.
        assertEquals(5, judge()[1]);
        assertEquals(18, judge()[2]);
        country("KR");
        assertEquals(14, judge()[2]);
        country("US"); // no local rule
        long[] us = judge();
        // With no local rule, both the window type and the limit age come back as -1.
        assertEquals(-1, us[1]);
        assertEquals(-1, us[2]);

        // the cooling period
        country("FR");
        // With earlier queries made, a false status makes the FR query report cooling (1), and the
        // status stays false.
        AgeGateManager.setAgeGateStatus(false);
        assertEquals(1, judge()[3]);
        assertFalse(AgeGateManager.getAgeGateStatus());
        // With a cooldown of 0 s the same refusal no longer counts as cooling. It is then set back
        // to 24 * 3600 = 86400 s so the pass case runs under a day-long period.
        DefaultStrategyHelper.Companion.setGateCdSeconds(0);
        assertEquals(0, judge()[3]);
        DefaultStrategyHelper.Companion.setGateCdSeconds(24 * 3600);
        AgeGateManager.setAgeGateStatus(true); // a pass ends it
        assertEquals(0, judge()[3]);
        assertTrue(AgeGateManager.getAgeGateStatus());
    }
}
