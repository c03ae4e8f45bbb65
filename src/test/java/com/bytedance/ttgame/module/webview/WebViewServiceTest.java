/*
 * Asks the web view service to open an empty URL and then a file URL, collecting each error its
 * callback reports in call order. The empty URL must answer -140001 and the non-web file URL
 * -140002, and neither call may start an activity.
 */
package com.bytedance.ttgame.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewServiceTest {

    @Test
    public void anEmptyOrNonWebUrlOpensNothingAndAnswersItsError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWebViewService service = ModuleManager.INSTANCE.getService(IWebViewService.class);
        List<GSDKError> errors = new ArrayList<>();
        // errors::add is the callback, so each call's error lands at that call's index.
        service.showWebViewWithCallback(activity, "", "", null, null, errors::add);
        service.showWebViewWithCallback(activity, "", "file:///sdcard/page.html", null, null, errors::add);
        assertEquals(-140001, errors.get(0).getCode());
        assertEquals(-140002, errors.get(1).getCode());
        // Both URLs are refused before any activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
