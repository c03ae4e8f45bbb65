// Stands in for the SDK's upgrade server and the praise-dialog library's server: answers computed from the request.
package standin;

import com.google.gson.JsonObject;

/** The upgrade check and the rating dialog's "may it be shown" question. */
final class UpgradeHandlers {
    private UpgradeHandlers() {
    }

    /**
     * An upgrade check for a channel, app and user: a forced update to the version after the one the
     * request names (header x-gsdk-version-code), to be had at the package's store page.
     */
    static SdkServer.Reply upgradeCheck(SdkServer.Request request) {
        String channel = request.param("channel_op");
        String appId = request.param("app_id");
        if (channel == null || channel.isEmpty() || appId == null || appId.isEmpty()) {
            return SdkServer.Reply.json(answer(10001, "channel_op and app_id are required", null));
        }
        String versionCode = request.headers.getOrDefault("x-gsdk-version-code", "");
        int next = (versionCode.matches("\\d+") ? Integer.parseInt(versionCode) : 0) + 1;
        String url = "https://play.google.com/store/apps/details?id=" + request.headers.getOrDefault("x-gsdk-package", "");
        JsonObject data = new JsonObject();
        data.addProperty("channelId", channel);
        data.addProperty("url", url);
        data.addProperty("bakUrl", url);
        data.addProperty("urlType", 0);
        data.addProperty("text", "Version " + next + " is required to go on playing.");
        data.addProperty("forceUpdate", 1);
        data.addProperty("forceUpdateType", 1);
        data.addProperty("version", String.valueOf(next));
        data.addProperty("minVersion", String.valueOf(next));
        data.addProperty("maxVersion", String.valueOf(next));
        data.addProperty("antiHijacking", 0);
        return SdkServer.Reply.json(answer(0, "success", data));
    }

    /** The rating dialog may be shown (status 100) for a request that names its package, else 101. */
    static SdkServer.Reply dialogEnable(SdkServer.Request request) {
        String pkg = request.param("package");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", pkg == null || pkg.isEmpty() ? 101 : 100);
        answer.addProperty("message", pkg == null || pkg.isEmpty() ? "no package" : "enable");
        return SdkServer.Reply.json(answer);
    }

    private static JsonObject answer(int code, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return answer;
    }
}
