/*
 * Keeps two pieces of login state: a flag saying whether the gsdk account is logged in, stored in
 * private SharedPreferences named after tag, and the latest user info, which lives only in memory.
 * isDeleteFirstUserInfo compares the current user with the first entry of the account history read
 * from the DAO. The preferences open on first use, so IMainInternalService must be registered with
 * ModuleManager before any flag call, or the !! throws.
 */
package gsdk.impl.account.toutiao

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo

object LatestLoginInfoManager2 {
    const val tag = "TTLatestLoginInfoManager"

    private const val accountLoginKey = "key_gsdk_account_is_login"

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers open the preferences only
     * once.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy {
        ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                .getSharedPreferences(tag, Context.MODE_PRIVATE)
    }
    private val prefs by prefsLazy

    /**
     * 记录下gsdk帐号登录状态
     */
    @JvmStatic
    fun setGsdkAccountIsLogin(isLogin: Boolean) {
        GsdkLogger.debug(tag, "setGsdkAccountIsLogin -> value:$isLogin")
        // apply writes to disk in the background, but a later read in this process already sees
        // the new value.
        prefs.edit()
                .putBoolean(accountLoginKey, isLogin)
                .apply()
    }

    /**
     * 是否gsdk帐号登录状态
     */
    @JvmStatic
    fun isGsdkAccountLogin(): Boolean {
        // Returns false if the flag was never written.
        val isLogin = prefs.getBoolean(accountLoginKey, false)
        return isLogin
    }

    /**
     * 判断历史帐号列表中的第一个帐号是否为当前帐号
     */
    @JvmStatic
    fun isDeleteFirstUserInfo(userInfoDao: UserInfoDao?, currentUserInfoData: UserInfoData?): Boolean {
        var result = false
        if (currentUserInfoData == null || userInfoDao == null) {
            GsdkLogger.debug(tag, "isDeleteFirstUserInfo -> userInfoData or UserInfoDao is null ($currentUserInfoData) ($userInfoDao), return false")
            return result
        }

        var userInfoDataList: List<UserInfoData>? = null
        try {
            // If the DAO throws, the error is logged and the history counts as empty, so the
            // method returns false instead of throwing.
            userInfoDataList = userInfoDao.historyAccountByThread
        } catch (e: Exception) {
            GsdkLogger.error(tag, e.stackTraceToString())
        }

        if (userInfoDataList.isNullOrEmpty()) {
            GsdkLogger.debug(tag, "isDeleteFirstUserInfo -> userInfoDataList is null or empty, return false")
            return false
        }

        val firstRecord = userInfoDataList[0]
        // Only userId is compared: a first record with userId 42 and a current user with userId 42
        // give true, even if other fields differ.
        result = (firstRecord.userId == currentUserInfoData.userId)

        GsdkLogger.debug(tag, "isDeleteFirstUserInfo -> result:$result")
        return result
    }

    /** The last logged-in user as last read from the account history; null before the first read. */
    @Volatile
    private var latestUserInfo: LatestUserInfo? = null

    @JvmStatic
    fun getLatestUserInfo(): LatestUserInfo? = latestUserInfo

    @JvmStatic
    fun setLatestUserInfo(info: LatestUserInfo?) {
        latestUserInfo = info
    }
}
