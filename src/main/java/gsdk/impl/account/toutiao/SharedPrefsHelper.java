/*
 * Gives static access to named SharedPreferences files. setContext must be called first; after
 * that, each file name is opened once in private mode and cached. put writes one typed value and
 * applies it asynchronously, and get picks the typed reader from the class of the default value.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedPrefsHelper {
    private static Context appContext;
    /**
     * Cache keyed by preferences file name; entries are never removed.
     */
    private static final Map<String, SharedPreferences> prefsCache = new HashMap<>();

    public static void setContext(Context context) {
        SharedPrefsHelper.appContext = context;
    }

    private SharedPrefsHelper() {

    }

    private static SharedPreferences getPrefs(String name) {
        if(appContext == null){
            throw new IllegalArgumentException("context can not be null");
        }

        SharedPreferences sp = prefsCache.get(name);
        if(sp == null){
            sp = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            prefsCache.put(name, sp);
        }

        return sp;
    }

    public static <T> void put(String name, String key, T value) {
        SharedPreferences.Editor editor = getPrefs(name).edit();
        // A null key, a null value or a value of an unlisted type writes nothing, but apply still
        // runs on the empty editor.
        if(key != null){
            if(value instanceof Integer){
                editor.putInt(key, (Integer)value);
            }else if(value instanceof Long){
                editor.putLong(key, (Long)value);
            }else if(value instanceof Boolean){
                editor.putBoolean(key, (Boolean)value);
            }else if(value instanceof Float){
                editor.putFloat(key, (Float)value);
            }else if(value instanceof Set){
                editor.putStringSet(key, (Set<String>)value);
            }else if(value instanceof String){
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
    }

    public static <T> T get(String name, String key, T defaultValue) {
        SharedPreferences sp = getPrefs(name);
        Object result = defaultValue;
        try{
            // defaultValue must be non-null because its class chooses the reader. A null default
            // throws NullPointerException, which is caught and printed, and null is returned. A
            // default of an unsupported type throws AssertionError, an Error that the catch does
            // not stop.
            Class<?> tClass = defaultValue.getClass();
            if(tClass == String.class){
                result = sp.getString(key, (String)defaultValue);
            }else if(tClass == Integer.class){
                result = sp.getInt(key, (Integer)defaultValue);
            }else if(tClass == Float.class){
                result = sp.getFloat(key, (Float)defaultValue);
            }else if(tClass == Long.class){
                result = sp.getLong(key, (Long)defaultValue);
            }else if(tClass == Boolean.class){
                result = sp.getBoolean(key, (Boolean)defaultValue);
            }else if(Set.class.isAssignableFrom(tClass)){
                result = sp.getStringSet(key, (Set<String>)defaultValue);
            }else{
                throw new AssertionError();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return (T)result;
    }
}
