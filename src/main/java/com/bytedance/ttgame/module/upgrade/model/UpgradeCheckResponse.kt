package com.bytedance.ttgame.module.upgrade.model

/**
 * The upgrade server's answer: code 0 with data when an upgrade is found, code 0 without data
 * when none is needed, any other code on failure.
 */
class UpgradeCheckResponse(
    val code: Int,
    val message: String?,
    val data: Data?
) {
    /** The upgrade found; forceUpdate and antiHijacking are 1 for yes. */
    class Data(
        var channelId: String?,
        val url: String?,
        val bakUrl: String?,
        val urlType: Int,
        val text: String?,
        val forceUpdate: Int,
        val forceUpdateType: Int,
        val version: String?,
        val minVersion: String?,
        val maxVersion: String?,
        val antiHijacking: Int
    )
}
