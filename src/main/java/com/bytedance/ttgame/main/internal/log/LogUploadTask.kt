/*
 * Runnable that LogManager.upload queues on its executor: it passes logDirPath, 0, the current
 * epoch second plus 60, a fixed label and AlogFlushCallback to tryUploadAlog, then deletes the
 * directory's .hot files.
 */
package com.bytedance.ttgame.main.internal.log

import com.bytedance.apm.alog.a_2
import java.io.File

internal object LogUploadTask: Runnable {
    override fun run() {
        a_2.tryUploadAlog(
            LogManager.logDirPath,
            0L,
            System.currentTimeMillis() / 1000 + 60,
            "gm_dev_log",
            AlogFlushCallback,
            null
        )
        // listFiles returns null when the path is not a readable directory, and the ?. chain then
        // skips deletion; a failed delete is ignored.
        File(LogManager.logDirPath).listFiles()?.filter {
            // 删除日志目录下以 .hot 结尾的文件
            it.name.endsWith(".hot")
        }?.forEach {
            it.delete()
        }
    }

}
