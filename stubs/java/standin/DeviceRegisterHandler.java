// Stands in for the SDK's device register server: answers device_register with ids made from the request.
package standin;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The device id comes from the device's own identifiers (openudid, else udid), so it is the same for
 * every registration of one device; the install id from the device id, the install's clientudid and
 * the app id, so it is new for each install and the same for repeated registrations of one install.
 */
final class DeviceRegisterHandler {

    private DeviceRegisterHandler() {
    }

    static SdkServer.Reply register(SdkServer.Request request) throws Exception {
        JsonObject header = request.json().getAsJsonObject().getAsJsonObject("header");
        String device = text(header, "openudid");
        if (device.isEmpty()) device = text(header, "udid");
        if (device.isEmpty()) return SdkServer.Reply.status(400, "no device identifiers in the header");
        long did = id("did", device);
        long iid = id("iid", did + "/" + text(header, "clientudid") + "/" + text(header, "aid"));
        JsonObject answer = new JsonObject();
        answer.addProperty("server_time", System.currentTimeMillis() / 1000);
        answer.addProperty("device_id", did);
        answer.addProperty("install_id", iid);
        answer.addProperty("device_id_str", String.valueOf(did));
        answer.addProperty("install_id_str", String.valueOf(iid));
        answer.addProperty("device_token", "dt-" + Long.toHexString(id("dt", did + "/" + iid)));
        return SdkServer.Reply.json(answer);
    }

    private static String text(JsonObject header, String key) {
        return header.has(key) && !header.get(key).isJsonNull() ? header.get(key).getAsString() : "";
    }

    /** A positive 16-digit id from the SHA-256 of kind and value. */
    private static long id(String kind, String value) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((kind + ":" + value).getBytes(StandardCharsets.UTF_8));
        return 1_000_000_000_000_000L + (ByteBuffer.wrap(hash).getLong() & Long.MAX_VALUE) % 9_000_000_000_000_000L;
    }
}
