package gsdk.impl.upgrade.DEFAULT

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

/** The outcome of one upgrade check, told on the main thread. */
interface UpgradeCheckCallback {
    fun onUpgradeRequired(data: UpgradeCheckResponse.Data)

    fun onCheckFailed(errorCode: Int, errorMsg: String, httpCode: Int)

    fun onNoUpgrade()
}
