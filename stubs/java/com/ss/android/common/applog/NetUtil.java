// Stands in for the analytics library's NetUtil: adds the app's common query parameters to a URL.
package com.ss.android.common.applog;

import android.net.Uri;

import com.ss.android.common.AppContext;

public class NetUtil {
    private static volatile AppContext appContext;

    public static void setAppContext(AppContext context) {
        appContext = context;
    }

    /** Adds aid, channel and version_name from the AppContext; the URL stays as it is without one. */
    public static String addCommonParams(String url, boolean isApi) {
        AppContext app = appContext;
        if (app == null || url == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("aid", String.valueOf(app.getAid()));
        if (app.getChannel() != null) {
            builder.appendQueryParameter("channel", app.getChannel());
        }
        if (app.getVersion() != null) {
            builder.appendQueryParameter("version_name", app.getVersion());
        }
        return builder.build().toString();
    }
}
