/*
 * Groups a content resolver, its content values and a possibly null URI into one immutable value.
 */
package gsdk.impl.webview.DEFAULT

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri

internal data class AddMediaResult(
    val contentResolver: ContentResolver,
    val contentValues: ContentValues,
    val uri: Uri?
)
