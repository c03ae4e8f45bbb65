/*
 * Downloads an image URL into a file and reports the outcome on the main thread. saveImage picks
 * the folder on the calling thread, copies the URL's stream on a scheduler executor, then posts
 * the toast and the SaveCallback to the main looper. Any exception during the download is logged
 * and reported as failure with a null file.
 */
package gsdk.impl.webview.DEFAULT

import android.app.Activity
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.module.webview.R
import com.bytedance.ttgame.module.webview.WebViewService
import java.io.File
import java.net.URL

/**
 * Downloads an image into the app's pictures folder in the background and reports on the main
 * thread; showToast also tells the user.
 */
object ImageSaver {

    fun interface SaveCallback {
        fun onResult(success: Boolean, image: File?)
    }

    @JvmStatic
    fun saveImage(activity: Activity, url: String, showToast: Boolean, callback: SaveCallback) {
        // getExternalFilesDir gives null when shared storage is unavailable, and the app's
        // internal files folder is used then.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        SchedulerService.getInstance().getExecutor(2).execute {
            val image = try {
                // The name is the last path segment without its query, prefixed by the current
                // time. For example, ".../a/cat.png?x=1" gives "<millis>_cat.png", and a URL that
                // ends in "/" gives "<millis>_image".
                val name = url.substringAfterLast('/').substringBefore('?').ifEmpty { "image" }
                val file = File(dir, "${System.currentTimeMillis()}_$name")
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                file
            } catch (e: Exception) {
                WebViewService.logUtil?.w("saveImage", "save failed: $e")
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (showToast) {
                    Toast.makeText(activity, if (image != null) R.string.gsdk_webview_image_saved else R.string.gsdk_webview_image_save_failed,
                        Toast.LENGTH_SHORT).show()
                }
                callback.onResult(image != null, image)
            }
        }
    }
}
