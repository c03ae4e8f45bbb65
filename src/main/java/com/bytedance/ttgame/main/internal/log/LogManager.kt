/*
 * Holds process-wide logging state. init reads remote config and privacy consent to choose the
 * minimum level, sets up IGLogService once and records its log directory. log routes each message
 * by level to one of the four writer objects and requests an asynchronous flush, while upload
 * queues LogUploadTask, which reads logDirPath. init must run before log or upload: until it sets
 * initSuccess, log returns 1 and upload returns false. getIpAddress and its helpers exist only to
 * match the device's IPv4 address against a configured debug IP list.
 */
package com.bytedance.ttgame.main.internal.log

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.util.Log
import com.bytedance.framwork.core.monitor.b
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.privacy.api.IPrivacyService
import com.ss.android.agilelogger.a_2
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

internal object LogManager {
    private const val TAG = "LogManager"

    /**
     * Reassigned on every init call, including repeated ones, from the context's application
     * context.
     */
    var application: Application? = null

    /**
     * Guards the one-time setup; it becomes true even when IGLogService is unavailable, so log and
     * upload then proceed without any GLog init.
     */
    private var initSuccess = false
    private val uploadWorker = SchedulerService.getInstance().getExecutor(1)

    /**
     * Stays empty unless IGLogService is present at init; LogUploadTask reads it at the moment it
     * runs.
     */
    var logDirPath = ""

    // 本地ip地址
    private var localIpAddress = ""

    /**
     * Only the first call does the setup; later calls just refresh application and, in the CN
     * flavor, reinstall the forwarder and call cloudCollect again.
     */
    fun init(context: Context) {
        application = context.applicationContext as Application?
        if (!initSuccess) {
            // 海外版可通过配置关闭 ALog 输出
            val closeAlog = ModuleManager.getService(ICacheService::class.java)?.optJsonObject("gsdk_middleware")
                ?.optBoolean("alog_close_i18n", false) ?: false

            // 远端IP调试环境的log
            var ifAddressEnableLog = false
            // The debug-IP check runs only after privacy protection is agreed, so no network
            // address is read here before consent; without consent ifAddressEnableLog stays false.
            ModuleManager.getService(IPrivacyService::class.java)?.also { privacyService ->
                if (privacyService.isAgreedPrivacyProtection(context)) {
                    val debugIpList = ModuleManager.getService(ICacheService::class.java)?.optJsonObject("gsdk_middleware")
                        ?.optJSONArray("alog_debug_ip")
                    Log.d(TAG, "------init: debug ip list: $debugIpList")
                    val debugIpAppId = ModuleManager.getService(ICacheService::class.java)?.optJsonObject("gsdk_middleware")
                        ?.optString("alog_debug_ip_app_id")
                    val currentAppId = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig?.appId
                    Log.d(TAG, "------init: debugIpAppId: $debugIpAppId, current appId is $currentAppId")

                    val ipList = mutableListOf<String>()
                    // A missing array gives zero iterations, so the list stays empty and the IP
                    // match cannot succeed.
                    for (i in 0 until (debugIpList?.length() ?: 0)) {
                        ipList.add(debugIpList?.optString(i) ?: "")
                    }

                    localIpAddress = if (localIpAddress.isEmpty()) {
                        Log.d(TAG, "------init: getIpAddress()")
                        getIpAddress(context) ?: ""
                    } else {
                        Log.d(TAG, "------init: localIpAddress")
                        localIpAddress
                    }
                    ifAddressEnableLog = ipList.contains(localIpAddress) && currentAppId == debugIpAppId

                }
            }

            // 是否调试环境
            val isDebug = ModuleManager.getService(IMainInternalService::class.java)?.isDebug() ?: false

            val glogService = ModuleManager.getService(IGLogService::class.java)
            if (glogService != null) {
                // 调试时输出全部级别，否则只输出 INFO 及以上
                val minLogLevel: Int
                // 2 and 4 are the android.util.Log values of VERBOSE and INFO.
                minLogLevel = if (isDebug || ifAddressEnableLog) {
                    2
                } else {
                    4
                }
                // The second argument repeats the debug-or-debug-IP flag; the third is false only
                // when alog_close_i18n is true and the build is the international flavor.
                glogService.init(
                    context, isDebug || ifAddressEnableLog,
                    ! (closeAlog && isI18nFlavor()), minLogLevel
                )
                // Read right after init so that LogUploadTask sees the directory GLog chose.
                logDirPath = glogService.logDirPath
                glogService.i(TAG, "GLog init success, GSDK Version is ${ModuleManager.getService(IGameSdkConfigService::class.java)?.sdkVersion}")
            }

            initSuccess = true
        }

        if (isCnFlavor()) {
            // 国内版：把 ALog 日志回调转发到 LogManager
            ReleaseTree.setALogContext(LogCallbackForwarder())
            ModuleManager.getService(IGLogService::class.java)?.cloudCollect()
        }
    }

    /**
     * Returns a status code: 1 before init, 0 after writing and requesting an asynchronous flush,
     * 2 when no writer is selected. A flush is requested for every single message.
     */
    fun log(level: IMainInternalService.LogLevel, tag: String, content: String): Int {
        if (! initSuccess) {
            return 1
        }
        val writer: ((String, String) -> Unit)? = when(level) {
            IMainInternalService.LogLevel.DEBUG -> DebugLogFunction.debugWriter
            IMainInternalService.LogLevel.INFO -> InfoLogFunction.infoWriter
            IMainInternalService.LogLevel.WARN -> WarnLogFunction.warnWriter
            IMainInternalService.LogLevel.ERROR -> ErrorLogFunction.errorWriter
        }
        if (writer != null) {
            writer(tag, content)
            a_2.asyncFlush()
            return 0
        }
        return 2

    }

    /**
     * True means the task was queued, not that the upload finished; false means nothing was
     * scheduled because init has not run or b.getInstance() returned null.
     */
    fun upload(): Boolean {
        if (initSuccess && b.getInstance() != null) {
            uploadWorker.execute(LogUploadTask)
            return true
        }
        return false
    }

    /**
     * 获取当前网络的 IPv4 地址，获取不到时返回 null
     */
    private fun getIpAddress(context: Context): String? {
        // The active network's type picks the lookup: mobile scans interfaces, Wi-Fi converts the
        // WifiManager integer, ethernet uses localIp, and any other type or no connection returns
        // null.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        if (info != null && info.isConnected) {
            if (info.type == ConnectivityManager.TYPE_MOBILE) {
                try {
                    val en = NetworkInterface.getNetworkInterfaces()
                    while (en.hasMoreElements()) {
                        val intf = en.nextElement()
                        val enumIpAddr = intf.getInetAddresses()
                        while (enumIpAddr.hasMoreElements()) {
                            val inetAddress = enumIpAddr.nextElement()
                            // The first non-loopback IPv4 address on any interface wins, in
                            // enumeration order; a SocketException is printed and the method then
                            // returns null.
                            if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                return inetAddress.getHostAddress()
                            }
                        }
                    }
                } catch (e: SocketException) {
                    e.printStackTrace()
                }
            } else if (info.type == ConnectivityManager.TYPE_WIFI) {
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                val ipAddress = wifiInfo.ipAddress

                return intIP2StringIP(ipAddress)
            } else if (info.type == ConnectivityManager.TYPE_ETHERNET) {
                return localIp
            }
        }
        return null
    }

    /**
     * Takes the lowest byte as the first octet: 0x0101A8C0 gives 192.168.1.1.
     */
    private fun intIP2StringIP(ip: Int): String {
        return ((ip) and 0xFF).toString() + "." + ((ip shr 8) and 0xFF) + "." + ((ip shr 16) and 0xFF) + "." + (ip shr 24 and 0xFF)
    }

    private val localIp: String
        private get() {
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.getInetAddresses()
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress() && inetAddress is Inet4Address) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            } catch (ex: SocketException) {
                // 获取失败时返回默认地址
            }
            return "0.0.0.0"
        }


}
