package com.bytedance.ttgame.module.push.api

/**
 * deepLink跳转和扩展参数的配置
 */
data class PushInfo(val openUrl: String?, val ext: String?)
