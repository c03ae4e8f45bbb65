package com.bytedance.ttgame.library.luffy.db

/** The table an entity class is stored in. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TableName(val value: String)
