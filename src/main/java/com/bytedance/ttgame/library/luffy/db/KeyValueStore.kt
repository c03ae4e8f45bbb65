package com.bytedance.ttgame.library.luffy.db

import com.bytedance.ttgame.library.module_manager.ModuleManager
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Byte values in tables on the device: one directory per table under the app's files, one file
 * per key.
 */
object KeyValueStore {

    private fun table(table: String): File {
        val context = ModuleManager.getAppContext() ?: throw IllegalStateException("no app context")
        return File(File(context.filesDir, "luffy"), URLEncoder.encode(table, "UTF-8"))
    }

    @Synchronized
    fun putBytes(table: String, key: String, value: ByteArray) {
        val dir = table(table)
        dir.mkdirs()
        val tmp = File(dir, ".tmp")
        tmp.writeBytes(value)
        tmp.renameTo(File(dir, URLEncoder.encode(key, "UTF-8")))
    }

    @Synchronized
    fun remove(table: String, key: String) {
        File(table(table), URLEncoder.encode(key, "UTF-8")).delete()
    }

    /** Every key of the table with its bytes. */
    @Synchronized
    fun getAll(table: String): Map<String, Any> {
        val files = table(table).listFiles() ?: return emptyMap()
        return files.filter { !it.name.startsWith(".") }
            .associate { URLDecoder.decode(it.name, "UTF-8") to it.readBytes() }
    }
}
