/*
 * Opens a URL in the SDK web view as the customer service page. The page title is the localized
 * customer service string, read from the resources of the main service's app context.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

/**
 * 显示客服页面
 */
public class CustomerServiceHelper {
    public static void showCustomerService(Activity activity, String url) {
        // A null or finishing activity returns without opening anything, so no web view starts on
        // a screen that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ModuleManager.INSTANCE.getService(IWebViewService.class).showWebView(activity,
                ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .getAppContext()
                        .getResources()
                        .getString(R.string.gsdk_account_customer_service), url);
    }
}
