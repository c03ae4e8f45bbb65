/*
 * Reads crash-handling settings from the cached JSON object stored under godzilla_crash_setting.
 * It turns them into portrait objects and boolean switches for the crash plugin. Both
 * getCrashPortraits and getCrashSwitch go through getCrashSettings, so a missing cache service or
 * key yields an empty list or true. ConfigFetcherImpl adapts these helpers to
 * UnityExceptionPlugin.ConfigFetcher and adds the SDK version lookup, logging hits through
 * GodzillaLogger.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.platform.godzilla.common.f
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import org.json.JSONObject

object ConfigFetcherHelper {

    private const val TAG = "ConfigFetcherHelper"

    /**
     * Builds one f per entry of the portraits array, copying only keys that are present, so absent
     * fields keep f's defaults. An exception while parsing is logged and the entries built so far
     * are returned, so the list can be partial rather than empty.
     */
    fun getCrashPortraits(): MutableList<f> {
        GodzillaLogger.logDebug(TAG, "getCrashPortraits")

        val crashPortraitsList: MutableList<f> = ArrayList()

        try {
            // No settings, or no portraits array, returns the empty list.
            val crashSettings = getCrashSettings() ?: return crashPortraitsList
            val crashPortraits = crashSettings.optJSONArray("portraits")?: return crashPortraitsList
            val size = crashPortraits.length()
            for (i in 0 until size) {
                // If an element is not an object, jsonObj is null and the has() call throws; the
                // catch then ends the loop and keeps the earlier portraits.
                val jsonObj = crashPortraits.optJSONObject(i)
                val crashPortrait = f()
                if (jsonObj.has("process_name")) {
                    crashPortrait.processName = jsonObj.optString("process_name")
                }
                if (jsonObj.has("class_name")) {
                    crashPortrait.clazzName = jsonObj.optString("class_name")
                }
                if (jsonObj.has("method_name")) {
                    crashPortrait.methodName = jsonObj.optString("method_name")
                }
                if (jsonObj.has("thread_name")) {
                    crashPortrait.threadName = jsonObj.optString("thread_name")
                }
                if (jsonObj.has("app_version")) {
                    crashPortrait.appVersion = jsonObj.optString("app_version")
                }
                if (jsonObj.has("update_version")) {
                    // update_version and os_version are read as integers, and the plugin treats 0
                    // or below as no constraint.
                    crashPortrait.updateVersion = jsonObj.optInt("update_version")
                }
                if (jsonObj.has("message")) {
                    crashPortrait.detailMessage = jsonObj.optString("message")
                }
                if (jsonObj.has("throwable_class_name")) {
                    crashPortrait.throwableClassName = jsonObj.optString("throwable_class_name")
                }
                if (jsonObj.has("os_version")) {
                    crashPortrait.osVersion = jsonObj.optInt("os_version")
                }
                crashPortraitsList.add(crashPortrait)
            }
        } catch (e: Exception) {
            GodzillaLogger.logWarn(TAG, "getCrashPortraits -> error when convert to crashPortrait : ${e.localizedMessage}")
        }

        GodzillaLogger.logDebug(TAG, "getCrashPortraits -> return portraits list : $crashPortraitsList")
        return crashPortraitsList
    }

    /**
     * Returns true in every failure path: no settings, no switch object, key absent, or an error
     * while reading. Only a value that optBoolean reads as false turns the switch off.
     */
    fun getCrashSwitch(key: String): Boolean {
        try {
            val crashSettings = getCrashSettings() ?: return true
            val switches = crashSettings.optJSONObject("switch") ?: return true
            return if (switches.has(key)) {
                switches.optBoolean(key, true)
            } else {
                true
            }
        } catch (throwable: Throwable) {
            GodzillaLogger.logWarn(TAG, "getCrashSwitch -> error when convert to switches : ${throwable.localizedMessage}")
        }
        return true
    }

    fun getCrashSettings(): JSONObject? {
        return ModuleManager.getService(ICacheService::class.java)
            ?.optJsonObject("godzilla_crash_setting")
    }

    /**
     * Adapter that UnityExceptionPlugin calls while handling a crash; it holds no state of its
     * own.
     */
    class ConfigFetcherImpl : UnityExceptionPlugin.ConfigFetcher {

        override fun getCrashPortraits(): MutableList<f> {
            return ConfigFetcherHelper.getCrashPortraits()
        }

        override fun reportCrash(crashPortrait: f) {
            GodzillaLogger.logDebug(TAG, "onCrashCatchSucceed -> crash portrait : $crashPortrait")
            GodzillaLogger.reportCrashPortraitHit(crashPortrait)
        }

        override fun getAppVersion(): String {
            // Throws if IGameSdkConfigService is not registered. The CN flavor reports sdkVersion
            // and other flavors report globalSdkVersion; the plugin compares this value
            // case-insensitively with a portrait's app_version.
            val configService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
            return if (isCnFlavor()) {
                configService.sdkVersion
            } else {
                configService.globalSdkVersion
            }
        }

        override fun getUpdateVersion(): Int {
            // Always -1. The plugin requires equality for positive values, so a portrait with
            // update_version 5 never matches, while 0 lets it through.
            return -1
        }

    }
}
