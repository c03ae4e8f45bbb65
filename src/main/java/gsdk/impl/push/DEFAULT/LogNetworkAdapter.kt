/*
 * Adapts an INetworkClient to the push library's network interface: get and both post overloads
 * pass the URL, query or body, and headers straight through, ignoring the content type.
 */
package gsdk.impl.push.DEFAULT

import android.util.Pair
import com.bytedance.common.utility.k
import com.bytedance.ttgame.main.internal.net.INetworkClient

class LogNetworkAdapter(private val client: INetworkClient) : k() {

    override fun get(url: String?, queryMap: Map<String?, String?>?, contentType: k.a_2?): String {
        return client.get(url, queryMap)
    }

    override fun post(url: String?, body: List<Pair<String?, String?>>?, headers: Map<String?, String?>?, contentType: k.a_2?): String {
        return client.post(url, body, headers)
    }

    override fun post(url: String?, data: ByteArray?, headers: Map<String?, String?>?, contentType: k.a_2?): String {
        return client.post(url, data, headers)
    }

    override fun postDataStream(
        url: String?,
        rawData: ByteArray?,
        headers: Map<String?, String?>?,
        contentType: k.a_2?
    ): ByteArray? {
        // Only the addCommonParams flag of the content type is used; a null content type means no
        // common parameters are added.
        val needCommonParams = contentType?.addCommonParams ?: false
        return client.postDataStream(url, rawData, headers, needCommonParams)
    }
}
