/*
 * Shows a verification dialog after the server answers with a shark code, and reports the result
 * through SharkCallback. showSharkProcessingDialog collects the app id, app name, version code,
 * language, channel, device id, install id and region from IMainInternalService, TeaAgent and the
 * default locale. It passes them to com.bytedance.bdturing, sets a challenge code derived from the
 * server code and calls showVerifyDialog on the given activity. The dialog's success and failure
 * callbacks forward to onSuccess2 and onFail2. isSharkServerCode is a separate check and is not
 * called in this file.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

object SharkProcessingHelper {
    private const val tag = "SharkProcessingHelper"

    interface SharkCallback {
        fun onSuccess2()
        fun onFail2(code: Int, json: JSONObject?, callback: SharkCallback?)
    }

    /**
     * 显示shark处理的验证弹窗，按服务端返回的shark错误码设置challengeCode
     */
    @JvmStatic
    fun showSharkProcessingDialog(activity: Activity?, serverSharkCode: Int, callback: SharkCallback?) {
        Timber.tag(tag).d("showSharkProcessingDialog -> activity: $activity, serverSharkCode: $serverSharkCode, callback: $callback")

        // Without a callback there is nothing to report to, so no dialog is shown and nothing else
        // happens.
        if (callback == null) {
            return
        }
        // A missing activity fails at once with code -1 and null JSON, before any config is built.
        if (activity == null) {
            callback.onFail2(-1, null, callback)
            return
        }

        // Each ModuleManager lookup uses !!, so an unregistered IMainInternalService throws to the
        // caller instead of reaching onFail2.
        val builder = com.bytedance.bdturing.c.a_2()
                .appId(ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.appId)
                .appName(AppInfoUtil.getAppName(ModuleManager.getService(IMainInternalService::class.java)!!.appContext))
                .appVersion("" + AppInfoUtil.getAppVersionCode(ModuleManager.getService(IMainInternalService::class.java)!!.appContext))
                .language(Locale.getDefault().language)
                .channel(ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.channel)
                .deviceId(TeaAgent.getServerDeviceId())
                .installId(TeaAgent.getInstallId())
        // For example, serverRegion 20 gives REGION_USA_EAST, and 7 falls back to
        // REGION_SINGAPOER.
        val regionType = toRegionType(ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.serverRegion)
        Timber.tag(tag).d("showSharkProcessingDialog -> regionType: $regionType")
        val regionBuilder = builder.regionType(regionType)
        val config: com.bytedance.bdturing.c = regionBuilder.build(ModuleManager.getService(IMainInternalService::class.java)!!.appContext)
        val turing: com.bytedance.bdturing.a_2 = com.bytedance.bdturing.a_2.getInstance().init(config)
        // For example, -30001 gives 1105. Any code other than -30001 or -30002 gives -1, and that
        // -1 is still set on the config.
        val challengeCode = toChallengeCode(serverSharkCode)
        Timber.tag(tag).d("showSharkProcessingDialog -> challengeCode: $challengeCode")
        turing.config.setChallengeCode(challengeCode)
        // Both callbacks report to the same SharkCallback. onFail2 receives the dialog's own code
        // and JSON, not serverSharkCode.
        turing.showVerifyDialog(activity, 2, object : com.bytedance.bdturing.b {
            override fun onSuccess(code: Int, json: JSONObject?) {
                Timber.tag(tag).d("showSharkProcessingDialog -> showVerifyDialog -> onSuccess -> code: $code, json: ${json?.toString()}")
                callback.onSuccess2()
            }

            override fun onFail(code: Int, json: JSONObject?) {
                Timber.tag(tag).d("showSharkProcessingDialog -> showVerifyDialog -> onFail -> code: $code, json: ${json?.toString()}")
                callback.onFail2(code, json, callback)
            }
        })
    }

    /**
     * Only 0, 10 and 20 are mapped explicitly. Every other value, including negatives, gets
     * REGION_SINGAPOER, the same result as 10.
     */
    private fun toRegionType(regionType: Int): com.bytedance.bdturing.c.b {
        return when (regionType) {
            0 -> com.bytedance.bdturing.c.b.REGION_CHINA
            10 -> com.bytedance.bdturing.c.b.REGION_SINGAPOER
            20 -> com.bytedance.bdturing.c.b.REGION_USA_EAST
            else -> com.bytedance.bdturing.c.b.REGION_SINGAPOER
        }
    }

    // 将服务端的shark错误码转换为验证弹窗的challengeCode，无法识别时为 -1
    private fun toChallengeCode(serverSharkCode: Int): Int {
        return if (serverSharkCode == -30002) {
            1104
        } else if (serverSharkCode == -30001) {
            1105
        } else {
            -1
        }
    }

    fun isSharkServerCode(serverCode: Int): Boolean {
        return serverCode == 4 ||
                serverCode == 2 ||
                serverCode == 5 ||
                serverCode == 3 ||
                serverCode == 1000 ||
                serverCode == 998
    }

}
