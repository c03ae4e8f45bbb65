package gsdk.impl.account.toutiao

import android.app.Dialog
import android.content.Context
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.library.module_manager.ModuleManager

/**
 * Base class for the age-gate dialogs. Construction throws if IMainInternalService is not
 * registered.
 */
open class LocaleDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    init {
        // Apply the SDK's configured locale to the dialog's context
        ModuleManager.getService(IMainInternalService::class.java)!!.changeContextLocale(context)
    }

}
