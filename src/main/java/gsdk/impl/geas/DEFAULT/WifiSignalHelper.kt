/*
 * Offers three independent signal helpers that share no state: reading the current Wi-Fi level
 * from the system WifiManager, bucketing an RSSI value into levels 0 to 4, and converting an ASU
 * reading to dBm.
 */
package gsdk.impl.geas.DEFAULT

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import android.net.wifi.WifiManager

object WifiSignalHelper {

    @SuppressLint("WifiManagerPotentialLeak")
    fun getWifiSignalLevel(): Int {
        // Gets the WifiManager from the core service's application context; the !! throws if that
        // service is not registered.
        val wifiManager = ModuleManager.getService(ICoreInternalService::class.java)!!.appContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // With 5 levels, calculateSignalLevel returns a value from 0 to 4.
        return WifiManager.calculateSignalLevel(wifiInfo.rssi, 5)
    }

    /**
     * 将rssi等级换算成格式
     */
    fun rssiToLevel(rssi: Int): Int {
        return when {
            // Int.MAX_VALUE marks an unknown reading, which is what asuToDbm returns for
            // out-of-range input, and maps to -1.
            rssi == Int.MAX_VALUE -> {
                -1
            }

            // Thresholds are checked from strongest down, so -80 fails -75, passes -85 and gives
            // 3; anything below -100 gives 0.
            rssi >= -75 -> {
                4
            }

            rssi >= -85 -> {
                3
            }

            rssi >= -95 -> {
                2
            }

            rssi >= -100 -> {
                1
            }

            else -> {
                0
            }
        }
    }

    fun asuToDbm(asu: Int): Int {
        return if (asu <= 31 && asu >= 0) {
            // Valid ASU values 0 to 31 map linearly: 0 gives -113 dBm and 31 gives -51 dBm.
            2 * asu - 113
        } else {
            Int.MAX_VALUE
        }
    }

}
