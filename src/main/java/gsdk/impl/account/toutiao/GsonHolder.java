/*
 * One Gson instance, shared through a public, non-final static field.
 */
package gsdk.impl.account.toutiao;

import com.google.gson.Gson;

public class GsonHolder {
    public static Gson GSON = new Gson();
}
