package gsdk.impl.push.DEFAULT

import com.bytedance.ttgame.base.GSDKError

object PushInnerTools {
    /** The push module's error for the game: its code and message as given. */
    fun convert(code: Int, message: String): GSDKError = GSDKError(code, message)
}
