// Stands in for the engine's crash server: takes the dumps NativeBreakpad uploads to the crashurl of fancy-dev.cfg.
package standin;

import com.google.gson.JsonObject;

/**
 * A report is POST {@code /crash/<app>/<version>/<dump name>?version=...&userdata=...&dmpfilename=...&dmptype=...}
 * with the dump as its body; the server's record keeps it ({@link SdkServer#received()}).
 */
final class CrashHandlers {
    private CrashHandlers() {
    }

    /** The report's app, version, dump name and type and the dump's size; 400 when the path and dmpfilename disagree. */
    static SdkServer.Reply report(SdkServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length != 5 || !parts[4].equals(request.param("dmpfilename"))) {
            return SdkServer.Reply.status(400, "expected /crash/<app>/<version>/<dmpfilename>");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.addProperty("app", parts[2]);
        answer.addProperty("version", parts[3]);
        answer.addProperty("dmpfilename", parts[4]);
        answer.addProperty("dmptype", request.param("dmptype"));
        answer.addProperty("size", request.body.length);
        return SdkServer.Reply.json(answer);
    }
}
