package com.bytedance.android.pipopay.impl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.android.billingclient.api.Purchase;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payload a billing flow carries: what it names, and what a purchase without one is. */
@RunWith(RobolectricTestRunner.class)
public class PayloadParserTest {

    @Test
    public void parsesWhatItBuildsAndNothingElse() throws Exception {
        String payload = PayloadParser.buildPayload("u1", "o1", "m1", "http://pay.test", "extra");
        // The result nests as (user, (order, merchant)); the host and extra are not part of this
        // pair.
        Pair<String, Pair<String, String>> parsed = PayloadParser.parsePayload(payload);
        assertEquals("u1", parsed.first);
        assertEquals("o1", parsed.second.first);
        assertEquals("m1", parsed.second.second);
        // A JSON payload with only a user id still parses, and the missing order id comes back
        // empty, not null.
        Pair<String, Pair<String, String>> partial = PayloadParser.parsePayload("{\"user_id\":\"u1\"}");
        assertEquals("", partial.second.first);
        assertNull(PayloadParser.parsePayload(""));
        // Text that is not JSON, whether empty or pipe-separated, gives null rather than a partial
        // pair.
        assertNull(PayloadParser.parsePayload("u1|o1|m1"));

        GoogleCallbackInfo ours = new GoogleCallbackInfo(new Purchase(new JSONObject()
                .put("orderId", "GPA.1").put("productId", "gems_60").put("purchaseToken", "t1")
                .put("obfuscatedProfileId", payload).toString(), ""), false);
        assertEquals("o1", ours.getSelfOrderId());
        assertEquals("http://pay.test", ours.getHost());
        assertEquals("extra", ours.getExtraPayload());
        assertFalse(ours.isOrderFromOtherSystem());
        // A purchase with no profile id carries an empty developer payload and counts as an order
        // from another system.
        GoogleCallbackInfo other = new GoogleCallbackInfo(new Purchase("{\"productId\":\"gift\",\"purchaseToken\":\"t2\"}", ""), false);
        assertEquals("", other.getDeveloperPayload());
        assertTrue(other.isOrderFromOtherSystem());
    }
}
