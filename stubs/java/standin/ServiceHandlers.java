// Stands in for the SDK's game-service servers: translate, image upload and fetch, CD key exchange, server and role list, notices.
package standin;

import static standin.SdkServer.Reply.error;
import static standin.SdkServer.Reply.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** The game services' endpoints; each answers {"code":0,"data":...} or {"code":<error>,"message":...}. */
final class ServiceHandlers {
    /** Uploaded images by uuid. */
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** CD keys already exchanged. */
    private static final Set<String> usedKeys = ConcurrentHashMap.newKeySet();

    private ServiceHandlers() {
    }

    /** {"texts":[...],"target_language":"fr"}: each text marked with the target language, "[fr] text". */
    static SdkServer.Reply translate(SdkServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String language = body.has("target_language") ? body.get("target_language").getAsString() : "en";
        JsonArray data = new JsonArray();
        for (JsonElement text : body.getAsJsonArray("texts")) {
            JsonObject item = new JsonObject();
            item.addProperty("origin_text", text.isJsonNull() ? "" : text.getAsString());
            // The text is only tagged here, not translated: "hello" with target "fr" gives "[fr]
            // hello". A real translation service would return the text rendered in the target
            // language.
            item.addProperty("target_text", "[" + language + "] " + (text.isJsonNull() ? "" : text.getAsString()));
            data.add(item);
        }
        return ok(data);
    }

    /** An image as the body: its uuid (from its content) and whether it passed review (it is a readable image). */
    static SdkServer.Reply upload(SdkServer.Request request) throws Exception {
        if (request.body.length == 0) {
            return error(-1001, "empty image");
        }
        String uuid = "img-" + String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(request.body))).substring(0, 16);
        images.put(uuid, request.body);
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        data.addProperty("review_result", ImageIO.read(new ByteArrayInputStream(request.body)) != null);
        return ok(data);
    }

    /** ?uuids=a,b&width=&height=: each uploaded image's URL at that size; an unknown uuid is an error. */
    static SdkServer.Reply images(SdkServer.Request request) {
        JsonObject data = new JsonObject();
        String host = request.headers.getOrDefault("host", "127.0.0.1");
        for (String uuid : String.valueOf(request.param("uuids")).split(",")) {
            if (!images.containsKey(uuid)) {
                return error(-1002, "no image " + uuid);
            }
            data.addProperty(uuid, "http://" + host + "/gsdk/media/image?uuid=" + URLEncoder.encode(uuid, StandardCharsets.UTF_8)
                    + "&width=" + request.param("width") + "&height=" + request.param("height"));
        }
        return ok(data);
    }

    /** ?uuid=&width=&height=: the uploaded image scaled to that size, as PNG. */
    static SdkServer.Reply image(SdkServer.Request request) throws Exception {
        byte[] original = images.get(request.param("uuid"));
        BufferedImage source = original == null ? null : ImageIO.read(new ByteArrayInputStream(original));
        if (source == null) {
            return SdkServer.Reply.status(404, "no image");
        }
        BufferedImage scaled = new BufferedImage(Integer.parseInt(request.param("width")), Integer.parseInt(request.param("height")), BufferedImage.TYPE_INT_ARGB);
        scaled.createGraphics().drawImage(source, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", out);
        return new SdkServer.Reply(200, "image/png", out.toByteArray());
    }

    /** {"cdkey":..,"roleId":..,"serverId":..}: a key exchanges once, then answers used (-3002); an empty key is invalid (-3001). */
    static SdkServer.Reply cdkey(SdkServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String key = body.has("cdkey") ? body.get("cdkey").getAsString().trim() : "";
        if (key.isEmpty()) {
            return error(-3001, "invalid cdkey");
        }
        if (!usedKeys.add(key)) {
            return error(-3002, "cdkey already used");
        }
        JsonObject data = new JsonObject();
        data.addProperty("cdkey", key);
        data.addProperty("role_id", body.has("roleId") ? body.get("roleId").getAsString() : "");
        return ok(data);
    }

    /**
     * ?game_version=&sdk_open_id=: one zone of two servers for that version (all versions for "")
     * and the user's role on the first; no open id is the open-id error (-2016).
     */
    static SdkServer.Reply serverRoleList(SdkServer.Request request) {
        String openId = request.param("sdk_open_id");
        if (openId == null || openId.isEmpty()) {
            return error(-2016, "sdk_open_id error");
        }
        String version = request.param("game_version");
        JsonArray servers = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject server = new JsonObject();
            server.addProperty("serverId", 1000 + i);
            server.addProperty("serverName", "Server " + i);
            server.addProperty("realServerId", 1000 + i);
            server.addProperty("gameVersions", version == null || version.isEmpty() ? "all" : version);
            server.addProperty("entry", "127.0.0.1:" + (9000 + i));
            server.addProperty("opStatus", 1);
            servers.add(server);
        }
        JsonObject zone = new JsonObject();
        zone.addProperty("zoneId", 1);
        zone.addProperty("name", "Zone 1");
        zone.add("serverList", servers);
        JsonObject role = new JsonObject();
        role.addProperty("roleId", openId + "-1");
        role.addProperty("name", "Role " + openId);
        role.addProperty("level", "1");
        role.addProperty("realServerId", 1001);
        role.addProperty("loginTime", System.currentTimeMillis() / 1000);
        JsonObject data = new JsonObject();
        data.add("serverList", one(zone));
        data.add("roleList", one(role));
        return ok(data);
    }

    /** ?game_language=&game_region=&scene=&server_id=: one notice for that scene, language and region, with one image. */
    static SdkServer.Reply notices(SdkServer.Request request) {
        String language = request.param("game_language");
        String scene = request.param("scene");
        String where = language + "/" + request.param("game_region") + (request.param("server_id") == null ? "" : " on server " + request.param("server_id"));
        JsonObject image = new JsonObject();
        image.addProperty("imageLink", "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/gsdk/webview/image?color=cc6633");
        image.addProperty("imageJumpLink", "");
        JsonObject notice = new JsonObject();
        notice.addProperty("announcementId", "notice-" + scene + "-" + language);
        notice.addProperty("scene", scene == null ? 0 : Integer.parseInt(scene));
        notice.addProperty("language", language);
        notice.addProperty("title", "Notice for scene " + scene);
        notice.addProperty("content", "Notice of scene " + scene + " for " + where);
        notice.addProperty("startTime", System.currentTimeMillis() / 1000);
        notice.addProperty("expireTime", System.currentTimeMillis() / 1000 + 86400);
        notice.add("imageList", one(image));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", one(notice));
        return SdkServer.Reply.json(answer);
    }

    private static JsonArray one(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
