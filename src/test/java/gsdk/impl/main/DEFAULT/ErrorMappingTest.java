/*
 * Checks two mappings from raw result codes to GSDKError: ErrorMessages.Companion.toGSDKError for
 * server codes and ErrorMapperKt.toGsdkError for platform codes.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.base.GSDKError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorMappingTest {

    @Test
    public void serverCodesMapToSdkErrors() {
        // A zero code with null message and info is expected to map to success, with the literal
        // text success as its message.
        GSDKError ok = ErrorMessages.Companion.toGSDKError(0, null, null);
        assertTrue(ok.isSuccess());
        assertEquals("success", ok.getMessage());

        // A mapped server code becomes the SDK code, while the raw code, the sub message and the
        // extra text are kept as extra error code, extra message and additional info.
        GSDKError token = ErrorMessages.Companion.toGSDKError(-1003, "sub", "extra");
        assertEquals(-130002, token.getCode());
        assertEquals(-1003, token.getExtraErrorCode());
        assertEquals("sub", token.getExtraErrorMessage());
        assertEquals("extra", token.getAdditionalInfo());

        GSDKError network = ErrorMessages.Companion.toGSDKError(-30001, null, null);
        assertEquals(-133001, network.getCode());
        assertEquals("网络错误", network.getMessage());

        // A null code is not success: it is expected to give -139999, with -1 as the extra code.
        GSDKError unknown = ErrorMessages.Companion.toGSDKError(null, null, null);
        assertFalse(unknown.isSuccess());
        assertEquals(-139999, unknown.getCode());
        assertEquals(-1, unknown.getExtraErrorCode());
    }

    @Test
    public void platformCodesMapToSdkErrors() {
        // Platform code -1 maps to -403001 with message failed, and keeps -1 and the info string.
        GSDKError cancelled = ErrorMapperKt.toGsdkError(-1, null, "info");
        assertEquals(-403001, cancelled.getCode());
        assertEquals("failed", cancelled.getMessage());
        assertEquals(-1, cancelled.getExtraErrorCode());
        assertEquals("info", cancelled.getAdditionalInfo());

        assertEquals(-400013, ErrorMapperKt.toGsdkError(107, "m", "").getCode());
        // 42 is expected to give -409999, with the same 9999 ending as the null server code above.
        assertEquals(-409999, ErrorMapperKt.toGsdkError(42, "m", "").getCode());
    }
}
