/*
 * Opens the private "tt_game" preferences file from the app context supplied by the module
 * manager. AgeGateManager opens it lazily, once, and keeps its gate status, cooling start and
 * reenter flag there.
 */
package gsdk.impl.account.toutiao

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

/**
 * Provides the SharedPreferences instance used for age gate state persistence.
 */
internal object SharedPreferencesProvider {
    @JvmStatic
    fun createSharedPreferences(): SharedPreferences {
        return ModuleManager
            .getService(IMainInternalService::class.java)!!
            .getAppContext()
            .getSharedPreferences("tt_game", Context.MODE_PRIVATE)
    }
}
