// Stands in for the image cropper library (com.canhub.cropper): its contract, options and a crop activity that cuts the centre of the image to the aspect ratio.
package com.canhub.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import java.io.File

/** The crop to make: the image, the background colour, the aspect ratio, the output format. */
class CropImageContractOptions(val uri: Uri?) {
    var backgroundColor = 0
    var aspectRatioX = 1
    var aspectRatioY = 1
    var outputCompressFormat = Bitmap.CompressFormat.JPEG

    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

    fun setAspectRatio(x: Int, y: Int) = apply { aspectRatioX = x; aspectRatioY = y }

    fun setOutputCompressFormat(format: Bitmap.CompressFormat) = apply { outputCompressFormat = format }
}

fun options(uri: Uri?, builder: CropImageContractOptions.() -> Unit = {}): CropImageContractOptions =
    CropImageContractOptions(uri).apply(builder)

/** The cropped image's URI, or null when the crop failed or was cancelled. */
class CropResult(val uriContent: Uri?) {
    val isSuccessful: Boolean get() = uriContent != null
}

class CropImageContract : ActivityResultContract<CropImageContractOptions, CropResult>() {
    override fun createIntent(context: Context, input: CropImageContractOptions): Intent =
        Intent(context, CropImageActivity::class.java).setData(input.uri)
            .putExtra("aspect_x", input.aspectRatioX).putExtra("aspect_y", input.aspectRatioY)
            .putExtra("format", input.outputCompressFormat.name)

    override fun parseResult(resultCode: Int, intent: Intent?): CropResult =
        CropResult(if (resultCode == Activity.RESULT_OK) intent?.data else null)
}

/** Cuts the largest centred part of the image with the aspect ratio and writes it to the cache; no UI. */
class CropImageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val source = contentResolver.openInputStream(intent.data!!)!!.use { BitmapFactory.decodeStream(it) }!!
            val ax = intent.getIntExtra("aspect_x", 1).coerceAtLeast(1)
            val ay = intent.getIntExtra("aspect_y", 1).coerceAtLeast(1)
            val w = minOf(source.width, source.height * ax / ay).coerceAtLeast(1)
            val h = minOf(source.height, source.width * ay / ax).coerceAtLeast(1)
            val cropped = Bitmap.createBitmap(source, (source.width - w) / 2, (source.height - h) / 2, w, h)
            val format = Bitmap.CompressFormat.valueOf(intent.getStringExtra("format") ?: "JPEG")
            val file = File(cacheDir, "cropped_${System.currentTimeMillis()}." + if (format == Bitmap.CompressFormat.PNG) "png" else "jpg")
            file.outputStream().use { cropped.compress(format, 90, it) }
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        } catch (e: Exception) {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
