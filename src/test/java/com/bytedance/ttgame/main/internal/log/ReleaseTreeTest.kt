/*
 * Checks that lines logged through Timber with a ReleaseTree reach the log files with their level
 * letter, and that debug lines are dropped. ReleaseTree gets a LogCallbackForwarder as its log
 * context before it is planted, and uprootAll removes the tree before the files are read.
 */
package com.bytedance.ttgame.main.internal.log

import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.ss.android.agilelogger.a_2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReleaseTreeTest {

    @Test
    fun releaseLinesKeepTheirLevelThroughTheForwarder() {
        val app = RuntimeEnvironment.getApplication()
        ModuleManager.setAppContext(app)
        SdkCoreData.appContext = app
        LogManager.init(app)
        ReleaseTree.setALogContext(LogCallbackForwarder())
        Timber.plant(ReleaseTree())
        Timber.tag("Tree").i("info line")
        Timber.tag("Tree").e("error line")
        Timber.tag("Tree").d("debug line")
        Timber.uprootAll()
        a_2.flush()

        // listFiles is asserted non-null, and the contents of all files are joined into one text.
        val text = File(LogManager.logDirPath).listFiles()!!.joinToString("") { it.readText() }
        // The text itself is the failure message, so a miss shows what was written.
        assertTrue(text, text.contains("I/Tree: info line"))
        assertTrue(text, text.contains("E/Tree: error line"))
        // Debug lines are left out of the files.
        assertTrue(text, !text.contains("debug line"))
    }
}
