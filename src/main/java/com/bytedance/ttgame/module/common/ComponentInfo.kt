/*
 * Holds a component's name, Gson-mapped Android and Unity names, and version, all defaulting to
 * empty strings.
 */
package com.bytedance.ttgame.module.common

import com.google.gson.annotations.SerializedName

/**
 * 组件信息
 */
data class ComponentInfo(
    val name: String = "",
    @SerializedName("android_name") val nativeName: String = ""
) {
    /**
     * Body properties are excluded from the data class's equals, hashCode, toString and copy.
     */
    @SerializedName("unity_name") var unityName = ""
    var version = ""

    /**
     * Sets version after the primary constructor runs, while unityName stays empty.
     */
    constructor(name: String, nativeName: String, version: String) : this(name, nativeName) {
        this.version = version
    }
}
