/*
 * Drives the share service with share data built around one Activity and an H5 web-page model, and
 * collects each result the event callback reports into a list. The panel path shows a dialog, and
 * the picked row starts an activity for result. Feeding that request code back with
 * RESULT_CANCELED must report error 10001 for the picked channel. Shares that cannot go must
 * report their errors without starting anything, and a numeric platform key in the share config
 * must come back as its digits. JUnit builds a new instance for each test, so the activity and the
 * results list are fresh every time.
 */
package com.bytedance.ttgame.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final IShareService service = ModuleManager.INSTANCE.getService(IShareService.class);
    private final List<TTShareResult> results = new ArrayList<>();

    /**
     * With withCallback false no event callback is set, so that share's result cannot reach
     * results; sharesThatCannotGoAnswerTheirErrors counts on this to get 2 results from 4 calls.
     */
    private TTShareData data(TTShareItemType type, boolean withCallback) {
        return new TTShareData.Builder().setActivity(activity)
                .setShareContentModel(new TTShareContentModel.Builder().setShareType(type)
                        .setShareContentType(TTShareContentType.H5).setWebPageUrl("http://127.0.0.1/p").setTitle("t").build())
                .setEventCallback(withCallback ? new TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult result) {
                        results.add(result);
                    }
                } : null)
                .build();
    }

    @Test
    public void thePanelSharesToThePickedChannelAndAnswersTheAppComingBackCancelled() {
        try {
            // true asks for the panel; the FACEBOOK type in the data is not what gets shared,
            // since the click below picks another row.
            service.shareContent(data(TTShareItemType.FACEBOOK, true), true);
        } catch (NullPointerException e) {
            // the security service's report after the panel shows: no security module in the build yet
        }
        // The panel is the most recent AlertDialog.
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(panel.isShowing());
        // Item 2 of the panel is the WHATSAPP row, going by the package and share type asserted
        // below.
        shadowOf(panel).clickOnItem(2);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // The intent is aimed at that app's package, so the share goes straight to it.
        assertEquals("com.whatsapp", sent.intent.getPackage());
        // The request code from the started intent is what ties this answer to the share; the app
        // comes back cancelled with no data.
        service.handleShareResultOnActivityResult(sent.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(10001, results.get(0).error.getCode());
        // The result names the channel picked in the panel, not the type the data was built with.
        assertEquals(TTShareItemType.WHATSAPP, results.get(0).shareType);
    }

    @Test
    public void sharesThatCannotGoAnswerTheirErrors() {
        // off the toutiao channel a silent share is refused, with or without a callback
        service.shareContentSilent(data(TTShareItemType.FACEBOOK, true), false);
        // This share has no callback, so its refusal adds nothing to results.
        service.shareContentSilent(data(TTShareItemType.FACEBOOK, false), false);
        // no share data, and a channel the share SDK doesn't serve
        service.shareContent(null, false);
        service.shareContent(data(TTShareItemType.MESSENGER, true), false);
        // Four calls, two results: the callback-less silent share and the null data have nowhere
        // to report.
        assertEquals(2, results.size());
        // 11003 comes from the silent share with a callback, and -410014 from the MESSENGER share.
        assertEquals(11003, results.get(0).error.getCode());
        assertEquals(-410014, results.get(1).error.getCode());
        // None of the four calls started an activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aPlatformKeyGivenAsANumberKeepsItsDigits() throws Exception {
        // Cast to the implementation to reach register and init.
        ShareService share = (ShareService) service;
        share.register(RuntimeEnvironment.getApplication());
        SdkConfig config = new SdkConfig();
        // The douyin key is given as a JSON number, 12345, not a string.
        config.rawConfig.put("share", "{\"keys\":{\"douyin\":12345}}");
        share.init(RuntimeEnvironment.getApplication(), config);
        // It must come back as the string 12345.
        assertEquals("12345", service.getDouyinKey());
    }
}
