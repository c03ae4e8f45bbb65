package gsdk.impl.upgrade.DEFAULT

import android.content.Context

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService

/** The user the upgrade check is asked for. */
object UserInfoManager {
    /** The SDK open id of the user logged in now; empty when nobody is. */
    fun getUserInfo(context: Context): String =
        ModuleManager.getService(IGameSdkConfigService::class.java)?.uniqueId ?: ""
}
