/*
 * Maps server result codes to SDK error codes and Chinese messages, and packages both with the
 * original code into a GSDKError. The message constants are private and reached only through
 * getters, which toGSDKError uses to fill the message.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.base.GSDKError

class ErrorMessages {

    companion object {

        private const val SUCCESS = "success"
        private const val ERROR_PARAM = "参数错误"
        private const val ERROR_TOKEN = "token错误"
        private const val ERROR_SERVER_LIST_EMPTY = "区服列表为空"
        private const val ERROR_OPEN_ID = "sdk_open_id错误"
        private const val ERROR_RISK_CONTROL = "请求被风控"
        private const val ERROR_SERVER = "服务端错误"
        private const val ERROR_UNKNOWN = "未知错误"

        fun getSuccess(): String {
            return SUCCESS
        }

        fun getParamError(): String {
            return ERROR_PARAM
        }

        fun getTokenError(): String {
            return ERROR_TOKEN
        }

        fun getServerListEmpty(): String {
            return ERROR_SERVER_LIST_EMPTY
        }

        fun getOpenIdError(): String {
            return ERROR_OPEN_ID
        }

        fun getRiskControlError(): String {
            return ERROR_RISK_CONTROL
        }

        fun getServerError(): String {
            return ERROR_SERVER
        }

        fun getUnknownError(): String {
            return ERROR_UNKNOWN
        }

        /**
         * Several server codes share one SDK code: -1002 and -1003 both give -130002, and -5000,
         * 112 and 111 all give -130006. For example, code 112 yields GSDKError(-130006, the
         * server-error message, 112, subCode, extraInfo). A null code falls to else, giving
         * -139999 with the unknown message.
         */
        fun toGSDKError(code: Int?, subCode: String?, extraInfo: String?): GSDKError {
            var errorCode: Int
            // Starts as the unknown message so that the else branch, which sets only the code,
            // still has a message.
            var errorMessage = getUnknownError()

            when (code) {
                0 -> {
                    // 成功
                    errorCode = 0
                    errorMessage = getSuccess()
                }

                -1001 -> {
                    // 请求参数错误
                    errorCode = -130001
                    errorMessage = getParamError()
                }

                -1002 -> {
                    // token错误
                    errorCode = -130002
                    errorMessage = getTokenError()
                }

                -1003 -> {
                    // token错误
                    errorCode = -130002
                    errorMessage = getTokenError()
                }


                -1601 -> {
                    // 区服列表为空
                    errorCode = -130003
                    errorMessage = getServerListEmpty()
                }

                -2016 -> {
                    // sdk_open_id错误
                    errorCode = -130004
                    errorMessage = getOpenIdError()
                }

                -4001 -> {
                    // 风控错误
                    errorCode = -130005
                    errorMessage = getRiskControlError()
                }

                -5000,
                112,
                111 -> {
                    // 服务端错误
                    errorCode = -130006
                    errorMessage = getServerError()
                }

                -133001,
                -30001 -> {
                    // 网络错误
                    errorCode = -133001
                    // Network errors use the caller's subCode as the message and fall back to a
                    // fixed text only when subCode is null; an empty subCode is kept as it is.
                    errorMessage = subCode ?: "网络错误"
                }

                else -> {
                    errorCode = -139999
                }
            }
            // The original code is passed through with null replaced by -1; subCode and extraInfo
            // are passed unchanged.
            return GSDKError(errorCode, errorMessage, code ?: -1, subCode, extraInfo)
        }

    }
}
