/*
 * Holds the push module's start-up settings as a value that can only be made through its nested
 * Builder. Callers create a Builder with the app name, chain the optional setters, then call
 * build. The constructor's init block copies each Builder value once. After that, every property
 * is read-only from outside because all setters are private.
 */
package com.bytedance.ttgame.module.push.api

import android.text.TextUtils
import org.json.JSONArray

/**
 * 用于配置push模块初始化所需的参数
 */
class PushConfig private constructor(builder: Builder) {

    var appLogChannel: String = ""
        private set
    var pushAid: Int = 0
        private set
    var channelId: String? = null
        private set
    var channelName: String? = null
        private set
    /*** 拉活黑名单列表，可以为空*/
    var blackList: String = ""
        private set
    var appName: String = ""
        private set
    var appOverseaHost: String = ""
        private set
    var appDomesticHost: String = ""
        private set
    var redBadgeShow: Boolean = false
        private set
    var redMaxShowTime: Int = 0
        private set
    var redStrategy: String = ""
        private set

    /**
     * Runs after the property initializers, so the defaults declared above are always replaced by
     * the Builder's current values; later changes to the same Builder do not reach this instance.
     */
    init {
        appLogChannel = builder.applogChannel
        pushAid = builder.pushAid
        channelId = builder.channelId
        channelName = builder.channelName
        // Stores the JSON text of the array, so a Builder that never received a valid list yields
        // the text of an empty JSON array, "[]".
        blackList = builder.blackList.toString()
        appName = builder.pushAppName
        appOverseaHost = builder.appOverseaHost
        appDomesticHost = builder.appDomesticHost
        redBadgeShow = builder.redBadgeShow
        redMaxShowTime = builder.redMaxShowTime
        redStrategy = builder.redStrategy
    }

    /**
     * Prints all eleven settings, hosts and black list included, for logging.
     */
    override fun toString(): String {
        return "PushConfig(appLogChannel='$appLogChannel', pushAid=$pushAid, channelId=$channelId, " +
                "channelName=$channelName, blackList='$blackList', appName='$appName', " +
                "appOverseaHost='$appOverseaHost',appDomesticHost='$appDomesticHost', redBadgeShow=$redBadgeShow, " +
                "redMaxShowTime=$redMaxShowTime, redStrategy='$redStrategy')"
    }

    /**
     * PushConfig的构建器
     */
    class Builder(val pushAppName: String) {

        /**
         * Builder-side values start with the same defaults as PushConfig and change only through
         * the fluent methods below, each of which returns this so calls can be chained.
         */
        var applogChannel: String = ""
            private set
        var pushAid: Int = 0
            private set
        var channelName: String? = null
            private set
        var channelId: String? = null
            private set
        /**
         * Kept as a parsed array until build turns it back into text.
         */
        var blackList: JSONArray = JSONArray()
            private set
        var appOverseaHost: String = ""
            private set
        var appDomesticHost: String = ""
            private set
        var redBadgeShow: Boolean = false
            private set
        var redMaxShowTime: Int = 0
            private set
        var redStrategy: String = ""
            private set

        fun applogChannel(channel: String): Builder {
            this.applogChannel = channel
            return this
        }

        fun pushAid(aid: Int): Builder {
            this.pushAid = aid
            return this
        }

        /**
         * Unlike the host and strategy setters, the channel name and id keep a null as null.
         */
        fun pushChannelName(name: String?): Builder {
            this.channelName = name
            return this
        }

        fun pushChannelId(id: String?): Builder {
            this.channelId = id
            return this
        }

        /**
         * 可选，拉活黑名单
         */
        fun awakenBlackList(list: String?): Builder {
            // Null or empty input leaves any earlier list in place.
            if (TextUtils.isEmpty(list)) {
                return this
            }
            // Text that is not a JSON array makes JSONArray throw; the error is only printed and
            // the previous list is kept, so a bad value never stops the build. For example, ["a"]
            // is stored while a,b is dropped.
            try {
                blackList = JSONArray(list!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }

        fun setAppOverseaHost(host: String?): Builder {
            // Null becomes an empty string, so the config field is never null.
            this.appOverseaHost = host ?: ""
            return this
        }

        fun setAppDomesticHost(host: String?): Builder {
            this.appDomesticHost = host ?: ""
            return this
        }

        fun showRedBadge(show: Boolean): Builder {
            this.redBadgeShow = show
            return this
        }

        fun showRedTime(time: Int): Builder {
            this.redMaxShowTime = time
            return this
        }

        fun setRedBadgeStrategy(strategy: String?): Builder {
            this.redStrategy = strategy ?: ""
            return this
        }

        /**
         * Can be called more than once; each call yields a new PushConfig holding the values set
         * so far.
         */
        fun build(): PushConfig {
            return PushConfig(this)
        }

    }
}
