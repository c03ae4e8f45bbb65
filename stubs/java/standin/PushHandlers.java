// Stands in for the push server: device registration, messages sent to a device, and the device's pull of its waiting messages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * A device's token is made from its app id and device id, so it stays the same across
 * registrations. A message sent to a device id waits until the device pulls it; each message gets
 * an id of its own.
 */
final class PushHandlers {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, JsonArray> waiting = new HashMap<>();
    private static long nextId = 1;

    private PushHandlers() {
    }

    static synchronized SdkServer.Reply register(SdkServer.Request request) throws Exception {
        JsonObject body = request.json().getAsJsonObject();
        if (!body.has("device_id")) return SdkServer.Reply.status(400, "no device_id");
        String device = body.get("device_id").getAsString();
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((body.get("aid") + "/" + device).getBytes(StandardCharsets.UTF_8));
        StringBuilder token = new StringBuilder("pt-");
        for (int i = 0; i < 12; i++) token.append(String.format("%02x", hash[i]));
        tokens.put(token.toString(), device);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.addProperty("token", token.toString());
        return SdkServer.Reply.json(answer);
    }

    /** Body: {"device_id": ..., "message": {title, text, open_url, extra, image_url, pass_through, revoke, id}}. */
    static synchronized SdkServer.Reply send(SdkServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        if (!body.has("device_id") || !body.has("message")) return SdkServer.Reply.status(400, "device_id and message needed");
        JsonObject message = body.getAsJsonObject("message").deepCopy();
        if (!message.has("id")) message.addProperty("id", nextId++);
        waiting.computeIfAbsent(body.get("device_id").getAsString(), d -> new JsonArray()).add(message);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.add("id", message.get("id"));
        return SdkServer.Reply.json(answer);
    }

    static synchronized SdkServer.Reply pull(SdkServer.Request request) {
        String device = tokens.get(request.param("token"));
        if (device == null) return SdkServer.Reply.status(401, "unknown token");
        JsonArray messages = waiting.remove(device);
        JsonObject answer = new JsonObject();
        answer.add("messages", messages == null ? new JsonArray() : messages);
        return SdkServer.Reply.json(answer);
    }
}
