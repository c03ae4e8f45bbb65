package com.bytedance.ttgame.library.luffy.db

/** The field whose value keys an entity in its table. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
