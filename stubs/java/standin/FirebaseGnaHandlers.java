// Stands in for the Firebase servers: analytics event collection and remote config, whose values are set per app as from the Firebase console.
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Events are counted per app instance. Remote config answers an app the values set for it through
 * {@code /firebase/remoteconfig/set} (none at first).
 */
final class FirebaseGnaHandlers {
    private static final Map<String, Integer> events = new HashMap<>();
    private static final Map<String, JsonObject> remoteConfig = new HashMap<>();

    private FirebaseGnaHandlers() {
    }

    /** Body: {"app_id", "app_instance_id", "name", "params", "timestamp_micros"}. */
    static synchronized SdkServer.Reply analyticsEvent(SdkServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        if (!body.has("app_instance_id") || !body.has("name")) return SdkServer.Reply.status(400, "app_instance_id and name needed");
        int count = events.merge(body.get("app_instance_id").getAsString(), 1, Integer::sum);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.addProperty("events", count);
        return SdkServer.Reply.json(answer);
    }

    /** Body: {"app_id", "app_instance_id"}: the app's values as {"entries": {key: string}}. */
    static synchronized SdkServer.Reply remoteConfigFetch(SdkServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        if (!body.has("app_id")) return SdkServer.Reply.status(400, "no app_id");
        JsonObject entries = remoteConfig.get(body.get("app_id").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("entries", entries == null ? new JsonObject() : entries.deepCopy());
        return SdkServer.Reply.json(answer);
    }

    /** Body: {"app_id", "entries": {key: value}}: sets those values for the app, as strings. */
    static synchronized SdkServer.Reply remoteConfigSet(SdkServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        if (!body.has("app_id") || !body.has("entries")) return SdkServer.Reply.status(400, "app_id and entries needed");
        JsonObject entries = remoteConfig.computeIfAbsent(body.get("app_id").getAsString(), a -> new JsonObject());
        body.getAsJsonObject("entries").entrySet().forEach(e -> entries.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.addProperty("entries", entries.size());
        return SdkServer.Reply.json(answer);
    }
}
