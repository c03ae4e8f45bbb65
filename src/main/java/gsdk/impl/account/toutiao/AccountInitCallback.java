package gsdk.impl.account.toutiao;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.ss.android.account.AccountSdkInit;

/**
 * What the account module hands the passport at init: the app's context, the passport server
 * (the config file's "passport" host) and the captcha hook.
 */
public class AccountInitCallback implements AccountSdkInit.Config {
    private final Context context;
    private final BdTuringImpl bdTuring = new BdTuringImpl();

    public AccountInitCallback(Context context) {
        this.context = context;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public String host() {
        return SdkConfigFile.host(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().rawConfig, "passport");
    }

    @Override
    public com.ss.android.account.dbtring.a_2 bdTuring() {
        return bdTuring;
    }
}
