/*
 * Gets an image from the gallery or the camera, optionally crops it, and reports a file path back
 * through a ResultReceiver passed in the launching intent. onCreate reads the source type and crop
 * settings and starts one launcher. Each launcher callback either passes the image URI to the crop
 * launcher or sends the path and finishes. Gallery replies use code 604, camera replies 603 and
 * crop replies 203, with an empty bundle on cancel or failure. The settings, photoUri and filePath
 * are kept in the instance state, so a result that arrives after recreation still finds them.
 */
package com.bytedance.ttgame.module.mediaupload

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ResultReceiver
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.options
import gsdk.impl.mediaupload.DEFAULT.MediaFileResolver
import gsdk.impl.mediaupload.DEFAULT.UploadEventReporter
import java.io.File
import java.io.IOException
import kotlin.random.Random
import timber.log.Timber

class MediaAccessActivity : ComponentActivity() {

    companion object {
        const val EXTRA_RESULT_RECEIVER = "result_receiver"
        const val EXTRA_SOURCE_TYPE = "source_type"

        const val EXTRA_NEED_CROP = "need_crop"
        const val EXTRA_ASPECT_X = "aspect_x"
        const val EXTRA_ASPECT_Y = "aspect_y"

        /**
         * Source type values; any other value matches the empty else branch in onCreate, so
         * nothing is launched and no reply is sent.
         */
        const val GALLERY_PICK = 1
        const val CAMERA_CAPTURE = 2

        /**
         * Passed only to UploadEventReporter; the receiver never gets this code.
         */
        const val MEDIA_ACCESS_CANCEL = -180011
        const val EXTRA_FILE_PATH = "file_path"
    }

    private var resultReceiver: ResultReceiver? = null
    private var needCrop: Boolean = true
    /**
     * onCreate sets both on every path, and every reader falls back to 1 anyway.
     */
    private var aspectX: Int? = null
    private var aspectY: Int? = null

    private var photoUri: Uri? = null
    /**
     * Set by createImageFile for camera capture, or by the resolver for an uncropped gallery pick.
     */
    private var filePath: String? = null

    /**
     * Built when the activity is constructed, and getService!! throws if the service is missing.
     * getUriForFile fails unless a FileProvider is declared with exactly this authority.
     */
    private val authority =
        ModuleManager.getService(IMainInternalService::class.java)!!.appContext.packageName + ".mediafileprovider"

    /**
     * Adds read and write grant flags to the intent the base contract builds; the three subclasses
     * differ only in the contract they extend.
     */
    class OpenDocumentWithWriteAccess : ActivityResultContracts.OpenDocument() {
        override fun createIntent(context: Context, input: Array<String>): Intent {
            val intent = super.createIntent(context, input)
            return intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    class GetContentWithWriteAccess : ActivityResultContracts.GetContent() {
        override fun createIntent(context: Context, input: String): Intent {
            val intent = super.createIntent(context, input)
            return intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    class TakePictureWithWriteAccess : ActivityResultContracts.TakePicture() {
        override fun createIntent(context: Context, input: Uri): Intent {
            val intent = super.createIntent(context, input)
            return intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val openDocumentLauncher =
        registerForActivityResult(OpenDocumentWithWriteAccess()) { result ->
            val resultData = Bundle()
            if (result != null) {
                UploadEventReporter.report("upload_pic_click_phone_photo_lib", true, 0, "")
                if (needCrop) {
                    startCrop(result)
                } else {
                    filePath = MediaFileResolver.getFilePath(this, result)
                    if (filePath != null) {
                        resultData.putString(EXTRA_FILE_PATH, filePath)
                    }
                    // A pick and a cancel both send 604, so the caller tells them apart only by
                    // whether EXTRA_FILE_PATH is present; a null resolver result also leaves it
                    // out.
                    resultReceiver!!.send(604, resultData)
                    finish()
                }
            } else {
                val errMsg = resources.getString(R.string.gsdk_mediaupload_media_access_cancel)
                UploadEventReporter.report("upload_pic_click_phone_photo_lib", false, MEDIA_ACCESS_CANCEL, errMsg)
                // 用户主动取消
                resultReceiver!!.send(604, resultData)
                finish()
            }
        }

    /**
     * Same handling as openDocumentLauncher; used only below KitKat.
     */
    private val getContentLauncher =
        registerForActivityResult(GetContentWithWriteAccess()) { result: Uri? ->
            val resultData = Bundle()
            if (result != null) {
                UploadEventReporter.report("upload_pic_click_phone_photo_lib", true, 0, "")
                if (needCrop) {
                    startCrop(result)
                } else {
                    filePath = MediaFileResolver.getFilePath(this, result)
                    if (filePath != null) {
                        resultData.putString(EXTRA_FILE_PATH, filePath)
                    }
                    resultReceiver!!.send(604, resultData)
                    finish()
                }
            } else {
                val errMsg = resources.getString(R.string.gsdk_mediaupload_media_access_cancel)
                UploadEventReporter.report("upload_pic_click_phone_photo_lib", false, MEDIA_ACCESS_CANCEL, errMsg)
                // 用户主动取消
                resultReceiver!!.send(604, resultData)
                finish()
            }
        }

    private val takePictureLauncher =
        registerForActivityResult(TakePictureWithWriteAccess()) { success: Boolean ->
            val resultData = Bundle()
            // photoUri and filePath are set in startCameraCapture and are restored from the
            // instance state if the activity is recreated while the camera is open.
            if (success && photoUri != null) {
                UploadEventReporter.report("upload_pic_click_phone_shoot", true, 0, "")
                if (needCrop) {
                    // A camera photo that goes through cropping is answered with 203 by
                    // cropImageLauncher, not 603.
                    startCrop(photoUri!!)
                } else {
                    // Here filePath is the temp file from createImageFile, not a path resolved
                    // from the URI.
                    if (filePath != null) {
                        resultData.putString(EXTRA_FILE_PATH, filePath)
                    }
                    resultReceiver!!.send(603, resultData)
                    finish()
                }
            } else {
                val errMsg = resources.getString(R.string.gsdk_mediaupload_media_access_cancel)
                UploadEventReporter.report("upload_pic_click_phone_shoot", false, MEDIA_ACCESS_CANCEL, errMsg)
                // 用户取消
                resultReceiver!!.send(603, resultData)
                finish()
            }
        }

    private val cropImageLauncher =
        registerForActivityResult(CropImageContract()) { result ->
            val resultData = Bundle()
            // On failure or cancel the bundle stays empty; a successful result is assumed to carry
            // uriContent.
            if (result.isSuccessful) {
                resultData.putString(
                    EXTRA_FILE_PATH,
                    MediaFileResolver.getFilePath(
                        this,
                        result.uriContent!!
                    )
                )
            }
            // Always 203, whichever source the image came from.
            resultReceiver!!.send(203, resultData)
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation no picker is started again; the pending result is delivered to the
        // launchers registered by the new instance.
        if (savedInstanceState == null) {
            resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER)
            needCrop = intent.getBooleanExtra(EXTRA_NEED_CROP, true)

            // Missing extras give 1 and 1, a square crop.
            aspectX = intent.getIntExtra(EXTRA_ASPECT_X, 1)
            aspectY = intent.getIntExtra(EXTRA_ASPECT_Y, 1)

            // With no source extra, the gallery is used.
            when (intent.getIntExtra(EXTRA_SOURCE_TYPE, GALLERY_PICK)) {
                GALLERY_PICK -> startGalleryPick()
                CAMERA_CAPTURE -> startCameraCapture()
                else -> {}
            }
        } else {
            // The receiver, crop settings and pending photo location are restored.
            resultReceiver = savedInstanceState.getParcelable(EXTRA_RESULT_RECEIVER)
            needCrop = savedInstanceState.getBoolean(EXTRA_NEED_CROP, true)
            aspectX = savedInstanceState.getInt(EXTRA_ASPECT_X, 1)
            aspectY = savedInstanceState.getInt(EXTRA_ASPECT_Y, 1)
            // "photo_uri" is a literal key and must match the one in onSaveInstanceState.
            photoUri = savedInstanceState.getParcelable("photo_uri")
            filePath = savedInstanceState.getString(EXTRA_FILE_PATH)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_RESULT_RECEIVER, resultReceiver)
        outState.putBoolean(EXTRA_NEED_CROP, needCrop)
        // A null aspect is saved as 1, matching the fallback in startCrop.
        outState.putInt(EXTRA_ASPECT_X, aspectX ?: 1)
        outState.putInt(EXTRA_ASPECT_Y, aspectY ?: 1)
        outState.putParcelable("photo_uri", photoUri)
        outState.putString(EXTRA_FILE_PATH, filePath)
    }

    private fun startGalleryPick() {
        try {
            // OpenDocument on API 19+, GetContent below
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                // If no activity handles the intent, launch throws and the catch below handles it.
                openDocumentLauncher.launch(arrayOf("image/*"))
            else
                getContentLauncher.launch("image/*")
        } catch (e: Exception) {
            // A failed launch is answered like a cancel: 604 with an empty bundle, then finish.
            Timber.tag("{gsdk_mediaupload}").w(e.localizedMessage)

            resultReceiver!!.send(604, Bundle())
            finish()
        }
    }

    private fun startCameraCapture() {
        // createTempFile can throw IOException, which ends the flow with an empty 603 reply.
        val photoFile: File? = try {
            createImageFile("jpg")
        } catch (e: IOException) {
            Timber.tag("{gsdk_mediaupload}").w(e.localizedMessage)

            resultReceiver!!.send(603, Bundle())
            finish()
            return
        }

        if (photoFile == null) {
            Timber.tag("{gsdk_mediaupload}").w("file create fail")

            resultReceiver!!.send(603, Bundle())
            finish()
            return
        }

        photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, authority, photoFile)
        } else {
            Uri.fromFile(photoFile)
        }

        try {
            // The camera writes the photo into photoUri; the callback only gets a success flag.
            takePictureLauncher.launch(photoUri)
        } catch (e: Exception) {
            // This is reached when no camera app can handle the intent.
            Timber.tag("{gsdk_mediaupload}").w("no activity found for camera")

            resultReceiver!!.send(603, Bundle())
            finish()
            return
        }
    }

    private fun startCrop(uri: Uri?) {
        cropImageLauncher.launch(
            options(uri) {
                // Transparent background, the requested aspect ratio and PNG output.
                setBackgroundColor(Color.argb(0, 0, 0, 0))
                setAspectRatio(aspectX ?: 1, aspectY ?: 1)
                setOutputCompressFormat(Bitmap.CompressFormat.PNG)
            }
        )
    }

    @Throws(IOException::class)
    private fun createImageFile(fileTail: String): File {
        /* 时间戳 + 随机数 */
        val imageFileName = "${System.currentTimeMillis()}${Random.nextInt(9999)}"

        // getExternalFilesDir can return null when storage is unavailable; createTempFile then
        // falls back to the default temp directory.
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        // createTempFile adds its own random characters between prefix and suffix, so two calls in
        // the same millisecond still get distinct files.
        return File.createTempFile(
            imageFileName, /* prefix */
            ".$fileTail", /* suffix */
            storageDir /* directory */
        ).apply {
            // 保存绝对路径
            filePath = absolutePath
        }
    }
}
