package com.bytedance.ttgame.library.boot_manager

import android.content.Context

/** What a boot task is given: the application context. */
class SubModuleContext(val context: Context)
