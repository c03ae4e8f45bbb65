/*
 * Gives the SDK one shared Room database: getInstance always returns the same lazily made manager,
 * and its database is built on the first read of database and then reused.
 */
package gsdk.impl.account.DEFAULT

import androidx.room.Room
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.database.api.SdkDatabase

/**
 * Holds the SDK's one Room database, opened on first use with the application context.
 */
class SdkDbManager private constructor() {

    val database: SdkDatabase by lazy {
        // The !! throws if no main internal service is registered when database is first read; the
        // default Kotlin lazy is synchronized, so concurrent first reads build the database once.
        val context = ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext()
        Room.databaseBuilder(context, SdkDatabase::class.java, DB_NAME).build()
    }

    companion object {
        private const val DB_NAME = "gsdk_database.db"
        private val sInstance by lazy { SdkDbManager() }

        fun getInstance(): SdkDbManager = sInstance
    }
}
