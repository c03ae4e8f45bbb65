/*
 * Claims SQLite exceptions from non-main threads when external storage reports no free space, so
 * database failures on a full disk are absorbed instead of propagated. The checks run in order:
 * type, thread name, storage, then subclass. For the three storage-related subclasses, the thread
 * and throwable are handed to the listener on a scheduler executor.
 */
package gsdk.impl.main.DEFAULT

import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteFullException
import com.bytedance.platform.godzilla.plugin.e
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.sdk.module.utils.DeviceInfo

/**
 * 数据库相关异常的拦截插件, 用于拦截 [SQLiteCantOpenDatabaseException] / [SQLiteFullException] / [SQLiteDiskIOException], 兜底对存储空间小数据库文件打不开的情况,
 * 监听到这些异常后, 通知上层
 */
class DatabaseExceptionPlugin(private val listener: ExceptionListener?) : e() {

    fun interface ExceptionListener {
        fun onException(thread: Thread, throwable: Throwable)
    }

    override fun getName(): String {
        return "DatabaseExceptionPlugin"
    }

    /**
     * Returns true only for SQLiteFullException, SQLiteCantOpenDatabaseException or
     * SQLiteDiskIOException thrown off the main thread while available external storage is 0 or
     * less. Any other case returns false.
     */
    override fun consumeUncaughtException(thread: Thread, throwable: Throwable): Boolean {
        // 过滤不是 sqlite 相关异常的错误
        if (throwable !is SQLiteException) {
            return false
        }

        // 如果是在主线程抛出的错误, 不要 catch 住
        if ("main" == thread.name) {
            return false
        }

        // 外部存储空间未满时, 这里不处理
        if (DeviceInfo.getAvailableExternalStorageSize() > 0L) {
            return false
        }

        // 存储空间不足或数据库文件打不开相关的异常, 这里拦截并交由上层处理后续操作
        val ignore = throwable is SQLiteFullException ||
                throwable is SQLiteCantOpenDatabaseException ||
                throwable is SQLiteDiskIOException

        if (ignore && listener != null) {
            // The listener runs asynchronously on executor 3, so it may run after this method
            // returns. With a null listener, matching exceptions still return true.
            SchedulerService.getInstance().getExecutor(3).execute {
                listener.onException(thread, throwable)
            }
        }

        return ignore
    }

    override fun shouldEnableOpt(): Boolean {
        return true
    }

}
