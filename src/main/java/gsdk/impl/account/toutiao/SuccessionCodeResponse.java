/*
 * A response carrying SuccessionCodeData. isSuccessionCode checks the inherited code field and is
 * true only for -30001 and -30002.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.rocketapi.account.internal.SuccessionCodeData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuccessionCodeResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    public SuccessionCodeData data;

    public boolean isSuccessionCode() {
        return this.code == -30001 || this.code == -30002;
    }
}
