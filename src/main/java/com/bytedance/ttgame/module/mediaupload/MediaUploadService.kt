/*
 * Three public calls share two paths. accessLocalImage hands a ResultReceiver to
 * MediaAccessActivity and turns the returned Bundle into a success or a cancel. The two server
 * calls pass a block to request, which runs it on executor 3 and posts to the main thread either
 * the success lambda the block returns or a failure lambda; data turns a non-zero code into
 * ServerError, which request maps to fail.
 */
package com.bytedance.ttgame.module.mediaupload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.mediaupload.api.AccessImageResult
import com.bytedance.ttgame.module.mediaupload.api.AccessImgCallback
import com.bytedance.ttgame.module.mediaupload.api.DownloadImagesCallback
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback
import org.json.JSONObject
import java.io.File

/**
 * Picks an image through MediaAccessActivity (type 1 gallery, 2 camera), which answers through a
 * ResultReceiver: a file path, or none for a cancel (MEDIA_ACCESS_CANCEL). Uploads a picked file
 * to the gsdk server, which answers the image's uuid and its review result, and fetches uploaded
 * images' URLs at a size. Server codes other than 0 come back as the error's code, failed requests
 * as -133001.
 */
class MediaUploadService : IMediaUploadService {

    override fun accessLocalImage(activity: Activity, type: Int, needCrop: Boolean, params: Map<String, String>?, callback: AccessImgCallback) {
        // The receiver's handler is on the main looper, so both callbacks run on the main thread;
        // resultCode is ignored, and only the presence of a path decides the outcome.
        val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                val path = resultData?.getString(MediaAccessActivity.EXTRA_FILE_PATH)
                if (path != null) {
                    callback.onAccessSuccess(AccessImageResult(path))
                } else {
                    callback.onAccessFailed(GSDKError(MediaAccessActivity.MEDIA_ACCESS_CANCEL,
                        activity.getString(R.string.gsdk_mediaupload_media_access_cancel)))
                }
            }
        }
        val intent = Intent(activity, MediaAccessActivity::class.java)
            .putExtra(MediaAccessActivity.EXTRA_RESULT_RECEIVER, receiver)
            .putExtra(MediaAccessActivity.EXTRA_SOURCE_TYPE, type)
            .putExtra(MediaAccessActivity.EXTRA_NEED_CROP, needCrop)
            .putExtra(MediaAccessActivity.EXTRA_ASPECT_X, params?.get("aspect_x")?.toIntOrNull() ?: 1)
            .putExtra(MediaAccessActivity.EXTRA_ASPECT_Y, params?.get("aspect_y")?.toIntOrNull() ?: 1)
        // Started with startActivity, not startActivityForResult, so the answer comes only through
        // the receiver.
        activity.startActivity(intent)
    }

    override fun uploadGameImage(activity: Activity?, params: Map<String, String>?, callback: UploadImgCallback) {
        // extra is read before the request so the failure callback gets it even when params is
        // null.
        val extra = params?.get("extra") ?: ""
        request(callback::onUploadFailed, extra) {
            // With no file_path the empty path is read, which throws and is reported as -133001.
            val bytes = File(params?.get("file_path") ?: "").readBytes()
            val url = host() + UPLOAD_PATH + "?image_token=" + android.net.Uri.encode(params?.get("image_token") ?: "")
            val data = client().post(url, bytes, mapOf("Content-Type" to "application/octet-stream")).let(::data)
            // The block returns a lambda instead of calling back, so success also runs on the main
            // thread; a missing uuid throws here, before any callback.
            return@request { callback.onUploadSuccess(UploadImageResult(data.optBoolean("review_result")), data.getString("uuid")) }
        }
    }

    override fun fetchGameCompressImages(activity: Activity?, imageUuids: Array<String>, extra: String?, width: Int, height: Int, callback: DownloadImagesCallback) {
        request(callback::onDownloadFailed, extra) {
            // Example: uuids ["a","b"] at 100 x 50 become uuids=a,b, width=100 and height=50.
            val query = mapOf("uuids" to imageUuids.joinToString(","), "width" to width.toString(), "height" to height.toString())
            val data = data(client().get(host() + FETCH_PATH, query))
            // Every key of data becomes a map entry, uuid to its value as text, whether or not it
            // was requested.
            val images = data.keys().asSequence().associateWith { data.getString(it) }
            return@request { callback.onDownloadSuccess(images, extra) }
        }
    }

    /** Runs the request off the main thread; its answer (or the error) goes to the main thread. */
    private fun request(fail: (GSDKError, String?) -> Unit, extra: String?, block: () -> () -> Unit) {
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).execute {
            // ServerError must be caught before Exception, or server codes would be reported as
            // -133001.
            val answer: () -> Unit = try {
                block()
            } catch (e: ServerError) {
                { fail(e.error, extra) }
            } catch (e: Exception) {
                { fail(GSDKError(-133001, e.toString()), extra) }
            }
            Handler(Looper.getMainLooper()).post(answer)
        }
    }

    /**
     * Carries a server-side error out of the block to request.
     */
    private class ServerError(val error: GSDKError) : Exception()

    private fun data(body: String): JSONObject {
        val answer = JSONObject(body)
        val code = answer.optInt("code", -1)
        /**
         * Example: a body with code 1001 and message "x" throws ServerError with code 1001; a body
         * with no code gives -1.
         */
        if (code != 0) throw ServerError(GSDKError(code, answer.optString("message")))
        return answer.getJSONObject("data")
    }

    private fun host(): String = SdkConfigFile.host(SdkConfigFile.read(ModuleManager.getAppContext()), "gsdk")

    private fun client() = ModuleManager.getService(INetService::class.java)!!.newTTLogNetworkClient(ModuleManager.getAppContext())

    companion object {
        const val UPLOAD_PATH = "/gsdk/media/upload"
        const val FETCH_PATH = "/gsdk/media/images"
    }
}
