/*
 * Converts platform result codes into GSDKError values with fixed SDK error codes.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.base.GSDKError

// Maps a platform result code to the matching GSDK error code.
fun toGsdkError(code: Int, message: String?, additionalInfo: String): GSDKError {
    // Codes 1 to 5 become -400001 to -400005, codes 100 to 107 become -400006 to -400013, -1
    // becomes -403001, and any other code becomes -409999.
    val gsdkErrorCode = when (code) {
        1 -> -400001
        2 -> -400002
        3 -> -400003
        4 -> -400004
        5 -> -400005
        100 -> -400006
        101 -> -400007
        102 -> -400008
        103 -> -400009
        104 -> -400010
        105 -> -400011
        106 -> -400012
        107 -> -400013
        -1 -> -403001
        else -> -409999
    }
    // A null message becomes "failed" in both message arguments, and the raw platform code is
    // passed along too.
    return GSDKError(gsdkErrorCode, message ?: "failed", code, message ?: "failed", additionalInfo)
}
