/*
 * Checks the logo splash on GameActivity: showLogo puts the "imageBitmap" image view with a bitmap
 * on screen, and after the main looper moves on 2.1 seconds the content view's first child is
 * again UIGlobal.glLayout. The extra 100 ms past two seconds lets a task delayed by two seconds
 * run.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class LogoTest {
    @Test
    public void theLogoShowsForTwoSecondsThenTheGameLayoutIsBack() {
        FancyApplication.mCfgTab.put("crashreport", "false");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).create().get();
        game.showLogo();
        // The view id is looked up by name at runtime with getIdentifier instead of through a
        // generated R constant.
        ImageView logo = game.findViewById(game.getResources().getIdentifier("imageBitmap", "id", game.getPackageName()));
        // Checks that the drawable really holds a bitmap, not just that a drawable is set.
        assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ViewGroup content = game.findViewById(android.R.id.content);
        // assertSame requires the very same layout instance to be restored, not an equal one.
        assertSame(UIGlobal.glLayout, content.getChildAt(0));
    }
}
