/*
 * Gives local fallback values for the age gate: a per-country popup style code, a per-country
 * minimum age, and a cooldown in seconds. Both country lookups take the country code from the
 * location service's info. If that code is null or empty, they use the device locale's country
 * instead. They then look the code up in a fixed table and return -1 on a miss. All state lives in
 * the companion object, so a cooldown set through setGateCdSeconds is shared process-wide and is
 * what gateCDDefaultStrategy returns.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 默认策略相关 helper
 */
class DefaultStrategyHelper {

   companion object {
      private const val LOG_TAG = "DefaultStrategyHelper"

      /**
       * This sentinel is returned by both country lookups on a table miss. Callers must read it as
       * "no local rule", not as a real style or age.
       */
      private const val DEFAULT_VALUE = -1

      /**
       * The service is resolved on first access and then reused. The !! throws if no location
       * service is registered, so the strategy methods fail instead of falling back to the locale.
       */
      private val locationServiceLazy = lazy {
         ModuleManager.getService(ILocationCommonService::class.java)!!
      }

      // gate cd（秒），默认 24h
      private var gateCdSeconds = TimeUnit.HOURS.toSeconds(24L).toInt()


      /**
       * Keys are ISO 3166 alpha-2 codes matched exactly, so a lowercase or empty code misses. This
       * table and the age table hold the same set of codes, so a country hits both or misses both.
       */
      private val windowTypeByCountry = hashMapOf(
         //韩国 + 欧盟国家
         "KR" to 1,
         "AT" to 1, "BE" to 1, "BG" to 1, "CY" to 1, "HR" to 1, "CZ" to 1, "DK" to 1, "EE" to 1, "FI" to 1, "FR" to 1,
         "GR" to 1, "HU" to 1, "IE" to 1, "IT" to 1, "LV" to 1, "LT" to 1, "LU" to 1, "MT" to 1, "NL" to 1, "PL" to 1,
         "PT" to 1, "RO" to 1, "SK" to 1, "SI" to 1, "ES" to 1, "SE" to 1,
         //欧洲其他
         "GB" to 1, "LI" to 1, "IS" to 1, "NO" to 1, "CH" to 1,
         //日本等
         "TH" to 5,
         "VN" to 5, "IL" to 5, "JP" to 5, "AU" to 5, "CA" to 5, "EG" to 5, "MY" to 5, "PH" to 5, "QA" to 5, "ZA" to 5,
         "TN" to 5, "UG" to 5, "UA" to 5, "IN" to 5, "HK" to 5, "MO" to 5, "TW" to 5, "NZ" to 5, "SG" to 5,
         "TR" to 5, "AE" to 5, "ID" to 5,
         "RU" to 5, "BR" to 5, "CO" to 5, "MX" to 5, "AR" to 5, "CR" to 5,
         "PE" to 5, "PA" to 5
      )

      //各国对应的默认年龄限制
      private val ageLimitByCountry = hashMapOf(
         //欧盟 + 韩国
         "KR" to 14,

         "AT" to 16, "BE" to 16, "BG" to 16, "CY" to 16, "HR" to 16, "CZ" to 16, "DK" to 16, "EE" to 16, "FI" to 16,
         "FR" to 16, "GR" to 16, "HU" to 16, "IE" to 16, "IT" to 16, "LV" to 16, "LT" to 16, "LU" to 16, "MT" to 16,
         "NL" to 16, "PL" to 16, "PT" to 16, "RO" to 16, "SK" to 16, "SI" to 16, "ES" to 16, "SE" to 16,
         //欧洲其他
         "GB" to 16, "LI" to 16, "IS" to 16, "NO" to 16, "CH" to 16,
         //东盟 + 日本等
         "TH" to 13,
         "IL" to 13, "VN" to 13, "JP" to 13, "AU" to 13, "CA" to 13, "EG" to 13, "MY" to 13, "PH" to 13, "QA" to 13,
         "ZA" to 13, "TN" to 13, "UG" to 13, "UA" to 13, "IN" to 13, "HK" to 13, "MO" to 13, "TW" to 13, "NZ" to 13,
         "SG" to 13, "TR" to 13, "ID" to 14, "AE" to 13,
         "RU" to 14,
         //拉美
         "BR" to 18, "CO" to 18, "MX" to 18, "AR" to 18, "CR" to 18, "PE" to 18,
         "PA" to 18
      )


      fun getLocationServiceLazy() = locationServiceLazy

      /**
       * There is no range check: zero or negative values are stored and later returned unchanged.
       */
      fun setGateCdSeconds(gateCdSeconds: Int) {
         this.gateCdSeconds = gateCdSeconds;
      }

      /**
       * Both getters return the live HashMap instances, so a caller that changes them changes
       * every later lookup.
       */
      fun getWindowTypeByCountry() = windowTypeByCountry

      fun getAgeLimitByCountry() = ageLimitByCountry

      fun getGateCdSeconds() = gateCdSeconds

      /**
       * 二次弹窗的样式，默认使用本地策略
       */
      fun windowTypeDefaultStrategy(): Int {
         val locationService = getLocationService()
         val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
         // getLocationInfo can give null; location then stays null and the locale fallback below
         // decides the country.
         val location = locationService.getLocationInfo(mainService.appContext)
         val countryCode = location?.countryCode
         // Example: a location code "FR" gives style 1. A null or "" code on a device whose locale
         // country is "JP" gives 5. A locale country of "US" or "" misses the table and gives -1.
         val country =
            if (countryCode.isNullOrEmpty()) Locale.getDefault().country else countryCode
         GsdkLogger.info(LOG_TAG, "windowTypeDefaultStrategy ->location:$location, countryCode:$country")

         //获取到这个国家的二次弹窗默认样式
         var returnValue = getWindowTypeByCountry()[country]
         if (returnValue == null) {
            returnValue = DEFAULT_VALUE
            GsdkLogger.info(
               LOG_TAG,
               "windowTypeDefaultStrategy -> not hit local strategy, return default value : TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED"
            )
         }
         GsdkLogger.info(
            LOG_TAG,
            "windowTypeDefaultStrategy -> location:$location, countryCode:$country, return value:$returnValue"
         )
         return returnValue

      }

      /**
       * 年龄限制，默认使用本地策略
       */
      fun ageLimitDefaultStrategy(): Int {
         val locationService = getLocationService()
         val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
         // The location is queried again here rather than shared with windowTypeDefaultStrategy,
         // so the two results can differ if the location changes between calls.
         val location = locationService.getLocationInfo(mainService.appContext)
         val countryCode = location?.countryCode
         val country =
            if (countryCode.isNullOrEmpty()) Locale.getDefault().country else countryCode

         // 获取这个国家的最低年龄限制
         var returnValue = getAgeLimitByCountry()[country]
         if (returnValue == null) {
            returnValue = DEFAULT_VALUE
            GsdkLogger.info(
               LOG_TAG,
               "ageLimitDefaultStrategy -> not hit local strategy, return default value : $DEFAULT_VALUE"
            )
         }

         GsdkLogger.info(
            LOG_TAG,
            "ageLimitDefaultStrategy -> location:$location, countryCode:$country, return value:$returnValue"
         )
         return returnValue
      }

      /**
       * 二度确认 cd，单位是秒
       */
      fun gateCDDefaultStrategy(): Int {
         // The shared value is read at call time, so it reflects the latest setGateCdSeconds call;
         // no location lookup is made.
         val returnValue = getGateCdSeconds()

         GsdkLogger.info(LOG_TAG, "gateCDDefaultStrategy -> return value:$returnValue")
         return returnValue
      }


      /**
       * Every call returns the single instance cached by the lazy holder.
       */
      private fun getLocationService() = getLocationServiceLazy().value

   }


}
