package gsdk.impl.mediaupload.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import org.json.JSONObject

/** Sends the media module's events to the event log: the result (1/0) with the error's code and message. */
object UploadEventReporter {

    fun report(event: String, success: Boolean, errorCode: Int, errorMsg: String) {
        val params = JSONObject().put("result", if (success) 1 else 0).put("error_code", errorCode).put("error_msg", errorMsg)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(event, params)
    }
}
