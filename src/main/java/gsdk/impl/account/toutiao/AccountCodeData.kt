/*
 * Gson model holding an account code and a password read from JSON.
 */
package gsdk.impl.account.toutiao

import com.google.gson.annotations.SerializedName

data class AccountCodeData(
    @SerializedName("account_code")
    var accountCode: String,
    @SerializedName("password")
    var password: String
) {
}
