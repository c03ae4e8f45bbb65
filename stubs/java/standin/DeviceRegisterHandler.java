// Stands in for the SDK's device register server: answers device_register with ids made from the request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The device id comes from the device's own identifiers (openudid, else udid), so it is the same for
 * every registration of one device; the install id from the device id and the install's clientudid,
 * so it is new for each install and the same for repeated registrations of one install.
 */
public class DeviceRegisterHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestBody().readAllBytes());
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject();
            try {
                answer.put("message", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one register request body; throws when the request names no device. */
    public static JSONObject answer(byte[] request) throws Exception {
        JSONObject header = new JSONObject(new String(request, StandardCharsets.UTF_8)).getJSONObject("header");
        String device = header.optString("openudid", header.optString("udid", ""));
        if (device.isEmpty()) {
            throw new IllegalArgumentException("no device identifiers");
        }
        long did = id("did", device);
        long iid = id("iid", did + "/" + header.optString("clientudid", "") + "/" + header.optString("aid", ""));
        return new JSONObject().put("server_time", System.currentTimeMillis() / 1000)
                .put("device_id", did).put("install_id", iid)
                .put("device_id_str", String.valueOf(did)).put("install_id_str", String.valueOf(iid))
                .put("device_token", "dt-" + Long.toHexString(id("dt", did + "/" + iid)));
    }

    /** A positive 16-digit id from the SHA-256 of kind and value. */
    private static long id(String kind, String value) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((kind + ":" + value).getBytes(StandardCharsets.UTF_8));
        return 1_000_000_000_000_000L + (ByteBuffer.wrap(hash).getLong() & Long.MAX_VALUE) % 9_000_000_000_000_000L;
    }
}
