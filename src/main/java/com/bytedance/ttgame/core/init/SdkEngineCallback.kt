package com.bytedance.ttgame.core.init

/**
 * The result of the device id step: code 0 with the did on success, an SDK error code and its
 * message on failure.
 */
class SdkEngineCallback {
    var did: String = ""
    var code: Int = 0
    var message: String = ""
}
