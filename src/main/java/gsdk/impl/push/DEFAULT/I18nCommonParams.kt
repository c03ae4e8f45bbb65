/*
 * Gives the push library the app language from the main internal service, which must be
 * registered, and the region as the default locale's country code.
 */
package gsdk.impl.push.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import java.util.Locale

class I18nCommonParams : com.bytedance.push.interfaze.b {
    override fun getAppLanguage(): String {
        return ModuleManager.getService(IMainInternalService::class.java)!!.currentLanguage
    }

    override fun getAppRegion(): String {
        return Locale.getDefault().country
    }
}
