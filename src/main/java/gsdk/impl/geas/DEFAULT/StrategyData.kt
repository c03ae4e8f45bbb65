package gsdk.impl.geas.DEFAULT

import com.google.gson.annotations.SerializedName

/**
 * The acceleration strategy for a battle: whether to accelerate, and the session that an
 * accelerated battle ends by hand.
 */
data class StrategyData(
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("accelerate") val accelerate: Boolean = false
)
