package com.bytedance.ttgame.channel

/**
 * The channel config as the account module reads it (made from the config file's
 * "channel_config" by field name). It has no field: nothing reads one.
 */
class ToutiaoConfig
