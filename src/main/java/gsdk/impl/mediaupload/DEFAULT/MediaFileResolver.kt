package gsdk.impl.mediaupload.DEFAULT

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * A local file path for a picked image: a file URI's own path; a content URI's content is copied
 * into the cache ("media_access/<name>"). Null when the content can't be read.
 */
object MediaFileResolver {

    fun getFilePath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        return try {
            var name = uri.lastPathSegment?.substringAfterLast('/') ?: "image"
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0).substringAfterLast('/').takeIf { n -> n.isNotEmpty() && n != "." && n != ".." } ?: name
            }
            val file = File(File(context.cacheDir, "media_access").apply { mkdirs() }, name)
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
