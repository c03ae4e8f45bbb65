package start;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import kbzy.fancy.com.GameApplication;
import standin.GamePayHandlers;
import standin.SdkServer;
import standin.Services2Handlers;

/**
 * The program's start under Robolectric (not a test: the normal test run skips it). The stand-in
 * server runs on 127.0.0.1 (-Dgsdk.port, default 18080); Robolectric creates the manifest's
 * Application, GameApplication (named in @Config, since tests default to the engine's
 * FancyApplication), whose onCreate starts the SDK's init; once init has answered, the launcher
 * activity leads to the engine activity. Then each engine command line ("bytedanceSdk::<message>")
 * from the file -Dcommands goes to AndroidSDK.sdkcommand as the engine sends it, an activity of
 * the app that it opens starts, and the looper and background work run on; the engine stand-in
 * prints every reply it receives ("[Fancy3D] SDKCallback bytedanceSdk <command> <json>"). -Dcommands=- reads standard input
 * instead, where the JVM has the user's (not in a Maven surefire fork, whose standard input is
 * surefire's own). -Dwait sets the ms each command is given (default 3000). Before the Application
 * starts, the stand-ins' data comes from the JSON file -Dserver (default start/example-server.json):
 * "goods" (the game server's goods with their activities, each also a product of the store) and
 * "experiments" (each key's variants).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class GameHost {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("[host] stand-in server at " + Host.startServer(Integer.getInteger("gsdk.port", 18080)));
        String file = System.getProperty("server", "start/example-server.json");
        JsonObject data;
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement element : data.has("goods") ? data.getAsJsonArray("goods") : new JsonArray()) {
            JsonObject good = element.getAsJsonObject();
            String id = good.get("productId").getAsString();
            String name = good.get("name").getAsString();
            int price = good.get("price").getAsInt();
            String currency = good.get("currency").getAsString();
            boolean subscription = good.has("subscription") && good.get("subscription").getAsBoolean();
            GamePayHandlers.addGoods(id, name, price, currency, subscription);
            BillingStandIn.addProduct(subscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP, id, price * 10000L, currency, name);
            for (JsonElement activity : good.has("activities") ? good.getAsJsonArray("activities") : new JsonArray()) {
                JsonObject a = activity.getAsJsonObject();
                GamePayHandlers.addActivity(id, a.get("activityId").getAsString(), a.get("coinNumber").getAsInt(), a.get("gift").getAsString());
            }
        }
        if (data.has("experiments")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("experiments").entrySet()) {
                JsonArray variants = e.getValue().getAsJsonArray();
                String[] values = new String[variants.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = variants.get(i).getAsString();
                }
                Services2Handlers.runExperiment(e.getKey(), values);
            }
        }
        System.out.println("[host] stand-in data from " + file);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void run() throws Exception {
        long wait = Long.getLong("wait", 3000);
        Host.run(40000, 20, () -> GameApplication.code != 0);
        System.out.println("[host] init: code=" + GameApplication.code + " deviceId=" + GameApplication.deviceid);
        GameActivity engine = Host.startGame();
        System.out.println("[host] engine activity created: " + engine.getClass().getName());
        Host.run(wait, 20, null);

        String file = System.getProperty("commands");
        if (file == null || file.isEmpty()) {
            System.out.println("[host] no -Dcommands: no engine commands");
        } else {
            try (Reader source = file.equals("-")
                    ? new InputStreamReader(System.in, StandardCharsets.UTF_8)
                    : new FileReader(file, StandardCharsets.UTF_8);
                 BufferedReader lines = new BufferedReader(source)) {
                for (String line; (line = lines.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    AndroidSDK.getInstance().sdkcommand(line);
                    Host.run(200, 20, null);
                    Host.follow(engine); // a login or bind screen the command opened
                    Host.run(wait, 20, null);
                }
            }
        }
        for (SdkServer.Request request : SdkServer.received()) {
            System.out.println("[host] stand-in server took " + request.method + " " + request.path);
        }
        System.out.println("[host] done; device id " + Rocket.getInstance().getDeviceID(engine));
    }
}
