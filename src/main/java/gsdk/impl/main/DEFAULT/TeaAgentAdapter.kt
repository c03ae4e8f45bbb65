package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.core.applog.ITeaAgent
import com.ss.android.common.applog.TeaAgent
import com.ss.android.deviceregister.DeviceRegister

/**
 * The event log agent as the core reads it: ids from device registration, common parameters from
 * the event log.
 */
class TeaAgentAdapter : ITeaAgent {

    override fun getServerDeviceId(): String = TeaAgent.getServerDeviceId()

    override fun getInstallId(): String = TeaAgent.getInstallId()

    override fun getUserId(): String = TeaAgent.getUserId()

    override fun getSSIDs(ids: MutableMap<String, String>?) {
        DeviceRegister.getSSIDs(ids)
    }

    override fun fetchAppLogOpenUdid(): String = "openudid"

    override fun addCommonParams(url: String?, isApi: Boolean): String? = TeaAgent.addCommonParams(url, isApi)
}
