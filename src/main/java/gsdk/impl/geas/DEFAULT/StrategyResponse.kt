/*
 * Holds a decoded server reply of status, message and data, with Gson mapping the JSON keys
 * status, msg and data onto the constructor fields. Equality and hashing cover all three fields,
 * so two replies with the same values are interchangeable.
 */
package gsdk.impl.geas.DEFAULT

import com.google.gson.annotations.SerializedName

class StrategyResponse(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("msg") val message: String? = "",
    @SerializedName("data") val data: StrategyData? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StrategyResponse) {
            return false
        }
        return status == other.status &&
                message == other.message &&
                data == other.data
    }

    override fun hashCode(): Int {
        var result = status
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The status value is printed under the label code, so log lines show code= rather than
        // status=.
        return "StrategyResponse(code=${status}, message=${message}, data=${data})"
    }

}
