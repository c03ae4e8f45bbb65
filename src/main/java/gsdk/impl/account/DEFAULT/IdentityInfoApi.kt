/*
 * Declares a GET request that fetches identity info for the given token and returns an
 * IdentityInfoResponse.
 */
package gsdk.impl.account.DEFAULT

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.module.realname.IdentityInfoResponse

interface IdentityInfoApi {
    @GET("/sdk/account/identity/info")
    fun getIdentityInfo(
        @AddCommonParam addCommonParams: Boolean,
        @Query("token") token: String
    ): Call<IdentityInfoResponse>
}
