/*
 * Sets up the VK login platform and starts a VK authorization through a service obtained from
 * ServiceRegistry. init fills the shared Platform.Vk descriptor with an id from AccountConstants
 * and with icon, background and text-colour resources. It then registers a VkServiceProvider and
 * caches the resulting IVkService, but only if that id is non-empty. sendAuth reads that cached
 * service, so init must be called first; otherwise sendAuth returns null. Each public method
 * reports entry and exit to moduleApiMonitor, and each return path calls the exit hook before
 * leaving.
 */
package com.bytedance.ttgame.sdk.module.account.platform.vk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.api.IVkService;
import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.ServiceRegistry;
import com.bytedance.sdk.account.platform.vk.VkServiceProvider;
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

import java.util.Map;

@ServiceVariant(
    variant = "vk"
)
public class VkAuthorizeService implements IThirdAuthorizeService {
    /**
     * Stays null until init runs the configured branch; sendAuth depends on this field alone.
     */
    private IVkService ivkService;
    /**
     * Public so the proxy can emit its proxy-level events on this same monitor instance.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public void init(Context context) {
        moduleApiMonitor.onApiEnter("account:impl:platform_vk",
                "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService",
        "init", new String[]{"android.content.Context"}, "void");
        // The id must be set before the isParamsConfigured check below, which reads it back from
        // Platform.Vk; a null or empty constant therefore leaves the service unregistered.
        Platform.Vk.setPlatformId(AccountConstants.AuthConfig.vkPlatFormId);
        Platform.Vk.setIconId(R.drawable.icon_vk);
        Platform.Vk.setBackgroundIconId(R.drawable.icon_vk_bg);
        Platform.Vk.setTextColorId(R.color.gsdk_account_white);
        // The VK service is only registered when a platform id is configured
        if (isParamsConfigured()) {
            ServiceRegistry.init(context, new VkServiceProvider[]{new VkServiceProvider()});
            // Looked up from the registry just initialised with the single VK provider; if the
            // lookup gives null, sendAuth behaves as if init had never been called.
            ivkService = ServiceRegistry.getService(IVkService.class);
        }
        moduleApiMonitor.onApiExit("account:impl:platform_vk",
                "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService",
                "init", new String[]{"android.content.Context"}, "void");
    }


    @Override
    public ActivityResultHandler sendAuth(Activity activity, Map<String, String> map, AuthorizeCallback authCallback) {
        moduleApiMonitor.onApiEnter("account:impl:platform_vk",
                "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService",
                "sendAuth", new String[]{"android.app.Activity",
                        "java.util.Map",
            "com.bytedance.sdk.account.platform.base.AuthorizeCallback"},
                "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        // Read once into a local so the null check and the authorize call use the same reference
        // even if the field is reassigned in between.
        IVkService ivkService = this.ivkService;
        if (ivkService == null) {
            // The early return still emits the exit event, so enter and exit stay paired for the
            // monitor.
            moduleApiMonitor.onApiExit("account:impl:platform_vk",
                    "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                    "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService",
                    "sendAuth", new String[]{"android.app.Activity",
                            "java.util.Map",
                            "com.bytedance.sdk.account.platform.base.AuthorizeCallback"},
                    "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
            return null;
        }
        // The IVkService.AuthResultHandler is returned as this method's ActivityResultHandler, so
        // it is handed back to the caller as is.
        IVkService.AuthResultHandler result = ivkService.authorize(activity, authCallback);
        moduleApiMonitor.onApiExit("account:impl:platform_vk",
                "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService",
                "sendAuth", new String[]{"android.app.Activity",
                        "java.util.Map",
                        "com.bytedance.sdk.account.platform.base.AuthorizeCallback"},
                "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        return result;
    }



    @Override
    public boolean isParamsConfigured() {
        moduleApiMonitor.onApiEnter("account:impl:platform_vk",
                "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService",
                "isParamsConfigured", new String[0], "boolean");
        // TextUtils.isEmpty treats null and an empty string alike, so either makes this false;
        // after init the result reflects the AccountConstants value copied in.
        boolean result = !TextUtils.isEmpty(Platform.Vk.getPlatformId());
        moduleApiMonitor.onApiExit("account:impl:platform_vk",
                "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService",
                "isParamsConfigured", new String[0], "boolean");
        return result;
    }



}
