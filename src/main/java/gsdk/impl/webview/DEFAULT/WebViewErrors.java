/*
 * Maps a web view result code to a GSDKError. 0 gives a plain success, the two known URL errors
 * keep their code with a fixed message, and any other code becomes -149999 with the unknown
 * message.
 */
package gsdk.impl.webview.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;

public class WebViewErrors {

    public static final String SUCCESS_MESSAGE = "SUCCESS";

    public static final String URL_EMPTY_MESSAGE = "url为空";
    public static final String URL_FORMAT_ERROR_MESSAGE = "url格式错误";
    public static final String UNKNOWN_ERROR_MESSAGE = "未知错误";


    public static GSDKError createError(int code, String decision, String msg) {
        int gsdkCode;
        String errMsg;
        switch (code) {
            case 0:
                return new GSDKError(0, SUCCESS_MESSAGE);
            case -140001:
                gsdkCode = -140001;
                errMsg = URL_EMPTY_MESSAGE;
                break;
            case -140002:
                gsdkCode = -140002;
                errMsg = URL_FORMAT_ERROR_MESSAGE;
                break;
            default:
                gsdkCode = -149999;
                errMsg = UNKNOWN_ERROR_MESSAGE;
        }
        // Error results also carry the raw code, decision and msg, so createError(-5, d, m) keeps
        // -5 beside -149999.
        return new GSDKError(gsdkCode, errMsg, code, decision, msg);
    }
}
