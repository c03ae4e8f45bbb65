// Stands in for the SDK's web view servers: the JS bridge whitelist, a web page and its image.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** The web view module's endpoints. */
final class WebViewHandlers {
    private WebViewHandlers() {
    }

    /** The hosts whose pages may call the bridge: the host this server was reached at. */
    static SdkServer.Reply whitelist(SdkServer.Request request) {
        String host = request.headers.getOrDefault("host", "127.0.0.1").replaceFirst(":\\d+$", "");
        JsonArray hosts = new JsonArray();
        hosts.add(host);
        JsonObject data = new JsonObject();
        data.add("whitelist", hosts);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }

    /** A page titled by the query's "title", with links that call the bridge's gallery and saveImage on this server's image. */
    static SdkServer.Reply page(SdkServer.Request request) {
        String title = request.param("title");
        title = title == null ? "page" : title.replace("&", "&amp;").replace("<", "&lt;");
        String image = "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/gsdk/webview/image?color=3366cc";
        String body = "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<a href='gsdkbridge://gallery?params={\"images\":[\"" + image + "\"]}&callback_id=1'>gallery</a> "
                + "<a href='gsdkbridge://saveImage?params={\"url\":\"" + image + "\"}&callback_id=2'>save</a></body></html>";
        return new SdkServer.Reply(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A 16x16 PNG of one colour, the query's "color" (rrggbb, grey without one). */
    static SdkServer.Reply image(SdkServer.Request request) throws Exception {
        String color = request.param("color");
        BufferedImage png = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(color == null ? "808080" : color, 16)).getRGB();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                png.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(png, "png", out);
        return new SdkServer.Reply(200, "image/png", out.toByteArray());
    }
}
