/*
 * Builds a fresh IRetrofit aimed at the GSDK server URL through the module manager's retrofit
 * service. The !! throws if that service is not registered, and AgeGateManager calls this once
 * through its lazy property.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants

/**
 * Creates a new IRetrofit instance targeting the GSDK server.
 */
internal object RetrofitProvider {

    @JvmStatic
    fun createRetrofit(): IRetrofit {
        val service = ModuleManager.getService(
            IRetrofitService::class.java
        )!!
        return service.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
    }
}
