/*
 * Turns numeric error codes from several login and account flows into GSDK codes, each through its
 * own when table, with any unlisted code falling to -100999. Two of the converters also log each
 * conversion at debug level. errorResponseToJson and parseOriginErrorCodes form a round trip that
 * carries a result's raw error fields as a JSON string and rebuilds them as OriginErrorCodes.
 */
package gsdk.impl.account.toutiao

import com.bytedance.sdk.account.api.call.h
import org.json.JSONObject
import timber.log.Timber

/**
 * Maps error codes of the account SDK to GSDK error codes.
 */
object ErrorCodeMapper {
    private const val TAG = "ErrorCodeManager"
    /**
     * Marks a numeric code as absent: parseOriginErrorCodes keeps it when a field is missing or
     * not an int, and none of the tables here return it.
     */
    const val DEFAULT_ERROR_CODE = Int.MIN_VALUE

    /**
     * The fields are var so that parseOriginErrorCodes can fill them inside apply.
     */
    data class OriginErrorCodes(
        var error: Int = DEFAULT_ERROR_CODE,
        var errorMsg: String = "",
        var detailErrorCode: Int = DEFAULT_ERROR_CODE,
        var detailErrorMsg: String = ""
    )

    @JvmStatic
    fun convertAuthLoginErrorCode(origin: Int): Int {
        /**
         * -105022 and -105020 pass through unchanged; for example, -1004 becomes -100002 and 42
         * becomes -100999.
         */
        val result = when (origin) {
            -105022 -> -105022
            -105020 -> -105020
            -1001, -1004 -> -100002
            7 -> -100011
            1902 -> -100003
            2016 -> -100008
            -1005, -15, -14, -13, -12 -> -103001
            else -> -100999
        }
        Timber.tag(TAG).d("getAuthLoginErrorGCode -> convert $origin to $result")
        return result
    }

    /**
     * 1033 and 1009 both give -100014, and -1005 gives the same -103001 as -15 through -12.
     */
    fun mapPassportErrorCode(code: Int): Int = when (code) {
        1033 -> -100014
        1009 -> -100014
        1031 -> -100013
        1034 -> -100015

        7 -> -100011
        2016 -> -100008
        -15, -14, -13, -12 -> -103001

        -1005 -> -103001
        1011 -> -100012
        else -> -100999
    }

    @JvmStatic
    fun convertSwitchLoginErrorCode(origin: Int): Int {
        // This table is narrower than the others: 2016 becomes -100999 here but -100008 in
        // mapPassportErrorCode.
        val result = when (origin) {
            7 -> -100011
            -1005, -15, -14, -13, -12 -> -103001
            else -> -100999
        }
        Timber.tag(TAG).d("getSwitchLoginErrorGCode -> convert $origin to $result")
        return result
    }

    fun mapAccountErrorCode(code: Int): Int = when (code) {
        1023 -> -100016
        1044 -> -100017

        1011 -> -100012
        1320 -> -100016
        2016 -> -100008
        -15, -14, -13, -12 -> -103001

        1206 -> -100018
        7 -> -100011
        -1005 -> -103001
        else -> -100999
    }

    /**
     * Serializes the error fields of a call result to JSON, or returns "" when there is none.
     */
    @JvmStatic
    fun errorResponseToJson(response: h?) = response?.run {
        // A null response skips run and yields "" through the elvis, and a JSON failure also
        // yields "", so callers always get a String.
        try {
            JSONObject().apply {
                put("error", error)
                put("errorMsg", errorMsg)
                put("detailErrorCode", mDetailErrorCode)
                put("detailErrorMsg", mDetailErrorMsg)
            }.toString()
        } catch (e: Exception) {
            ""
        }
    } ?: ""

    /**
     * Parses JSON written by [errorResponseToJson]; fields that are missing or unreadable keep their defaults.
     */
    @JvmStatic
    fun parseOriginErrorCodes(json: String?): OriginErrorCodes {
        return OriginErrorCodes().apply {
            if (json.isNullOrEmpty()) return@apply
            // Malformed JSON throws in the JSONObject constructor before any field is set, so the
            // catch returns all defaults; a single non-numeric field resets only that field.
            try {
                JSONObject(json).apply {
                    error = optInt("error", DEFAULT_ERROR_CODE)
                    errorMsg = optString("errorMsg", "")
                    detailErrorCode = optInt("detailErrorCode", DEFAULT_ERROR_CODE)
                    detailErrorMsg = optString("detailErrorMsg", "")
                }
            } catch (e: Exception) {
            }
        }
    }

    fun mapSdkErrorCode(code: Int): Int = when (code) {
        2016 -> -100008
        1011 -> -100012
        1023 -> -100016
        1044 -> -100017
        1010 -> -100022
        1703 -> -100019
        1704 -> -100020
        1047, 1079 -> -100021

        7 -> -100011
        -1005, -15, -14, -13, -12 -> -103001
        else -> -100999
    }

    @JvmStatic
    fun isRetryableLoginError(code: Int): Boolean {
        // Returns true for exactly the five codes that every table here maps to -103001.
        return when (code) {
            -15, -14, -13, -12, -1005 -> true
            else -> false
        }
    }
}
