/*
 * Shows a verification dialog for a challenge code. The showVerifyDialog override reads app,
 * device, channel and region settings from the main internal service and builds a configuration
 * from them. It initialises the instance from getInstance() with that configuration, sets the
 * challenge code, and shows the dialog over the activity held in the companion object.
 * VerifyCallbackAdapter passes the result back to the caller's callback. setCurrentActivity must
 * be called before showVerifyDialog.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject
import java.util.Locale
import timber.log.Timber

class BdTuringImpl : com.ss.android.account.dbtring.a_2() {

  companion object {

    const val TAG = "BdTruingImpl"

    /**
     * Process-wide static reference that keeps the last activity passed in until it is replaced or
     * set to null.
     */
    private var currentActivity: Activity? = null

    fun getCurrentActivity(): Activity? {
      return currentActivity
    }

    fun setCurrentActivity(activity: Activity?) {
      currentActivity = activity
    }
  }

  override fun showVerifyDialog(
    challengeCode: Int,
    decisionConf: String,
    callback: com.ss.android.account.dbtring.b.a_2
  ) {
    val builder = com.bytedance.bdturing.c.a_2()
    // The !! below throws if the main internal service is not registered.
    val mainService = ModuleManager.getService(IMainInternalService::class.java)
    val config: com.bytedance.bdturing.c = builder
        .appId(mainService!!.sdkConfig.appId)
        .appName(AppInfoUtil.getAppName(mainService.appContext))
        .appVersion("${AppInfoUtil.getAppVersionCode(mainService.appContext)}")
        .language(Locale.getDefault().language)
        .channel(mainService.sdkConfig.channel)
        .deviceId(TeaAgent.getServerDeviceId())
        .installId(TeaAgent.getInstallId())
        .let {
          // Converts the numeric server region, so 10 gives REGION_SINGAPOER.
          val regionType = mainService.sdkConfig.serverRegion.toBdRegion()
          Timber.tag(TAG).d("showSharkProcessingDialog -> regionType: $regionType")
          it.regionType(regionType)
        }
        .build(mainService.appContext)
    val bdTuring: com.bytedance.bdturing.a_2 = com.bytedance.bdturing.a_2.getInstance().init(config)
    // The challenge code is set on the config of the initialised instance, after init, not on the
    // builder.
    bdTuring.config.setChallengeCode(challengeCode)

    // With no current activity the dialog is skipped silently and the callback is never invoked.
    currentActivity?.let {
      bdTuring.showVerifyDialog(
        it,
        2,
        VerifyCallbackAdapter(callback)
      )
    }
  }

  /**
   * Only 0, 10 and 20 are recognised; any other value, such as 30, falls back to REGION_SINGAPOER.
   */
  private fun Int.toBdRegion(): com.bytedance.bdturing.c.b {
    return when (this) {
      0 -> com.bytedance.bdturing.c.b.REGION_CHINA // 中国大陆
      10 -> com.bytedance.bdturing.c.b.REGION_SINGAPOER // 新加坡
      20 -> com.bytedance.bdturing.c.b.REGION_USA_EAST // 美国
      else -> com.bytedance.bdturing.c.b.REGION_SINGAPOER
    }
  }

  /**
   * Logs the integer code and then drops it together with the JSON payload, so the caller only
   * learns success or failure.
   */
  internal class VerifyCallbackAdapter(val callback: com.ss.android.account.dbtring.b.a_2) : com.bytedance.bdturing.b {

    override fun onFail(i: Int, jsonObject: JSONObject?) {
      Timber.tag(TAG).d("showVerifyDialog -> onFail -> code: $i")
      callback.onFail()
    }

    override fun onSuccess(i: Int, jsonObject: JSONObject?) {
      Timber.tag(TAG).d("showVerifyDialog -> onSuccess -> code: $i")
      callback.onSuccess()
    }
  }

  /**
   * Always reports success and ignores the context.
   */
  override fun init(context: Context): Boolean {
    return true
  }
}
