package gsdk.impl.account.toutiao;

import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

import timber.log.Timber;

/**
 * The account the app starts with: at start the newest one of the history database, later the one
 * an account change left. A change of its user, type or token is handed to the SDK's config (user
 * id and token) and to the event log's headers.
 */
public final class AccountStartup {
    private static volatile UserInfoData startupAccount;

    private AccountStartup() {
    }

    public static void start() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3).execute(() -> {
            try {
                List<UserInfoData> history = ModuleManager.INSTANCE.getService(IDatabaseService.class)
                        .getUserInfoDao().getHistoryAccountByThread();
                if (startupAccount == null && history != null && !history.isEmpty()) {
                    startupAccount = history.get(0);
                }
            } catch (Exception e) {
                Timber.tag("gsdk").w(e, "AccountStartup");
            }
        });
    }

    public static boolean shouldUpdate(UserInfoData userInfoData) {
        UserInfoData current = startupAccount;
        return userInfoData != null && (current == null || current.userId != userInfoData.userId
                || current.userType != userInfoData.userType || !TextUtils.equals(current.token, userInfoData.token));
    }

    public static void update(UserInfoData userInfoData) {
        startupAccount = userInfoData;
    }

    public static void notifyUpdated(UserInfoData userInfoData) {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        config.setsUserId(userInfoData.userId);
        config.setTtToken(userInfoData.token);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
    }
}
