package com.bytedance.ttgame.rocketapi;

import android.app.Application;
import android.content.Context;

/**
 * The game's Application extends this so the SDK reads its config as soon as the base context
 * exists, before any provider or onCreate runs.
 */
public class RocketApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Rocket.getInstance().initAfterAttachBaseContext(this);
    }
}
