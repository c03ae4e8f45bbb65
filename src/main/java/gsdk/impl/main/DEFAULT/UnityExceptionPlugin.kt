/*
 * Swallows uncaught exceptions that match either two built-in patterns or a crash portrait
 * supplied by the ConfigFetcher. The built-in cases are checked first. Each portrait is then
 * filtered on app version, update version, OS level, thread, process, message and exception class,
 * and finally on class and method against the stack trace. A hit is logged and reported through
 * the fetcher before returning true.
 */
package gsdk.impl.main.DEFAULT

import android.os.Build
import android.text.TextUtils
import android.view.WindowManager
import com.bytedance.platform.godzilla.common.f
import com.bytedance.platform.godzilla.common.k
import com.bytedance.platform.godzilla.plugin.e
import java.util.concurrent.TimeoutException

/**
 * processName is compared with each portrait's process_name, and configFetcher must be non-null,
 * which init enforces.
 */
class UnityExceptionPlugin constructor(private val configFetcher: ConfigFetcher?, private val processName: String) : e() {

    override fun getName(): String {
        return "UnityExceptionPlugin"
    }

    init {
        if (configFetcher == null) {
            throw IllegalArgumentException("mConfigFetcher can not be null.")
        }
    }

    override fun consumeUncaughtException(t: Thread?, e: Throwable?): Boolean {
        var exception: Throwable? = e
        if (configFetcher == null) {
            return false
        }
        // For an Error, the message, class and stack checks below use its cause when it has one;
        // the built-in cases still see the original.
        if (e is Error) {
            exception = e.cause ?: e
        }
        if (matchesKnownCase(t, e)) {
            return true
        }
        // Portraits are fetched on every call. An empty list means only the built-in cases can be
        // consumed.
        val apps = configFetcher.getCrashPortraits()
        if (apps == null || apps.isEmpty()) {
            return false
        }

        val appVersion = configFetcher.getAppVersion()
        val updateVersion = configFetcher.getUpdateVersion()
        val osVersion = Build.VERSION.SDK_INT
        // The thread must be non-null from here on; only matchesKnownCase tolerates a null thread.
        val threadName = t!!.name
        val currentProcess = processName

        for (i in apps) {
            // Each filter applies only when the portrait sets that field: empty strings and
            // non-positive numbers match anything, and string fields compare ignoring case.
            if (!TextUtils.isEmpty(i.appVersion) && !i.appVersion.equals(appVersion, ignoreCase = true)) {
                continue
            }
            if (i.updateVersion > 0 && i.updateVersion != updateVersion) {
                continue
            }
            if (i.osVersion > 0 && osVersion != i.osVersion) {
                continue
            }
            if (!TextUtils.isEmpty(i.threadName) && !i.threadName.equals(threadName, ignoreCase = true)) {
                continue
            }
            if (!TextUtils.isEmpty(i.processName) && !i.processName.equals(currentProcess, ignoreCase = true)) {
                continue
            }
            if (!TextUtils.isEmpty(i.detailMessage) && !i.detailMessage.equals(exception!!.message, ignoreCase = true)) {
                continue
            }
            if (!TextUtils.isEmpty(i.throwableClassName) && !i.throwableClassName.equals(exception!!.javaClass.name, ignoreCase = true)) {
                continue
            }

            // A portrait with neither class nor method is a hit once the filters above pass. A
            // portrait with only one of them logs a note and still checks the stack, where the
            // empty field matches any frame.
            if (TextUtils.isEmpty(i.clazzName) && TextUtils.isEmpty(i.methodName)) {
                k.e(name, "Hit crash,$i")
                configFetcher.reportCrash(i)
                return true
            } else if (TextUtils.isEmpty(i.clazzName) || TextUtils.isEmpty(i.methodName)) {
                k.e(name, "${i.clazzName}.${i.methodName} does not match.")
            }

            // Returns on the first frame whose class and method both match; if no frame matches,
            // the next portrait is tried.
            for (stackTraceElement in exception!!.stackTrace) {
                if (!TextUtils.isEmpty(i.clazzName) && !i.clazzName.equals(stackTraceElement.className, ignoreCase = true)) {
                    continue
                }
                if (!TextUtils.isEmpty(i.methodName) && !i.methodName.equals(stackTraceElement.methodName, ignoreCase = true)) {
                    continue
                }
                k.e(name, "Hit crash,$i")
                configFetcher.reportCrash(i)
                return true
            }
        }
        return false
    }

    /**
     * Recognizes a TimeoutException on FinalizerWatchdogDaemon, and a BadTokenException on API 24
     * or 25 with a Toast$TN.handleShow frame. It receives the original throwable, not an Error's
     * cause. Failures while checking are logged and count as no match.
     */
    private fun matchesKnownCase(thread: Thread?, e: Throwable?): Boolean {
        if (thread != null && e != null) {
            try {
                if (thread.name == "FinalizerWatchdogDaemon" && e is TimeoutException) {
                    k.e(name, "Hit LiteTimeout case, fix it")
                    return true
                }
                if (e is WindowManager.BadTokenException && (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25)) {
                    val stackTrace = e.stackTrace
                    for (stackTraceElement in stackTrace) {
                        if (stackTraceElement != null && "android.widget.Toast\$TN" == stackTraceElement.className
                            && "handleShow" == stackTraceElement.methodName) {
                            k.e(name, "Hit ToastBadToken case ,fix it.")
                            return true
                        }
                    }
                }
            } catch (throwable: Throwable) {
                k.e(name, "hitDefaultPlugin failed, $throwable")
            }
        }
        return false
    }

    override fun shouldEnableOpt(): Boolean {
        return true
    }

    /**
     * Supplies portraits, hit reporting and version values to the plugin;
     * ConfigFetcherHelper.ConfigFetcherImpl is one implementation.
     */
    interface ConfigFetcher {
        fun getCrashPortraits(): List<f>
        fun reportCrash(crashPortrait: f)
        fun getAppVersion(): String
        fun getUpdateVersion(): Int
    }

}
