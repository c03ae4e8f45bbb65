// Stands in for the SDK server's age gate and identity endpoints: the server time, an account's identity state and the certification page.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The server time is this machine's, in seconds. An identity is kept per token: verified once the
 * certification page's form is sent for it; an empty token is a token error (-1004).
 */
final class AgeGateHandlers {
    private static final Set<String> verified = new HashSet<>();

    private AgeGateHandlers() {
    }

    static SdkServer.Reply serverTime(SdkServer.Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return answer(0, "success", data);
    }

    static synchronized SdkServer.Reply identityInfo(SdkServer.Request request) {
        String token = request.param("token");
        if (token == null || token.isEmpty()) return answer(-1004, "token mismatched", null);
        JsonObject data = new JsonObject();
        data.addProperty("is_verified", verified.contains(token));
        return answer(0, "success", data);
    }

    /** The form's target: marks the token verified and answers a page that tells the bridge. */
    static synchronized SdkServer.Reply identityVerify(SdkServer.Request request) {
        String token = request.param("token");
        String name = request.param("name");
        String number = request.param("id_number");
        if (token == null || token.isEmpty() || name == null || name.isEmpty() || number == null || number.isEmpty()) {
            return page("<p>Name and ID number needed.</p>");
        }
        verified.add(token);
        return page("<p>Verified.</p><a id=\"done\" href=\"gsdkbridge://realNameVerified?params={}&callback_id=1\">Done</a>");
    }

    /** h5/certification?identity_is_can_skip=&token=: the form, and a skip link where skipping is allowed. */
    static SdkServer.Reply certification(SdkServer.Request request) {
        String skip = "1".equals(request.param("identity_is_can_skip"))
                ? "<a id=\"skip\" href=\"gsdkbridge://realNameSkip?params={}&callback_id=2\">Skip</a>" : "";
        return page("<form action=\"/sdk/account/identity/verify\"><input type=\"hidden\" name=\"token\" value=\""
                + String.valueOf(request.param("token")).replace("\"", "&quot;") + "\">"
                + "<input name=\"name\"><input name=\"id_number\"><button>Verify</button></form>" + skip);
    }

    private static SdkServer.Reply page(String content) {
        String body = "<html><body>" + content + "</body></html>";
        return new SdkServer.Reply(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static SdkServer.Reply answer(int code, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }
}
