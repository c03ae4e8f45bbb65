package com.bytedance.ttgame.rocketapi;

import android.app.Application;

/**
 * The game's Application extends this so the SDK reads its config before the game's own onCreate
 * work and before init. It runs at the start of onCreate, not in attachBaseContext: the SDK keeps
 * getApplicationContext(), which is null until the Application is attached.
 */
public class RocketApplication extends Application {
    @Override
    public void onCreate() {
        Rocket.getInstance().initAfterAttachBaseContext(this);
        super.onCreate();
    }
}
