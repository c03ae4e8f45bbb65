/*
 * Handles the result of the history-account query started after an account code is created. On
 * success it sets user type 100 on the first returned user record and on the in-memory current
 * user, sets the account code as nickname when a result was given, and saves the record through
 * UserInfoCache. On failure it only logs.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo
import com.bytedance.ttgame.module.database.api.UserInfoData

private const val TAG = "AccountCodeManager"

class AccountCodeChangeCallback(private val result: TTAccountCodeResult?) : ICallback<MutableList<UserInfoData>> {
    override fun onFailed(data: MutableList<UserInfoData>?) {
        onHistoryQueryFailed(data)
    }

    override fun onSuccess(data: MutableList<UserInfoData>?) {
        updateCurrentAccountType(data)
    }

    /**
     * 更新当前账号类型为账号码用户
     */
    private fun updateCurrentAccountType(data: MutableList<UserInfoData>?) {
        // A null or empty list changes nothing and is only logged; otherwise only the first entry
        // of the list is modified.
        if (!data.isNullOrEmpty()) {
            val userInfoData = data[0]
            userInfoData.userType = 100
            result?.let {
                userInfoData.nickname = result.accountCode
            }
            UserInfoCache().cache(userInfoData)
            // The current user in UserInfoManager is updated separately from the cached record, so
            // afterwards both hold the same type and nickname.
            val ttUserInfo: TTUserInfo = UserInfoManager.getInstance().currentUserInfo
            ttUserInfo.userType = 100
            result?.let {
                ttUserInfo.nickname = result.accountCode
            }
            GsdkLogger.debug(TAG, "createAccountCode -> changeCurrentAccountUserType, success}")
        } else {
            GsdkLogger.debug(TAG, "createAccountCode -> changeCurrentAccountUserType, failed, reason: result is null or Empty $data}")
        }
    }

    private fun onHistoryQueryFailed(data: MutableList<UserInfoData>?) {
        GsdkLogger.debug(TAG, "createAccountCode -> changeCurrentAccountUserType, failed, reason: query history account error}")
    }
}
