package com.bytedance.ttgame.module.push.api

import com.bytedance.ttgame.framework.module.spi.IModuleApi
import java.util.Calendar

/**
 * 推送的接口
 */
interface IPushService : IModuleApi {

    /**
     * Parameters are non-null except each add method's identifier and pushInfo; a null or empty
     * identifier is replaced by a generated one, handed to the callback.
     */
    fun addPushCallback(callback: IPushCallback)

    /**
     * AddLocalNotification after a delay (cannot be repeated)
     * @param title 推送的标题
     * @param body 推送内容
     * @param timeInterval 多久之后送达
     * @param identifier 推送的唯一标识符
     */
    fun addLocalNotification(
        title: String,
        body: String,
        timeInterval: Long,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    )

    /**
     * AddLocalNotification at the given time
     * @param title 推送的标题
     * @param body 推送内容
     * @param calendar 在什么时候发送推送消息
     * @param identifier 推送的唯一标识符
     */
    fun addLocalNotification(
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    )

    /**
     * AddRepeatLocalNotification (repeats every timeInterval)
     * @param title 推送的标题
     * @param body 推送内容
     * @param timeInterval 多久执行一次
     * @param identifier 推送的唯一标识符
     */
    fun addRepeatLocalNotification(
        title: String,
        body: String,
        timeInterval: Long,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    )

    /**
     * AddRepeatWeekLocalNotification (repetitive weekly)
     * @param title 推送的标题
     * @param body 推送内容
     * @param calendar 在什么时候发送推送消息
     * @param identifier 推送的唯一标识符
     */
    fun addRepeatWeekLocalNotification(
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    )

    /**
     * AddRepeatMonthLocalNotification (monthly repetition)
     * @param type 每月重复的方式
     * @param title 推送的标题
     * @param body 推送内容
     * @param calendar 在什么时候发送推送消息
     * @param identifier 推送的唯一标识符
     */
    fun addRepeatMonthLocalNotification(
        type: Int,
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    )

    /**
     * AddRepeatDayLocalNotification (daily repetition)
     * @param title 推送的标题
     * @param body 推送内容
     * @param calendar 在什么时候发送推送消息
     * @param identifier 推送的唯一标识符
     */
    fun addRepeatDayLocalNotification(
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    )

    /**
     * Takes the identifier passed to one of the add methods above; for the repeating variants
     * this, or removing all, is the only shown way to stop further deliveries.
     */
    fun removeLocalNotification(identifier: String)
    /**
     * Needs no identifier, so it also cancels repeating notifications whose identifier was not
     * kept.
     */
    fun removeAllLocalNotification()
}
