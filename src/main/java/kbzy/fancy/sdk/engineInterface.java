package kbzy.fancy.sdk;

import android.util.Log;

import com.Drabeto.Application.FancyApplication;
import com.Drabeto.F3D.FancyJni;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The bridge's side of the engine's message format. The engine sends its fields as
 * "key|value|key|value..." (the form of its own config files); replies go back as JSON through
 * FancyJni.SDKCallback, tagged with the SDK's name and the command.
 */
public class engineInterface {
    /**
     * Splits the message into its key and value pairs, as the engine's config is read. An empty
     * value stays "" ("a||b|1" gives a="" and b="1"), except at the end: a trailing key, with an
     * empty value or none, is dropped.
     */
    public static HashMap<String, String> formatStr(String msg) {
        return new HashMap<>(FancyApplication.resolveStr(msg));
    }

    public static void putObject(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.e("engineInterface", "putObject " + key + ": " + e.getMessage());
        }
    }

    public static void sendCallbackWithParams(String sdkName, String act, JSONObject params) {
        FancyJni.SDKCallback(sdkName, act, params.toString());
    }

    public static void sendCallbackWithParams(String sdkName, String act, JSONArray params) {
        FancyJni.SDKCallback(sdkName, act, params.toString());
    }
}
