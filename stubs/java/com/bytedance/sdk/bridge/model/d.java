// Stands in for the JS bridge library's call context: the page's activity and the way back to the page.
package com.bytedance.sdk.bridge.model;

import android.app.Activity;

import java.util.function.Consumer;

public class d {
    private final Activity activity;
    private final Consumer<b> reply;

    public d(Activity activity, Consumer<b> reply) {
        this.activity = activity;
        this.reply = reply;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Sends the result to the page that made the call. */
    public void callback(b result) {
        reply.accept(result);
    }
}
