package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import timber.log.Timber;

/**
 * Puts a logged-in user into the history database (one row per user id, the newer login
 * replacing the older), off the main thread.
 */
public class UserInfoCache {
    public void saveUserInfo(final UserInfoData userInfoData) {
        if (userInfoData == null) {
            return;
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3).execute(() -> {
            try {
                ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insertUserInfo(userInfoData);
            } catch (Exception e) {
                Timber.tag("gsdk").w(e, "saveUserInfo");
            }
        });
    }

    public void cache(UserInfoData userInfoData) {
        saveUserInfo(userInfoData);
    }
}
