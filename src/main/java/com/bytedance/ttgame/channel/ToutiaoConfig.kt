package com.bytedance.ttgame.channel

/**
 * The channel config as the account module reads it (made from the config file's
 * "channel_config" by field name).
 */
class ToutiaoConfig {
    var app_id: String? = null
}
