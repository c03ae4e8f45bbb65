/*
 * Every call opens a preferences file in private mode and reads or writes one key. The string and
 * boolean getters and the two-argument setters use only the SDK's own file, while the overloads
 * taking spName reach any file. Maps are stored as Java-serialized bytes, Base64-encoded without
 * line wraps, inside one string value.
 */
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Small values in shared preferences: the SDK's own file unless a file name is given.
 */
public final class SpUtil {
    private static final String SP_NAME = "gsdk_sp";

    private SpUtil() {
    }

    private static SharedPreferences sp(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Without a default, a missing key reads as an empty string rather than null.
     */
    public static String getSharedPreferences(String key, Context context) {
        return getSharedPreferences(key, context, "");
    }

    public static String getSharedPreferences(String key, Context context, String defValue) {
        return sp(SP_NAME, context).getString(key, defValue);
    }

    public static boolean getSharedPreferences(String key, Context context, boolean defValue) {
        return sp(SP_NAME, context).getBoolean(key, defValue);
    }

    public static void setSharedPreferences(String key, String value, Context context) {
        sp(SP_NAME, context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferences(String key, boolean value, Context context) {
        sp(SP_NAME, context).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreferences(String spName, String key, boolean value, Context context) {
        sp(spName, context).edit().putBoolean(key, value).apply();
    }

    public static void removeSharedPreferences(String spName, String key, Context context) {
        sp(spName, context).edit().remove(key).apply();
    }

    /** Stores the map under key, serialized; null values are kept. */
    public static void setSharedPreferenceMap(String spName, Context context, String key, Map<String, ? extends Serializable> map) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Copying into a HashMap gives the serializer a serializable map whatever type the
            // caller passed; the values must themselves be serializable.
            out.writeObject(new HashMap<>(map));
            out.close();
            sp(spName, context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The map stored under key; null when there is none or it can't be read. */
    @SuppressWarnings("unchecked")
    public static Map<String, Serializable> getSharedPreferenceMap(String spName, Context context, String key) {
        String value = sp(spName, context).getString(key, null);
        if (value == null) {
            return null;
        }
        // Bad Base64, unreadable bytes or a stored object that isn't a Map all end in the catch
        // below, which returns null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return (Map<String, Serializable>) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
