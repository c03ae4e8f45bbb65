package com.bytedance.ttgame.module.upgrade.api.model

/**
 * An upgrade the check found: where to get it (url, or bakUrl as a fallback), the text to show,
 * whether it is forced, and the versions it applies to.
 */
data class UpgradeCheckResult(
    val channelId: String?,
    val url: String?,
    val bakUrl: String?,
    val urlType: Int,
    val text: String?,
    val forceUpdate: Boolean,
    val forceUpdateType: Int,
    val version: String?,
    val minVersion: String?,
    val maxVersion: String?,
    val antiHijacking: Boolean
)
