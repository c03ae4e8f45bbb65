// Stands in for AppsFlyer's SDK (attribution): after start it hands the deep link of each activity opened by a link to the subscribed listener.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import org.json.JSONObject;

/**
 * After start, a resumed activity whose intent carries a data URI hands it to the current listener
 * as a click event: the link plus its query parameters.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private volatile DeepLinkListener deepLinkListener;
    private boolean started;
    private Intent lastHandled;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    /** From now on, an activity resumed with a link in its intent hands that link on (once per intent). */
    public synchronized void start(Context context) {
        if (started || context == null) {
            return;
        }
        started = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Intent intent = activity.getIntent();
                // Identity check: resuming on the same intent doesn't redeliver; a new intent with
                // the same link does.
                if (intent != null && intent.getData() != null && intent != lastHandled) {
                    lastHandled = intent;
                    deliver(intent.getData());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** The click event is the link ("link") with its query parameters. */
    private void deliver(Uri link) {
        DeepLinkListener listener = deepLinkListener;
        if (listener == null) {
            return;
        }
        JSONObject clickEvent = new JSONObject();
        try {
            clickEvent.put("link", link.toString());
            for (String name : link.getQueryParameterNames()) {
                clickEvent.put(name, link.getQueryParameter(name));
            }
        } catch (Exception e) {
            listener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.ERROR, null));
            return;
        }
        listener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.FOUND, new DeepLink(clickEvent)));
    }
}
