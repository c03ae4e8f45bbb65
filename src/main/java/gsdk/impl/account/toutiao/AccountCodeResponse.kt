/*
 * Response wrapper that adds an optional AccountCodeData to the base code and message, and its
 * toString prints all three.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.base.BaseResponse
import com.google.gson.annotations.SerializedName

data class AccountCodeResponse(
    @SerializedName("data")
    var data: AccountCodeData?
) : BaseResponse() {
    override fun toString(): String {
        return "AccountCodeResponse(code=$code, message=$message, data=$data)"
    }
}
