/*
 * Forwards account-switch and login-failure events to AccountEventReporter, wrapping each call
 * between ModuleApiMonitor.onApiEnter and onApiExit. Each of the three methods gives the monitor
 * the same six values on entry and exit: a module tag, the IAppLogTransfer interface name, this
 * class's name, the method name, an array of parameter type names and the return type name. The
 * monitor is held per service object, so two AppLogTransferService objects report through separate
 * monitors.
 */
package com.bytedance.ttgame.sdk.module.account

import com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor

import gsdk.impl.account.toutiao.AccountEventReporter

class AppLogTransferService : IAppLogTransfer {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * No arguments, so the parameter-type array is empty and the return type is given as "void".
     */
    override fun sendSwitchLoginBegin() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer","com.bytedance.ttgame.sdk.module.account.AppLogTransferService","sendSwitchLoginBegin", arrayOf(),"void")
        // If the reporter throws, the onApiExit call below is not reached because there is no
        // try/finally.
        AccountEventReporter.onSwitchLoginBegin()
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer","com.bytedance.ttgame.sdk.module.account.AppLogTransferService","sendSwitchLoginBegin", arrayOf(),"void")
    }

    /**
     * The Kotlin Boolean is described to the monitor by its Java primitive name "boolean"; result
     * is passed on unchanged.
     */
    override fun sendSwitchLoginCheckResult(result: Boolean) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer","com.bytedance.ttgame.sdk.module.account.AppLogTransferService","sendSwitchLoginCheckResult", arrayOf("boolean"),"void")
        AccountEventReporter.onSwitchLoginCheckResult(result)
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer","com.bytedance.ttgame.sdk.module.account.AppLogTransferService","sendSwitchLoginCheckResult", arrayOf("boolean"),"void")
    }

    override fun sendLoginFail(
        loginWay: String?, errorGCode: String?, errorCode: Int,
        errorMessage: String?, extraMessage: String?, logId: String?, loginType: String?
    ) {
        // The type array lists the seven parameters in declaration order, so errorCode at index 2
        // is "int" and the other six are "java.lang.String"; the nullable strings reach the
        // reporter as given, null included.
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer","com.bytedance.ttgame.sdk.module.account.AppLogTransferService","sendLoginFail", arrayOf("java.lang.String","java.lang.String","int","java.lang.String","java.lang.String","java.lang.String","java.lang.String"),"void")
        AccountEventReporter.onLoginFail(loginWay, errorGCode, errorCode, errorMessage, extraMessage, logId, loginType)
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer","com.bytedance.ttgame.sdk.module.account.AppLogTransferService","sendLoginFail", arrayOf("java.lang.String","java.lang.String","int","java.lang.String","java.lang.String","java.lang.String","java.lang.String"),"void")
    }


}
