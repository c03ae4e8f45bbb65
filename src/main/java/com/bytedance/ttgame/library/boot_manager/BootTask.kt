package com.bytedance.ttgame.library.boot_manager

/** One module's start-up work, run by BootManager when its trigger fires. */
abstract class BootTask(val context: SubModuleContext) {
    abstract fun init()
}
