// Stands in for the gsdk servers of AB tests (the settings' experiment values), the security report, the SDK's crash report and network acceleration (geas).
package standin;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A running experiment gives each device one of its variants, chosen by the device id. A geas
 * strategy accelerates a battle on a mobile network or on Wi-Fi below level 3, and opens a session
 * that its end closes.
 */
public final class Services2Handlers {
    private static final Map<String, List<String>> experiments = new LinkedHashMap<>();
    private static final Set<String> sessions = new HashSet<>();
    private static long nextId = 1;

    private Services2Handlers() {
    }

    /** Runs an experiment on the server: from now on the settings give each device one of the variants. */
    public static synchronized void runExperiment(String key, String... variants) {
        experiments.put(key, List.of(variants));
    }

    /** The settings' "gsdk_ab_test": each running experiment's variant for the asking device. */
    static synchronized JsonObject experiments(SdkServer.Request request) {
        String device = String.valueOf(request.param("device_id"));
        JsonObject values = new JsonObject();
        for (Map.Entry<String, List<String>> e : experiments.entrySet()) {
            values.addProperty(e.getKey(), e.getValue().get(Math.floorMod((device + "/" + e.getKey()).hashCode(), e.getValue().size())));
        }
        return values;
    }

    /** A security report: its scene and role, with a risk level from the device's state. */
    static synchronized SdkServer.Reply secureReport(SdkServer.Request request) {
        JsonObject report = request.json().getAsJsonObject();
        if (!report.has("scene")) return SdkServer.Reply.status(400, "no scene");
        boolean risky = report.has("rooted") && report.get("rooted").getAsBoolean()
                || report.has("debugger") && report.get("debugger").getAsBoolean();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("report_id", nextId++);
        answer.add("scene", report.get("scene"));
        answer.add("role_id", report.get("role_id"));
        answer.addProperty("risk", risky ? "high" : "low");
        return SdkServer.Reply.json(answer);
    }

    /** A crash report of the SDK's crash service: the id it was filed under. */
    static synchronized SdkServer.Reply crashReport(SdkServer.Request request) {
        JsonObject report = request.json().getAsJsonObject();
        if (!report.has("name")) return SdkServer.Reply.status(400, "no name");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("crash_id", "c" + nextId++);
        answer.addProperty("custom_params", report.has("custom") ? report.getAsJsonObject("custom").size() : 0);
        return SdkServer.Reply.json(answer);
    }

    /** A battle's acceleration strategy. */
    static synchronized SdkServer.Reply geasStrategy(SdkServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject answer = new JsonObject();
        if (!body.has("address")) {
            answer.addProperty("status", 1);
            answer.addProperty("msg", "no address");
            return SdkServer.Reply.json(answer);
        }
        boolean accelerate = !"wifi".equals(body.get("network").getAsString()) || body.get("wifi_level").getAsInt() < 3;
        JsonObject data = new JsonObject();
        data.addProperty("accelerate", accelerate);
        if (accelerate) {
            String session = "g" + nextId++;
            sessions.add(session);
            data.addProperty("session_id", session);
        }
        answer.addProperty("status", 0);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }

    /** Ends an open acceleration session. */
    static synchronized SdkServer.Reply geasEnd(SdkServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        boolean open = body.has("session_id") && sessions.remove(body.get("session_id").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", open ? 0 : 1);
        answer.addProperty("msg", open ? "success" : "no such session");
        return SdkServer.Reply.json(answer);
    }
}
