package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import timber.log.Timber;

/**
 * Puts a logged-in user into the history database (one row per user id, the newer login
 * replacing the older), one after the other on the background worker. The database encrypts
 * what it is given in place, so it is given a copy: the caller's user stays readable.
 */
public class UserInfoCache {
    public void saveUserInfo(UserInfoData userInfoData) {
        if (userInfoData == null) {
            return;
        }
        final UserInfoData copy = GsonHolder.GSON.fromJson(GsonHolder.GSON.toJson(userInfoData), UserInfoData.class);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(1).execute(() -> {
            try {
                ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insertUserInfo(copy);
            } catch (Exception e) {
                Timber.tag("gsdk").w(e, "saveUserInfo");
            }
        });
    }

    public void cache(UserInfoData userInfoData) {
        saveUserInfo(userInfoData);
    }
}
