/*
 * Kotlin top-level wrappers that return FlavorUtilKt's flavour answers unchanged.
 */
@file:JvmName("FlavorUtil")

package com.bytedance.ttgame.framework.module.util

fun isCnFlavor(): Boolean = FlavorUtilKt.isCnFlavor()

fun isI18nFlavor(): Boolean = FlavorUtilKt.isI18nFlavor()
