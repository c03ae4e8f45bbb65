/*
 * Two extensions on AccountCodeResponse. One maps it to a TTAccountCodeResult carrying a
 * GSDKError, and the other flags two specific server codes.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult

/**
 * 转换 AccountCodeResponse 到 TTAccountCodeResult
 */
fun AccountCodeResponse.toTTAccountCodeResult(errorCode: Int): TTAccountCodeResult {
    val gsdkError = GSDKError(
        errorCode,
        message,
        code,
        message
    )

    // When data is missing, both account code and password become empty strings, never null.
    return TTAccountCodeResult(
        gsdkError,
        data?.accountCode ?: "",
        data?.password ?: ""
    )
}

/**
 * 判断是否为 Shark 处理错误
 */
fun AccountCodeResponse.isSharkProcessingError(): Boolean {
    return this.code == -30001 || this.code == -30002
}
