package gsdk.impl.main.DEFAULT

import android.content.Context
import com.bytedance.keva.Keva
import com.ss.android.common.applog.TeaAgent

/**
 * CN flavour only: keeps the device's ids in the SDK's own store once the install id exists.
 */
internal object CnStorageHelper {

    fun initStorage(context: Context?) {
        val repo = Keva.getRepo("gsdk_cn_storage")
        repo.storeString("device_id", TeaAgent.getServerDeviceId())
        repo.storeString("install_id", TeaAgent.getInstallId())
    }
}
