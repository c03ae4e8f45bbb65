/*
 * Implements ITTAccountInternalApi by delegating to helpers: user info is stored on and read from
 * AccountResponseManager.getInstance(), and the three init methods hand a Context to
 * SharedPrefsHelper, AccountServiceHolder and AccountLogger. Every method is bracketed by
 * ModuleApiMonitor.onApiEnter and onApiExit with identical arguments naming the module tag,
 * interface, this class, method, parameter type names and return type. setTTUserInfo and
 * getTTUserInfo share the ttUserInfo property of that manager object, so what one writes the other
 * reads back.
 */
package com.bytedance.ttgame.sdk.module.account

import android.content.Context

import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor

import gsdk.impl.account.toutiao.AccountLogger
import gsdk.impl.account.toutiao.AccountResponseManager
import gsdk.impl.account.toutiao.AccountServiceHolder
import gsdk.impl.account.toutiao.SharedPrefsHelper

class TTAccountInternalService : ITTAccountInternalApi {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * Writes the argument, null included, straight to the ttUserInfo property that getTTUserInfo
     * reads.
     */
    override fun setTTUserInfo(ttUserInfo: TTUserInfo?) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","setTTUserInfo", arrayOf("com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo"),"void")
        AccountResponseManager.getInstance().ttUserInfo = ttUserInfo
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","setTTUserInfo", arrayOf("com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo"),"void")
    }

    override fun getTTUserInfo(): TTUserInfo? {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","getTTUserInfo", arrayOf(),"com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo")
        // null before a login, or after setTTUserInfo(null).
        val retval: TTUserInfo? = AccountResponseManager.getInstance().ttUserInfo
        // The value is read into retval first so onApiExit is recorded before the method returns
        // it.
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","getTTUserInfo", arrayOf(),"com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo")
        return retval
    }

    /**
     * The Context is forwarded unchecked, null included; this method only passes it to
     * SharedPrefsHelper.setContext and does no preference reads or writes itself.
     */
    override fun initSpManager(context: Context?) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","initSpManager", arrayOf("android.content.Context"),"void")
        SharedPrefsHelper.setContext(context)
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","initSpManager", arrayOf("android.content.Context"),"void")
    }

    /**
     * Unlike the other two init methods, this goes through AccountServiceHolder.getInstance()
     * rather than a static setter, passing the possibly null Context to initAuth.
     */
    override fun initAuthService(context: Context?) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","initAuthService", arrayOf("android.content.Context"),"void")
        AccountServiceHolder.getInstance().initAuth(context)
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","initAuthService", arrayOf("android.content.Context"),"void")
    }

    /**
     * The only work here is handing the Context to AccountLogger.setContext; the monitor records
     * the parameter type as android.content.Context.
     */
    override fun initPlatformDebug(context: Context?) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","initPlatformDebug", arrayOf("android.content.Context"),"void")
        AccountLogger.setContext(context)
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi","com.bytedance.ttgame.sdk.module.account.TTAccountInternalService","initPlatformDebug", arrayOf("android.content.Context"),"void")
    }

}
