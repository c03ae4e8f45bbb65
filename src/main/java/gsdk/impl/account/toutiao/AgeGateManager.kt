/*
 * Decides whether an age gate should be shown and whether the user is still in a cooling period.
 * It keeps the gate switch, a cooling-period start timestamp and a reenter flag in shared
 * preferences. judgeAgeGate fetches the server time asynchronously and stores it in
 * cachedTimestamp. It then combines the cloud window type and age limit with the stored cooling
 * start and hands the result to the callback. setAgeGateStatus depends on that order: closing the
 * gate starts a cooling period only after judgeAgeGate has received a server time.
 */
package gsdk.impl.account.toutiao

import android.content.SharedPreferences
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.sdk.module.account.agegate.IAgeGateApi
import com.bytedance.ttgame.sdk.module.account.agegate.ServerTimestampResponse
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping

object AgeGateManager {

    /**
     * Preferences are opened on first access, so the app context lookup in
     * SharedPreferencesProvider waits until a getter or setter runs.
     */
    private val sharedPreferencesLazy = lazy {
        SharedPreferencesProvider.createSharedPreferences()
    }

    /**
     * Last server timestamp received by judgeAgeGateWithTimestamp; it stays 0 until the first
     * successful response, and setAgeGateStatus stamps it as the cooling-period start.
     */
    var cachedTimestamp: Long = 0

    private val SharedPreferences: SharedPreferences by sharedPreferencesLazy

    private const val TAG = "AgeGateNoUIManager"

    private const val key_age_gate_have_reenter_chance = "key_age_gate_have_reenter_chance"
    private const val KEY_AGE_GATE_STATUS = "ttgame_age_gate_status"
    private const val KEY_AGE_GATE_CD = "ttgame_age_gate_cooling_period_start_timestamp"

    /**
     * The Retrofit client is built only when judgeAgeGate first runs.
     */
    private val retrofitLazy = lazy {
        RetrofitProvider.createRetrofit()
    }

    private val retrofit: IRetrofit by retrofitLazy

    @JvmStatic
    fun setAgeGateStatus(open: Boolean) {
        val ed = SharedPreferences.edit()
        ed.putBoolean(KEY_AGE_GATE_STATUS, open).apply()
        val now = cachedTimestamp
        // Closing with a known server time records it as the cooling start, for example
        // cachedTimestamp 1000 gives start 1000. Opening, or closing before any server time
        // arrives, stores 0, which isInCoolingPeriod reads as no cooling period.
        if (!open && now > 0) {
            setAgeGateCoolingPeriodStartTimeStamp(now)
            GsdkLogger.debug(TAG, "modifyAgeGate -> setAgeGateCoolingPeriodStartTimeStamp:$cachedTimestamp")
        } else {
            setAgeGateCoolingPeriodStartTimeStamp(0)
            GsdkLogger.debug(TAG, "modifyAgeGate -> setAgeGateCoolingPeriodStartTimeStamp:0")
        }
        // Reported after both preference writes are queued with apply.
        AccountEventReporter.onModifyAgeGate(open)
    }

    @JvmStatic
    fun getAgeGateStatus(): Boolean {
        // False when the status was never written.
        val status = SharedPreferences.getBoolean(KEY_AGE_GATE_STATUS, false)
        AccountEventReporter.onGetAgeGateStatus(status)
        return status
    }
    
    @JvmStatic
    fun judgeAgeGate(callback: IAccountAgeGateCallback?) {
        GsdkLogger.debug(TAG, "judgeAgeGate -> callback:$callback")
        // A new API proxy is created on every call.
        val ageGateApi = retrofit.create(IAgeGateApi::class.java)
        val call = ageGateApi.serverTimestamp
        call.enqueue(object : Callback<ServerTimestampResponse?> {
            override fun onResponse(call: Call<ServerTimestampResponse?>, res: SsResponse<ServerTimestampResponse?>?) {
                val response = res?.body()
                GsdkLogger.debug(TAG, "judgeAgeGate -> getServerTimeStamp onResponse, response: $response")
                // A missing response or body is reported with the same fixed code pair as
                // onFailure and a localized network error message.
                if (response == null) {
                    GsdkLogger.debug(TAG, "judgeAgeGate -> getServerTimeStamp fail, return data is null")
                    val errorMsg =
                        ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext()
                            .getString(R.string.gsdk_account_network_error)
                    callback?.onFail(GSDKError(-103001, errorMsg, -3000, errorMsg))
                    return
                }
                if (response.isSuccess) {
                    // The only success path; the callback is answered inside
                    // judgeAgeGateWithTimestamp.
                    judgeAgeGateWithTimestamp(response.data.timestamp, callback)
                } else {
                    val errorMsg = response.message
                    GsdkLogger.debug(
                        TAG,
                        "judgeAgeGate -> getServerTimeStamp fail, code:" + response.code + ", message:" + errorMsg
                    )
                    // The server code is mapped to a GSDK code, and the raw server code is kept as
                    // the second code.
                    callback?.onFail(
                        GSDKError(
                            ServerErrorCodeMapping.convertServerErrorCode(response.code),
                            errorMsg,
                            response.code,
                            errorMsg
                        )
                    )
                }
            }

            override fun onFailure(call: Call<ServerTimestampResponse?>, throwable: Throwable?) {
                GsdkLogger.debug(TAG, "judgeAgeGate -> getServerTimeStamp onFailure, message: $throwable")
                // A null throwable or message gives an empty string.
                val errorMsg = throwable?.message ?: ""
                callback?.onFail(
                    GSDKError(
                        -103001,
                        throwable?.message ?: "",
                        -3000,
                        errorMsg
                    )
                )
            }
        })
    }

    private fun judgeAgeGateWithTimestamp(
        timeStamp: Long,
        callback: IAccountAgeGateCallback?
    ) {
        // Cached before judging so that a later setAgeGateStatus(false) can use this server time
        // as the cooling start.
        cachedTimestamp = timeStamp
        val windowType = getWindowType()
        val ageLimit = getAgeLimit()
        // When both effective values are -1, the cooling check is skipped and false is reported.
        if (windowType == -1 && ageLimit == -1) {
            GsdkLogger.debug(
                TAG,
                "processAgeGateParams -> 1, windowType:$windowType, ageLimit:$ageLimit, isInCoolingPeriod:false"
            )
            AccountEventReporter.onJudgeCoolingPeriod(false)
            callback?.onSuccess(timeStamp, windowType, ageLimit, false)
        } else {
            // Otherwise the cooling check reads the raw cloud values, not the effective values
            // computed above.
            val isInCoolingPeriod = isInCoolingPeriod(timeStamp)
            GsdkLogger.debug(
                TAG,
                "processAgeGateParams -> 2, windowType:$windowType, ageLimit:$ageLimit, isInCoolingPeriod:$isInCoolingPeriod"
            )
            AccountEventReporter.onJudgeCoolingPeriod(isInCoolingPeriod)
            callback?.onSuccess(timeStamp, windowType, ageLimit, isInCoolingPeriod)
        }
    }

    @JvmStatic
    fun getWindowType(): Int {
        val windowTypeFromCloud = getWindowTypeFromCloud()
        // A cloud value of 0 is replaced by the default strategy, while -1 and any other value
        // pass through unchanged.
        return if (windowTypeFromCloud == 0) DefaultStrategyHelper.windowTypeDefaultStrategy() else windowTypeFromCloud
    }

    @JvmStatic
    fun getAgeLimit(): Int {
        val ageLimitFromCloud = getAgeLimitFromCloud()
        // Same rule as getWindowType: 0 falls back to the default strategy.
        return if (ageLimitFromCloud == 0) DefaultStrategyHelper.ageLimitDefaultStrategy() else ageLimitFromCloud
    }

    private fun getAgeGateCoolingPeriodStartTimeStamp(): Long {
        return SharedPreferences.getLong(KEY_AGE_GATE_CD, 0)
    }

    private fun setAgeGateCoolingPeriodStartTimeStamp(timeStamp: Long) {
        SharedPreferences.edit().putLong(KEY_AGE_GATE_CD, timeStamp).apply()
    }

    private fun getWindowTypeFromCloud(): Int {
        val service = ModuleManager.getService(ICloudService::class.java)!!
        return service.fetchValue("gate_type") as Int
    }

    private fun getAgeLimitFromCloud(): Int {
        val service = ModuleManager.getService(ICloudService::class.java)!!
        return service.fetchValue("age_limit") as Int
    }

    private fun getGateCdFromCloud(): Int {
        val service = ModuleManager.getService(ICloudService::class.java)!!
        return service.fetchValue("gate_cd") as Int
    }

    @JvmStatic
    fun getCheckboxDefaultStatus(): Boolean {
        GsdkLogger.debug(TAG, "getCheckboxDefaultStatus")
        val windowType = getWindowType()
        // Only window type 4 makes the checkbox default to checked.
        val result = windowType == 4
        GsdkLogger.debug(TAG, "getCheckboxDefaultStatus -> windowType:$windowType, result:$result")
        return result
    }

    @JvmStatic
    fun getShouldShowAgeConfirmInfo(): Boolean {
        GsdkLogger.debug(TAG, "getShouldShowAgeConfirmInfo")
        val windowType = getWindowType()
        // Any type except -1 shows the info, including a type supplied by the default strategy.
        val result = windowType != -1
        GsdkLogger.debug(TAG, "getShouldShowAgeConfirmInfo -> windowType:$windowType, result:$result")
        return result
    }

    private fun isInCoolingPeriod(timestamp: Long): Boolean {
        val windowTypeFromCloud = getWindowTypeFromCloud()
        val ageLimitFromCloud = getAgeLimitFromCloud()
        val gateCDFromCloud = getGateCdFromCloud()
        // All three cloud values set to -1 means the gate is not configured, so there is never a
        // cooling period.
        if (windowTypeFromCloud == -1 && ageLimitFromCloud == -1 && gateCDFromCloud == -1) {
            GsdkLogger.debug(
                TAG,
                "judgeIsInCoolingPeriod -> not configured, currentTimestamp:$timestamp" +
                        ", windowTypeFromCloud:$windowTypeFromCloud, ageLimitFromCloud:$ageLimitFromCloud, gateCDFromCloud:$gateCDFromCloud" +
                        ", result:false"
            )
            return false
        }
        // The default duration is used only when all three cloud values are 0. If any of them is
        // nonzero, gate_cd is used as is, even when it is 0.
        val gateCD = if (windowTypeFromCloud == 0 && ageLimitFromCloud == 0 && gateCDFromCloud == 0) {
            DefaultStrategyHelper.gateCDDefaultStrategy()
        } else {
            gateCDFromCloud
        }
        val coolingPeriodStartTimestamp = getAgeGateCoolingPeriodStartTimeStamp()
        var result = false
        // A start of 0 means no cooling period. Otherwise the duration is added to the start; with
        // start 1000 and gateCD 500, timestamp 1400 is inside the period and 1500 is not.
        if (coolingPeriodStartTimestamp > 0 && timestamp < coolingPeriodStartTimestamp + gateCD) {
            result = true
        }
        GsdkLogger.debug(
            TAG,
            "judgeIsInCoolingPeriod -> currentTimestamp:$timestamp, coolingPeriodStartTimestamp:$coolingPeriodStartTimestamp" +
                    ", windowTypeFromCloud:$windowTypeFromCloud, ageLimitFromCloud:$ageLimitFromCloud, gateCDFromCloud:$gateCDFromCloud, gateCD:$gateCD" +
                    ", result:$result"
        )
        return result
    }

    // 不要缓存此value
    fun getHaveReenterChance(): Boolean {
        // True until setHaveReenterChance stores a value.
        return SharedPreferences.getBoolean(key_age_gate_have_reenter_chance, true)
    }

    fun setHaveReenterChance(value: Boolean) {
        val ed = SharedPreferences.edit()
        ed.putBoolean(key_age_gate_have_reenter_chance, value).apply()
    }
}
