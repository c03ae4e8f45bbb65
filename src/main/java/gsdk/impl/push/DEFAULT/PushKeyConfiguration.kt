package gsdk.impl.push.DEFAULT

import android.content.Context

/**
 * The keys of the third-party push channels, read from the app's string resources by name (the
 * Google one is google_api_key); "" where the app has none.
 */
class PushKeyConfiguration(private val context: Context) : com.bytedance.push.interfaze.PushKeys {
    override fun getKey(name: String): String {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }
}
