package gsdk.impl.rating.DEFAULT

/** One rule of the "gsdk_rating_channel" setting: on this channel, rate in this market. */
data class ChannelRule(private val channel: String?, private val market: String?) {
    fun channel() = channel

    fun market() = market
}
