/*
 * Implements the game SDK's account and payment service as a facade. Each public method brackets
 * its work with moduleApiMonitor enter and exit records, then forwards to a LoginDelegate, a
 * TTPayDelegate, the channel account and pay adapters loaded by reflection, or static helpers.
 * Construction loads the adapters, and init must run next: it sets the lateinit app and service
 * fields, registers for EventBus events and builds both delegates. Before init, null-checked
 * delegate calls do nothing or return defaults, while anything that reads app throws. Login entry
 * points share a prelude that updates the config service's login id and UI flag and sends
 * login-call events, and many calls move onto executor 3, reporting only through callbacks.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.LoginDelegate
import com.bytedance.ttgame.channel.TTPayDelegate
import com.bytedance.ttgame.channel.ToutiaoConfig
import com.bytedance.ttgame.channel.account.AccountLoader
import gsdk.impl.account.toutiao.LatestLoginInfoManager2 as LatestLoginInfoManager
import com.bytedance.ttgame.module.account.toutiao.account.api.SdkUserInfo
import com.bytedance.ttgame.channel.account.api.LoginApi
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse
import com.bytedance.ttgame.channel.cookie.CookieManager
import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.channel.minors.MinorsLimitImpl
import com.bytedance.ttgame.channel.utils.AccountUtil
import com.bytedance.ttgame.channel.utils.FriendChainInnerTools
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.channel.utils.LoginRequestUtil
import com.bytedance.ttgame.channelapi.AppManager
import com.bytedance.ttgame.channelapi.IChannelAccount
import com.bytedance.ttgame.channelapi.IChannelPay
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.database.api.ConnectInfoData
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.rocketapi.IRocketApi
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult
import com.bytedance.ttgame.rocketapi.account.AgeGateResult
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult
import com.bytedance.ttgame.rocketapi.account.CookieResult
import com.bytedance.ttgame.rocketapi.account.ExtraBindData
import com.bytedance.ttgame.rocketapi.account.ExtraData
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback
import com.bytedance.ttgame.rocketapi.account.IPanelCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult
import com.bytedance.ttgame.rocketapi.account.ReleaseResult
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.rocketapi.pay.IPayCallback
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.google.gson.Gson
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * The object is built first and then init is called. The monitor, the cloud-game lookup and the
 * handler at the top are initialized at construction, followed by the fields declared near the
 * bottom and then the trailing init block, in that order.
 */
class AccountService : IAccountService {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * Looked up once, when the object is constructed, so a cloud-game service registered later is
     * not seen. When the lookup yields null, isCloudRuntime returns false and cloudGameLogin does
     * nothing.
     */
    private val mCloudGameMgr: ITTCloudGameService? = ModuleManager.getService(ITTCloudGameService::class.java)
    /**
     * Bound to the main looper, so the delayed product fetch posted from initOnHomeActivity runs
     * on the UI thread whichever thread made the call.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Order matters here. app must be assigned before initRealChannelAccount, initAccount and
     * initPay read it, and only initAccount and initPay create the delegates, so every forwarding
     * method is a no-op until this returns. The lookups marked !! throw NullPointerException if
     * the cloud, database or main internal service is not registered, and that leaves every later
     * step undone.
     */
    override fun init(app: Context) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "init",
            arrayOf(Context::class.java.canonicalName),
            "void"
        )
        // Assigned first because the helper calls below, and isBsdkChannel later on, all read this
        // lateinit field.
        this.app = app
        // EventBus throws when a subscriber that is already registered registers again, so this
        // check makes a repeated init pass this step quietly. Registration is what lets onEvent
        // receive SdkUserInfo posts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Both lookups use !!, so a module that is not registered aborts init at this point with
        // NullPointerException.
        cloudService = ModuleManager.getService(ICloudService::class.java)!!
        dbService = ModuleManager.getService(IDatabaseService::class.java)!!

        val gson = Gson()
        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        // Copies the channel config into a ToutiaoConfig, whatever its runtime type, by a JSON
        // round trip. Gson matches fields by name and ignores JSON keys the target class does not
        // declare.
        toutiaoConfig = gson.fromJson(gson.toJson(mainInternalService.channelConfig), ToutiaoConfig::class.java)
        initRealChannelCommon()
        // Passing null means no caller is notified when the channel adapter finishes its own
        // initialization.
        initRealChannelAccount(null)
        initRealChannelPay(null)
        // initAccount runs before initPay. If the environment changed, the account wipe it may
        // start keeps running in the background while initPay proceeds.
        initAccount()
        initPay()
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "init",
            arrayOf(Context::class.java.canonicalName),
            "void"
        )
    }

    /**
     * Records only the monitor enter and exit; neither app nor did is used.
     */
    override fun initAfterDidReady(app: Context, did: String) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "initAfterDidReady", arrayOf(Context::class.java.canonicalName, String::class.java.canonicalName), "void")

        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "initAfterDidReady", arrayOf(Context::class.java.canonicalName, String::class.java.canonicalName), "void")
    }

    /**
     * Hands AppManager the shared event listener and a Retrofit built for the GSDK server URL.
     */
    private fun initRealChannelCommon() {
        AppManager.setEventListener(EventListenerHolder.INSTANCE)
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)
        // If IRetrofitService is not registered, the null-checked call yields null, and AppManager
        // then receives a null Retrofit.
        val retrofit = retrofitService?.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        AppManager.setRetrofit(retrofit)
    }

    /**
     * Does nothing when the init block could not create the adapter. The channel config is
     * serialized to a JSON string here, separately from the ToutiaoConfig copy made in init.
     */
    private fun initRealChannelAccount(callback: IAccountCallback<Int>?) {
        realChannelAccount?.init(app, Gson().toJson(ModuleManager.getService(IMainInternalService::class.java)!!.channelConfig),
                ChannelInitCallback(callback)
        )
    }

    private fun initRealChannelPay(callback: IAccountCallback<Int>?) {
    }

    /**
     * Builds the LoginDelegate around the adapter, which may be null. It then does one of two
     * things: it wipes the stored accounts when AccountUtil reports that the environment changed,
     * or it refreshes the latest user info.
     */
    private fun initAccount() {
        loginDelegate = LoginDelegate(realChannelAccount)
        if (AccountUtil.isEnvironmentChanged(ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig, app)) {
            deleteAccounts()
        } else {
            updateLatestAccountInfo()
        }
    }

    /**
     * Runs on the caller's thread, which is the thread that called init.
     */
    private fun updateLatestAccountInfo() {
        LoginLogger.d(TAG, "updateLatestAccountInfo")
        AccountLoader.updateLatestUserInfo()
    }

    /**
     * Removes every stored history account and then clears the GSDK login flag, all on a
     * background thread.
     */
    private fun deleteAccounts() {
        // Work is handed to the AsyncTask pool and this method returns at once, so init moves on
        // to initPay while rows may still be in the process of deletion.
        val threadPool = AsyncTask.THREAD_POOL_EXECUTOR
        threadPool.execute {
            try {
                val accountByThread: List<UserInfoData> = dbService.userInfoDao.historyAccountByThread
                // An empty history skips the loop but still reaches the login-flag reset below.
                if (accountByThread != null && accountByThread.isNotEmpty()) {
                    // Rows are deleted one at a time. An exception on any row stops the loop, is
                    // logged by the catch below, and skips the login-flag reset.
                    for (account in accountByThread) {
                        dbService.userInfoDao.deleteAccount(account)
                    }
                }
                // Reached only when the listing and every delete have succeeded. An exception
                // before this point leaves the flag as it was.
                LatestLoginInfoManager.setGsdkAccountIsLogin(false)
            } catch (e: java.lang.Exception) {
                LoginLogger.e(TAG, e.stackTraceToString())
            }
        }
    }

    /**
     * Creates the pay delegate even when realChannelPay is null, so pay calls then reach a
     * delegate that has no channel pay behind it.
     */
    private fun initPay() {
        mPayDelegate = TTPayDelegate(app, realChannelPay)
        // The adapter's lifecycle callbacks are registered only when it supplies them and init
        // received an Application. An Activity or any other Context skips registration silently.
        realChannelPay?.lifecycleCallback?.let {
            if (app is Application) {
                (app as Application).registerActivityLifecycleCallbacks(realChannelPay?.lifecycleCallback)
            }
        }
    }

    /**
     * Ignores its app argument and returns the config service's uniqueId. It throws if
     * IGameSdkConfigService is not registered.
     */
    override fun getSdkOpenId(app: Context?): String {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getSdkOpenId", arrayOf(Context::class.java.canonicalName), "java.lang.String")
        val result = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getSdkOpenId", arrayOf(Context::class.java.canonicalName), "java.lang.String")
        return result
    }

    /**
     * Forwards with no panel callback. The three-argument overload is public and monitored too, so
     * each call records two nested enter/exit pairs.
     */
    override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "login",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        login(context, callback, null)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "login",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?, panelCallback: IPanelCallback?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "login",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName, IPanelCallback::class.java.canonicalName),
            "void"
        )
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        // The UI flag is set to 1 before the duplicate check, so even a rejected call leaves it at
        // 1. Unlike the no-UI entry points, this path never calls setLoginId.
        sdkConfigService.setUiFlag(1)
        // 联运渠道且允许无弹窗登录时，正在登录中则不重复调用登录接口
        if (isBsdkChannel() && isCanAutoLoginNoUI()) {
            // isCanAutoLoginNoUI is the public, monitored method, so its own monitor records nest
            // inside this call. A duplicate that is rejected returns without invoking callback or
            // panelCallback, so the caller gets no reply for this call. Outside the channel
            // condition above, overlapping logins are all passed on to the delegate.
            if (sdkConfigService.isLogining()) {
                LoginLogger.d(TAG, "login -> duplicate login operation")
                moduleApiMonitor.onApiExit(
                    "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "login",
                    arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName, IPanelCallback::class.java.canonicalName),
                    "void"
                )
                return
            }
        }
        // Every login that gets past the duplicate check sends the generic login-call event, and
        // bsdk channels send a second event as well.
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        // The caller's callback is wrapped together with the activity in a LoginResultCallback
        // before the delegate sees it.
        val loginResultCallback = LoginResultCallback(callback, context)
        // With no delegate, which is the case before init, the call ends here and the callback is
        // never invoked.
        loginDelegate?.login(context, loginResultCallback, panelCallback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "login",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName, IPanelCallback::class.java.canonicalName),
            "void"
        )
    }

    /**
     * Throws if IRocketApi is not registered, and throws before init because it reads the lateinit
     * app field. It is called from inside executor tasks as well as on the caller's thread.
     */
    private fun isBsdkChannel(): Boolean {
        val channelOp = ModuleManager.getService(IRocketApi::class.java)!!.getChannelOp(app);
        // An exact, case-sensitive match. For example, a channelOp of "bsdkintl" gives true, while
        // "BSDK" or null gives false.
        return listOf("bsdk", "bsdkintl").contains(channelOp)
    }

    override fun logout(context: Context?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "logout",
            arrayOf(Context::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // When the user is not logged in, failure is reported synchronously with -109800, and
        // neither the loader nor the channel adapter is contacted.
        if (!isLogin()) {
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(result);
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "logout",
                arrayOf(Context::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
                "void"
            )
            return
        }
        // A new AccountLoader is created for each logout, so no loader state carries over from one
        // call to the next.
        val loader = AccountLoader()
        val map = HashMap<String, Any>();
        // channel_id is added only when sdkConfig exists, and it takes sdkConfig's channelOp.
        // Otherwise the loader receives an empty map.
        if (ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig != null) {
            map["channel_id"] = if (ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig != null)
                ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.channelOp
            else
                "bsdkintl";
        }
        // The logout through the loader is requested before the channel adapter's afterLogout.
        // afterLogout is given the shared LogoutCallback instance, not the caller's callback, so
        // only the loader reports back to the caller.
        loader.logout(context, map, callback);
        realChannelAccount?.afterLogout(context, LogoutCallback.INSTANCE);

        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "logout",
            arrayOf(Context::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun bindUser(context: Activity?, callback: IAccountCallback<UserInfoResult>?): Int {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "bindUser",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "int"
        )
        // The nested call to the three-argument overload is monitored as well, and its return
        // value is passed back unchanged.
        val result = bindUser(context, callback, null)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "bindUser",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "int"
        )

        return result;
    }

    override fun bindUser(
        context: Activity?,
        callback: IAccountCallback<UserInfoResult>?,
        panelCallback: IPanelCallback?
    ): Int {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "bindUser",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName, IPanelCallback::class.java.canonicalName),
            "int"
        )
        // The login guard applies only when the activity is non-null; a null context goes straight
        // to the delegate whatever the login state. A rejected call both reports -109800 to the
        // callback and returns it.
        if (!isLogin() && context != null) {
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(result)
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "bindUser",
                arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName, IPanelCallback::class.java.canonicalName),
                "int"
            )
            return -109800
        }
        // -1 is returned when no LoginDelegate exists yet, and in that case the callback is not
        // called.
        val result = loginDelegate?.bindUser(context, callback, panelCallback) ?: -1
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "bindUser",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName, IPanelCallback::class.java.canonicalName),
            "int"
        )
        return result
    }

    override fun isLogin(): Boolean {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isLogin",
            arrayOf(),
            "boolean"
        )
        // Returns false before init because the delegate is still null. The guards in logout,
        // bindUser, switchLogin, authBindNoUI, unBindNoUI, querySdkOpenIdWithUserId and
        // emailBindNoUI all depend on this result.
        val result = loginDelegate?.isLogin ?: false
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isLogin",
            arrayOf(),
            "boolean"
        )
        return result
    }

    override fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "switchLogin",
            arrayOf(Activity::class.java.canonicalName, ISwitchCallback::class.java.canonicalName),
            "void"
        )
        // Forwards with no panel callback, and the nested overload records its own monitor
        // entries.
        switchLogin(context, callback, null)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "switchLogin",
            arrayOf(Activity::class.java.canonicalName, ISwitchCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun switchLogin(
        context: Activity?,
        callback: ISwitchCallback<UserInfoResult>?,
        panelCallback: IPanelCallback?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "switchLogin",
            arrayOf(Activity::class.java.canonicalName, ISwitchCallback::class.java.canonicalName, IPanelCallback::class.java.canonicalName),
            "void"
        )
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        // setLoginId runs only when the previous flag is not -1. It has to come before
        // setUiFlag(1), which would otherwise overwrite the value being tested. For example, a
        // previous flag of 0 gets a new login id and a previous -1 does not; both end at 1.
        if (sdkConfigService.uiFlag != -1) {
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(1)
        val appLogTransferService = ModuleManager.getService(IAppLogTransfer::class.java)!!
        // The begin event is sent before the login check, so every call, accepted or rejected,
        // gives one begin event followed by exactly one check-result event.
        appLogTransferService.sendSwitchLoginBegin();
        // As in bindUser, a null activity skips the guard, and the call is then counted as a
        // passing check.
        if (!isLogin() && context != null) {
            val internalService = ModuleManager.getService(IMainInternalService::class.java)
            val appContext = internalService?.appContext
            val resources: Resources? = appContext?.resources
            // The toast text comes from the app context's resources only when the internal
            // service, its context and its resources all exist; otherwise toastText is null.
            val toastText = if (internalService != null && appContext != null && resources != null) {
                resources.getString(R.string.gsdk_account_switch_login_toast_not_login)
            } else {
                null
            }
            // Toast.makeText needs a thread with a Looper, so this branch expects to be called
            // from the main thread.
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(result)
            val transferService = ModuleManager.getService(IAppLogTransfer::class.java)!!
            // false records that the call was rejected for not being logged in; the delegate is
            // not called on this path.
            transferService.sendSwitchLoginCheckResult(false)
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "switchLogin",
                arrayOf(Activity::class.java.canonicalName, ISwitchCallback::class.java.canonicalName, IPanelCallback::class.java.canonicalName),
                "void"
            )
            return
        }
        val transferService = ModuleManager.getService(IAppLogTransfer::class.java)!!
        // true is sent before the hand-off, so it records that the guard passed, not that the
        // switch succeeded.
        transferService.sendSwitchLoginCheckResult(true)
        loginDelegate?.switchLogin(context, callback, panelCallback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "switchLogin",
            arrayOf(Activity::class.java.canonicalName, ISwitchCallback::class.java.canonicalName, IPanelCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun pay(
        activity: Activity?,
        rocketPayInfo: RocketPayInfo?,
        payResultICallback: IPayCallback<RocketPayResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "pay",
            arrayOf(Activity::class.java.canonicalName, RocketPayInfo::class.java.canonicalName, IPayCallback::class.java.canonicalName),
            "void"
        )
        // A null RocketPayInfo is reported with -390000 and the delegate is never called. The
        // activity is not checked here.
        if (rocketPayInfo == null) {
            val result = RocketPayResult.newErrorResult(-390000, "Missing required parameter: RocketPayInfo")
            payResultICallback?.onFailed(result)
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "pay",
                arrayOf(Activity::class.java.canonicalName, RocketPayInfo::class.java.canonicalName, IPayCallback::class.java.canonicalName),
                "void"
            )
            return
        }
        // With no pay delegate, the call ends without any callback.
        mPayDelegate?.pay(activity, rocketPayInfo, payResultICallback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "pay",
            arrayOf(Activity::class.java.canonicalName, RocketPayInfo::class.java.canonicalName, IPayCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun queryGoods(
        context: Context?,
        queryGoodsParams: QueryGoodsParams?,
        callback: IPayCallback<RocketGoods>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryGoods",
            arrayOf(Context::class.java.canonicalName, QueryGoodsParams::class.java.canonicalName, IPayCallback::class.java.canonicalName),
            "void"
        )
        // Passes the context and params through unchecked, so queryGoodsWithActivity receives any
        // nulls the caller sent.
        mPayDelegate?.queryGoodsWithActivity(context, queryGoodsParams, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryGoods",
            arrayOf(Context::class.java.canonicalName, QueryGoodsParams::class.java.canonicalName, IPayCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun loginNoUI(
        context: Activity?,
        loginType: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "loginNoUI",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        // Same login-id rule as in switchLogin, but the flag ends at 0. This class sets 0 for the
        // no-UI and email paths and 1 for login and switchLogin. Everything here runs on the
        // caller's thread.
        if (sdkConfigService.uiFlag != -1) {
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        // Login-call events are sent before the delegate is reached, so they count attempts rather
        // than successes.
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        // loginType is forwarded unchanged; its meaning is left to the delegate.
        loginDelegate?.loginWithoutUI(context, loginType, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "loginNoUI",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun createVisitor(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "createVisitor",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Same synchronous prelude as loginNoUI: a possible new login id, flag 0, and the
        // login-call events before the visitor account is requested.
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        if (sdkConfigService.uiFlag != -1) {
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.createVisitor(context, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "createVisitor",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun getHistoryAccount(iCallback: IAccountCallback<List<ExtraData>>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getHistoryAccount",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Submitted to executor 3, so the history lookup runs off the caller's thread. This method
        // returns, and records its exit, before any result arrives.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            loginDelegate?.getHistoryAccounts(object : ICallback<List<UserInfoData>> {
                override fun onSuccess(userInfoData: List<UserInfoData>?) {
                    // Both outcomes go through dataAdapter, so onFailed still delivers a list, and
                    // a null list arrives as an empty one.
                    iCallback?.let { it.onSuccess(dataAdapter(userInfoData)) }
                }

                override fun onFailed(userInfoData: List<UserInfoData>?) {
                    iCallback?.let { it.onFailed(dataAdapter(userInfoData)) }
                }
            })
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getHistoryAccount",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    /**
     * Copies each stored row into the public ExtraData shape, keeping the input order. A null
     * input yields an empty list rather than null.
     */
    private fun dataAdapter(userInfos: List<UserInfoData>?): List<ExtraData> {
        if (userInfos == null) {
            return emptyList()
        }
        val result: MutableList<ExtraData> = ArrayList()
        for (i in userInfos.indices) {
            val data = ExtraData()
            data.avatarUrl = userInfos[i].avatarUrl
            data.userId = userInfos[i].userId
            data.isBound = userInfos[i].isBound
            data.loginTime = userInfos[i].loginTime
            data.ttUserId = userInfos[i].ttUserId
            data.nickname = userInfos[i].nickname
            data.hasPwd = userInfos[i].hasPwd
            data.token = userInfos[i].token
            data.isVerified = userInfos[i].isVerified
            data.userType = userInfos[i].userType
            // isGuest is derived rather than stored: userType 1 gives true, and any other value,
            // such as 2, gives false. userType itself is also copied above.
            data.isGuest = userInfos[i].userType == 1
            // Rows whose connect_infos is null or empty leave i18nBindData untouched, so callers
            // see ExtraData's default there rather than an empty list.
            if (userInfos[i].connect_infos != null && userInfos[i].connect_infos.isNotEmpty()) {
                data.i18nBindData = getI18nBindInfos(userInfos[i].connect_infos)
            }
            result.add(data)
        }
        return result
    }

    /**
     * Returns null rather than an empty list when there is no input. Its caller already filters
     * out that case, so a list with at least one entry comes back in practice.
     */
    private fun getI18nBindInfos(connectInfos: List<ConnectInfoData>?): List<ExtraBindData>? {
        if (connectInfos == null || connectInfos.isEmpty()) {
            return null
        }
        val infos: MutableList<ExtraBindData> = ArrayList()
        for (i in connectInfos.indices) {
            val info = ExtraBindData()
            info.user_type = connectInfos[i].user_type
            // puid is converted with toString, so a numeric puid of 42 becomes "42".
            info.userId = connectInfos[i].puid.toString()
            info.nickname = connectInfos[i].nickname
            info.avatar_url = connectInfos[i].avatar_url
            infos.add(info)
        }
        return infos
    }

    /**
     * Receives SdkUserInfo posts through EventBus once init has registered this object; with
     * EventBus's default thread mode it runs on the posting thread. Code 0 goes to onSuccess and
     * any other code goes to onFailed. Both are dropped when no activate-code panel callback is
     * set.
     */
    @Subscribe
    fun onEvent(sdkUserInfo: SdkUserInfo) {
        if (sdkUserInfo.code == 0) {
            loginDelegate?.getOpenActivateCodePanelCallback()?.onSuccess(sdkUserInfo)
        } else {
            loginDelegate?.getOpenActivateCodePanelCallback()?.onFailed(sdkUserInfo)
        }
    }

    override fun deleteHistoryAccount(usrId: Long, iCallback: IAccountCallback<Boolean>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "deleteHistoryAccount",
            arrayOf(Long::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Deletion runs on executor 3 and this method returns immediately.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            loginDelegate?.deleteHistoryAccount(usrId, object : ICallback<Boolean> {
                override fun onSuccess(aBoolean: Boolean?) {
                    // The delegate's Boolean is passed through as it is, and nothing is sent when
                    // the delegate is null.
                    iCallback?.let { it.onSuccess(aBoolean) }
                }

                override fun onFailed(aBoolean: Boolean?) {
                    iCallback?.let { it.onFailed(aBoolean) }
                }
            })
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "deleteHistoryAccount",
            arrayOf(Long::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun switchAccountNoUI(usrId: Long, iCallback: ISwitchCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "switchAccountNoUI",
            arrayOf(Long::class.java.canonicalName, ISwitchCallback::class.java.canonicalName),
            "void"
        )
        // Unlike loginNoUI, the login-id and UI-flag updates happen inside the executor task, so
        // they may still be pending when this method returns. A switch sends no login-call events.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
            if (sdkConfigService.uiFlag != -1) {
                sdkConfigService.setLoginId()
            }
            sdkConfigService.setUiFlag(0)
            // The anonymous callback adapts the delegate's IAccountCallback to the caller's
            // ISwitchCallback by relaying onSuccess and onFailed with the same result object.
            loginDelegate?.switchAccount(usrId, object : IAccountCallback<UserInfoResult> {
                override fun onSuccess(result: UserInfoResult?) {
                    iCallback!!.onSuccess(result)
                }

                override fun onFailed(result: UserInfoResult?) {
                    iCallback!!.onFailed(result)
                }
            })
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "switchAccountNoUI",
            arrayOf(Long::class.java.canonicalName, ISwitchCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun isCanAutoLoginNoUI(): Boolean {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isCanAutoLoginNoUI",
            arrayOf(),
            "boolean"
        )
        // Returns false before init. login also consults this method, so each such login records
        // this method's monitor entries as well.
        val result = loginDelegate?.isAutoLogin ?: false
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isCanAutoLoginNoUI",
            arrayOf(),
            "boolean"
        )
        return result
    }

    override fun autoLoginNoUI(callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "autoLoginNoUI",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
        // The whole prelude, including isBsdkChannel and both events, runs on executor 3, so the
        // caller learns the outcome only through callback.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
            if (sdkConfigService.uiFlag != -1) {
                sdkConfigService.setLoginId()
            }
            sdkConfigService.setUiFlag(0)
            AppLogEventUtils.sendLoginCall()
            if (isBsdkChannel()) {
                AppLogEventUtils.sendBsdkLoginCall()
            }
            loginDelegate?.autoLoginWithoutUI(callback)
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "autoLoginNoUI",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun autoLoginWithPoorNetwork(
        activity: Activity?,
        callback: IAccountCallback<PeerNetworkUserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "autoLoginWithPoorNetwork",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Sends the login-call events but, unlike autoLoginNoUI and lastAccountLogin, leaves the
        // login id and UI flag unchanged.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            AppLogEventUtils.sendLoginCall()
            if (isBsdkChannel()) {
                AppLogEventUtils.sendBsdkLoginCall()
            }
            // activity is passed to the delegate from the executor thread, not from the thread
            // that called this method.
            loginDelegate?.autoLoginWithPoorNetwork(activity, callback)
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "autoLoginWithPoorNetwork",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun authBindNoUI(
        context: Activity?, type: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "authBindNoUI",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Same guard rule as bindUser: only a call with a non-null activity made while not logged
        // in is rejected with -109800.
        if (!isLogin() && context != null) {
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(result);
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "authBindNoUI",
                arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
                "void"
            )
            return
        }
        // emailBindNoUI fills the third argument with a JSON string, whereas a plain auth bind
        // passes null there.
        loginDelegate?.authBind(context, type, null, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "authBindNoUI",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun lastAccountLogin(callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "lastAccountLogin",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Same asynchronous prelude as autoLoginNoUI, run on executor 3 before the delegate's
        // last-account login.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
            if (sdkConfigService.uiFlag != -1) {
                sdkConfigService.setLoginId()
            }
            sdkConfigService.setUiFlag(0)
            AppLogEventUtils.sendLoginCall()
            if (isBsdkChannel()) {
                AppLogEventUtils.sendBsdkLoginCall()
            }
            loginDelegate?.lastAccountLogin(callback)
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "lastAccountLogin",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun connectAccount(
        activity: Activity?, authType: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "connectAccount",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // No login guard and no login prelude: the activity and auth type go straight to the
        // delegate on the caller's thread.
        loginDelegate?.connectAccount(activity, authType, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "connectAccount",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun unBindNoUI(
        context: Activity?, type: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "unBindNoUI",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Same guard rule as bindUser and authBindNoUI: only a non-null activity is rejected while
        // not logged in.
        if (!isLogin() && context != null) {
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(result);
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "unBindNoUI",
                arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
                "void"
            )
            return
        }
        loginDelegate?.unBind(context, type, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "unBindNoUI",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun createSuccessionCode(
        serverId: String?,
        callback: IAccountCallback<SuccessionCodeResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "createSuccessionCode",
            arrayOf(String::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Runs on executor 3. serverId is passed on without validation, and nothing here checks
        // the login state.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            loginDelegate?.createSuccessionCode(serverId, callback)
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "createSuccessionCode",
            arrayOf(String::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun loginNoUIWithSuccessionCode(
        activity: Activity?,
        successionCodeInfo: SuccessionCodeInfo?,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "loginNoUIWithSuccessionCode",
            arrayOf(
                Activity::class.java.canonicalName,
                SuccessionCodeInfo::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )

        // A login path, so the asynchronous login prelude runs on executor 3 before the succession
        // code info is handed over.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
            if (sdkConfigService.uiFlag != -1) {
                sdkConfigService.setLoginId()
            }
            sdkConfigService.setUiFlag(0)
            AppLogEventUtils.sendLoginCall()
            if (isBsdkChannel()) {
                AppLogEventUtils.sendBsdkLoginCall()
            }
            loginDelegate?.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback)
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "loginNoUIWithSuccessionCode",
            arrayOf(
                Activity::class.java.canonicalName,
                SuccessionCodeInfo::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )
    }

    override fun querySuccessionCode(callback: IAccountCallback<SuccessionCodeResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "querySuccessionCode",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Runs on executor 3 with no login check; the result goes only to callback.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            loginDelegate?.querySuccessionCode(callback)
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "querySuccessionCode",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun changeSuccessionCode(
        activity: Activity?,
        inheritCode: String?,
        callback: IAccountCallback<SuccessionCodeResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "changeSuccessionCode",
            arrayOf(Activity::class.java.canonicalName, String::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Runs on executor 3. The activity is captured and used from the executor thread.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            loginDelegate?.changeSuccessionCode(activity, inheritCode, callback)
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "changeSuccessionCode",
            arrayOf(Activity::class.java.canonicalName, String::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun forceRebindNoUI(
        context: Activity?, type: Int, force: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "forceRebindNoUI",
            arrayOf(
                Activity::class.java.canonicalName,
                Int::class.java.canonicalName,
                Int::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )
        // Unlike unBindNoUI and authBindNoUI, there is no login guard: type and force go to the
        // delegate on the caller's thread.
        loginDelegate?.forceRebindNoUI(context, type, force, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "forceRebindNoUI",
            arrayOf(
                Activity::class.java.canonicalName,
                Int::class.java.canonicalName,
                Int::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )
    }

    override fun initOnHomeActivity(activity: Context?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "initOnHomeActivity",
            arrayOf(Context::class.java.canonicalName),
            "void"
        )
        // Reads the channel pay through the pay delegate. If the delegate or the channel is null,
        // the comparison with true fails and nothing is scheduled.
        if (mPayDelegate?.channelPay?.isBsdkPay == true) {
            // Posts queryProducts to the main handler with a 2000 ms delay. Each call schedules
            // another run, and nothing in this class removes a pending one.
            mHandler.postDelayed(queryProducts, 2000)
        }
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "initOnHomeActivity",
            arrayOf(Context::class.java.canonicalName),
            "void"
        )
    }

    override fun setupFacebookAutoEnabled(autoEnabled: Boolean) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "setupFacebookAutoEnabled",
            arrayOf(Boolean::class.java.canonicalName),
            "void"
        )
        // Forwarded to the delegate; before init the setting is dropped.
        loginDelegate?.setupFacebookAutoEnabled(autoEnabled)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "setupFacebookAutoEnabled",
            arrayOf(Boolean::class.java.canonicalName),
            "void"
        )
    }

    override fun verifyActivationCodeWithoutUI(
        activationCode: String?,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "verifyActivationCodeWithoutUI",
            arrayOf(String::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Runs on executor 3. The activation code is passed on as given, null included.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit(Runnable {
            loginDelegate?.verifyActivationCodeWithoutUI(activationCode, callback)
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "verifyActivationCodeWithoutUI",
            arrayOf(String::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun querySdkOpenIdWithUserId(userId: Long, callback: QuerySdkOpenIdCallback?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "querySdkOpenIdWithUserId",
            arrayOf(Long::class.java.canonicalName, QuerySdkOpenIdCallback::class.java.canonicalName),
            "void"
        )
        // The error here is a bare GSDKError, not wrapped in a result object as it is in the other
        // login guards.
        if (!isLogin()) {
            val error = GSDKError(-109800, "please login")
            callback?.onFailed(error);
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "querySdkOpenIdWithUserId",
                arrayOf(Long::class.java.canonicalName, QuerySdkOpenIdCallback::class.java.canonicalName),
                "void"
            )
            return
        }
        // A new Retrofit and LoginApi proxy are built for the GSDK server URL on every call. The
        // !! throws if the retrofit service is not registered.
        val request: LoginApi = ModuleManager.getService(IRetrofitService::class.java)!!.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(LoginApi::class.java)
        // The request carries the fixed true argument, the config service's current ttToken and
        // the requested userId.
        val call: Call<QuerySdkOpenIdResponse> = request.querySdkOpenIdByUserId(
            true,
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.ttToken,
            userId
        )
        // enqueue is asynchronous, so this method returns before the response arrives.
        // QuerySdkOpenIdCallback2 receives the response and holds the caller's callback.
        call.enqueue(QuerySdkOpenIdCallback2(callback))
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "querySdkOpenIdWithUserId",
            arrayOf(Long::class.java.canonicalName, QuerySdkOpenIdCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun getLatestUserInfo(activity: Activity?, callback: ILoginInfoCallback?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getLatestUserInfo",
            arrayOf(Activity::class.java.canonicalName, ILoginInfoCallback::class.java.canonicalName),
            "void"
        )
        // The activity argument is not used; the static AccountLoader answers the callback.
        AccountLoader.getLatestUserInfo(callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getLatestUserInfo",
            arrayOf(Activity::class.java.canonicalName, ILoginInfoCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun queryAgeGateStatus(): Boolean {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryAgeGateStatus",
            arrayOf(),
            "boolean"
        )
        // Returns false before init.
        val result = loginDelegate?.queryAgeGateStatus() ?: false
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryAgeGateStatus",
            arrayOf(),
            "boolean"
        )
        return result
    }

    override fun loginWithToken(
        activity: Activity?,
        loginType: Int,
        token: String?,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "loginWithToken",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, String::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // The token is verified first, with no login prelude.
        LoginRequestUtil.requestLoginWithToken(token, object : LoginRequestUtil.ILoginVerifyByToken {
            override fun onSuccess() {
                // Only after successful verification does the delegate log in, and it is given a
                // null activity, so neither the activity nor loginType is passed on.
                loginDelegate?.loginWithToken(null, callback)
            }

            override fun onFailed(result: UserInfoResult) {
                // A failed verification passes its UserInfoResult straight to the caller.
                callback?.onFailed(result)
            }
        })
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "loginWithToken",
            arrayOf(Activity::class.java.canonicalName, Int::class.java.canonicalName, String::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun isCloudRuntime(): Boolean {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isCloudRuntime",
            arrayOf(),
            "boolean"
        )
        // Returns false when the cloud-game service was not found at construction.
        val result = mCloudGameMgr?.isCloudRuntime ?: false
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isCloudRuntime",
            arrayOf(),
            "boolean"
        )
        return result
    }

    override fun modifyAgeGateStatus(status: Boolean) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "modifyAgeGateStatus",
            arrayOf(Boolean::class.java.canonicalName),
            "void"
        )
        // Forwarded to the delegate; before init the new status is dropped.
        loginDelegate?.modifyAgeGateStatus(status)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "modifyAgeGateStatus",
            arrayOf(Boolean::class.java.canonicalName),
            "void"
        )
    }

    override fun judgeAgeGate(callback: IAccountCallback<AgeGateResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "judgeAgeGate",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Forwarded unchecked; before init the callback is never invoked.
        loginDelegate?.judgeAgeGate(callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "judgeAgeGate",
            arrayOf(IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun ageGate(activity: Activity?, callback: IAgeGateCallback?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "ageGate",
            arrayOf(Activity::class.java.canonicalName, IAgeGateCallback::class.java.canonicalName),
            "void"
        )
        loginDelegate?.ageGate(activity, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "ageGate",
            arrayOf(Activity::class.java.canonicalName, IAgeGateCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun hasOpenFriendChainPermission(
        platFormId: Int,
        iCallback: ICallback<ChainPermissionResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "hasOpenFriendChainPermission",
            arrayOf(Int::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )
        // The result object is created up front and is either filled with the login error or
        // handed to FriendChainPermissionCallback together with the caller's callback.
        val result = ChainPermissionResult();
        // This uses == false on a nullable Boolean, so a null loginDelegate compares unequal and
        // the request goes ahead; only a delegate that reports not logged in is rejected. The
        // error is built by FriendChainInnerTools with -299800, not the -109800 used elsewhere.
        if (loginDelegate?.isLogin == false) {
            result.gsdkError = FriendChainInnerTools.convert(-299800, "please login", "")
            iCallback!!.onFailed(result)
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "hasOpenFriendChainPermission",
                arrayOf(Int::class.java.canonicalName, ICallback::class.java.canonicalName),
                "void"
            )
            return
        }
        val service = ModuleManager.getService(ITTAccountService::class.java)
        val callback = FriendChainPermissionCallback(result, iCallback)
        // The request goes to the ITTAccountService module found at call time.
        service!!.hasOpenFriendChainPermission(platFormId, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "hasOpenFriendChainPermission",
            arrayOf(Int::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )
    }

    override fun showFriendChainInfo(
        platFormId: Int,
        needRoleInfo: Boolean,
        iCallback: ICallback<FriendChainInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "showFriendChainInfo",
            arrayOf(Int::class.java.canonicalName, Boolean::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )
        val result = FriendChainInfoResult();
        // Same nullable check as hasOpenFriendChainPermission: only a delegate that reports not
        // logged in is rejected, with -299800.
        if (loginDelegate?.isLogin == false) {
            result.gsdkError = FriendChainInnerTools.convert(-299800, "please login", "")
            iCallback!!.onFailed(result)
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "showFriendChainInfo",
                arrayOf(Int::class.java.canonicalName, Boolean::class.java.canonicalName, ICallback::class.java.canonicalName),
                "void"
            )
            return
        }
        val service = ModuleManager.getService(ITTAccountService::class.java)
        // FriendChainInfoCallback receives the prepared result together with the caller's
        // callback; needRoleInfo is passed through unchanged.
        val callback = FriendChainInfoCallback(result, iCallback)
        service!!.showFriendChainInfo(platFormId, needRoleInfo, callback);
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "showFriendChainInfo",
            arrayOf(Int::class.java.canonicalName, Boolean::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )
    }

    override fun setMinorLimit(country: String, serverId: String, content: String, callback: IMinorsCallback) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "setMinorLimit",
            arrayOf(String::class.java.canonicalName, String::class.java.canonicalName, String::class.java.canonicalName, IMinorsCallback::class.java.canonicalName),
            "void"
        )
        // Handled by the static MinorsLimitImpl, with no login check.
        MinorsLimitImpl.setMinorLimit(country, serverId, content, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "setMinorLimit",
            arrayOf(String::class.java.canonicalName, String::class.java.canonicalName, String::class.java.canonicalName, IMinorsCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun getMinorLimit(country: String, serverId: String, callback: IMinorsCallback) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getMinorLimit",
            arrayOf(String::class.java.canonicalName, String::class.java.canonicalName, IMinorsCallback::class.java.canonicalName),
            "void"
        )
        MinorsLimitImpl.getMinorLimit(country, serverId, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getMinorLimit",
            arrayOf(String::class.java.canonicalName, String::class.java.canonicalName, IMinorsCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun setV2MinorLimit(country: String, content: String, callback: IMinorsCallback?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "setV2MinorLimit",
            arrayOf(String::class.java.canonicalName, String::class.java.canonicalName, IMinorsCallback::class.java.canonicalName),
            "void"
        )
        // Unlike setMinorLimit, this call takes no serverId.
        MinorsLimitImpl.setV2MinorLimit(country, content, callback);
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "setV2MinorLimit",
            arrayOf(String::class.java.canonicalName, String::class.java.canonicalName, IMinorsCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun getV2MinorLimit(country: String, callback: IMinorsCallback?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getV2MinorLimit",
            arrayOf(String::class.java.canonicalName, IMinorsCallback::class.java.canonicalName),
            "void"
        )
        MinorsLimitImpl.getV2MinorLimit(country, callback);
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getV2MinorLimit",
            arrayOf(String::class.java.canonicalName, IMinorsCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun queryProducts(
        productIds: MutableList<String>?,
        callback: IQueryProductsCallback?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryProducts",
            arrayOf(MutableList::class.java.canonicalName, IQueryProductsCallback::class.java.canonicalName),
            "void"
        )
        // Forwards the product id list unchanged to queryProductDetails. The delayed fetch from
        // initOnHomeActivity uses fetchProducts instead.
        mPayDelegate?.queryProductDetails(productIds, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryProducts",
            arrayOf(MutableList::class.java.canonicalName, IQueryProductsCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun registerExtraPayCallback(payResultICallback: IPayCallback<RocketPayResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "registerExtraPayCallback",
            arrayOf(IPayCallback::class.java.canonicalName),
            "void"
        )
        // Forwarded to the pay delegate; before initPay the registration is dropped.
        mPayDelegate?.registerExtraPayCallback(payResultICallback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "registerExtraPayCallback",
            arrayOf(IPayCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun receiveRewards(
        context: Context?,
        payInfo: RocketPayInfo?,
        callback: IPayCallback<RocketPayResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "receiveRewards",
            arrayOf(Context::class.java.canonicalName, RocketPayInfo::class.java.canonicalName, IPayCallback::class.java.canonicalName),
            "void"
        )
        // Passed through without the null check that pay applies to its RocketPayInfo.
        mPayDelegate?.receiveRewards(context, payInfo, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "receiveRewards",
            arrayOf(Context::class.java.canonicalName, RocketPayInfo::class.java.canonicalName, IPayCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun fetchBsdkUserInfoContext(): BsdkUserInfoContext {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "fetchBsdkUserInfoContext",
            arrayOf(),
            BsdkUserInfoContext::class.java.canonicalName
        )
        // Creates a new context object on each call: TtSdkUserInfoContext only when the adapter
        // reports a TT SDK account, and ChannelUserInfoContext otherwise, including when no
        // adapter was loaded.
        var result: BsdkUserInfoContext = if (realChannelAccount?.isTTSdkAccount() == true) TtSdkUserInfoContext() else ChannelUserInfoContext()
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "fetchBsdkUserInfoContext",
            arrayOf(),
            BsdkUserInfoContext::class.java.canonicalName
        )
        return result
    }

    override fun getLatestUserInfoSync(): LatestUserInfo {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getLatestUserInfoSync",
            arrayOf(),
            LatestUserInfo::class.java.canonicalName
        )
        // Never returns null: an empty LatestUserInfo is returned both when not logged in and when
        // no stored record exists.
        var result: LatestUserInfo?
        if (!LatestLoginInfoManager.isGsdkAccountLogin()) {
            result = LatestUserInfo()
        } else {
            result = LatestLoginInfoManager.getLatestUserInfo()
            if (result == null) {
                result = LatestUserInfo()
            }
        }

        // The log line calls isLogin, so this method records that method's monitor entries nested
        // inside its own.
        LoginLogger.d(TAG, "getLatestUserInfoSync -> isLogin:${isLogin()} result: $result");
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "getLatestUserInfoSync",
            arrayOf(),
            LatestUserInfo::class.java.canonicalName
        )
        return result;
    }

    override fun releaseGuest(iCallback: ICallback<ReleaseResult>) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "releaseGuest",
            arrayOf(ICallback::class.java.canonicalName),
            "void"
        )
        // Before init, iCallback is never invoked.
        loginDelegate?.releaseGuest(iCallback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "releaseGuest",
            arrayOf(ICallback::class.java.canonicalName),
            "void"
        )
    }

    override fun queryCookieSwitchStatus(result: ICallback<CookieResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryCookieSwitchStatus",
            arrayOf(ICallback::class.java.canonicalName),
            "void"
        )

        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        // Statistics are sent before the query, so they count calls rather than successful
        // results.
        mainInternalService.sendItfStatistics("queryCookieSwitchStatusInterface", null)

        CookieManager.queryCookieSwitchStatus(result)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryCookieSwitchStatus",
            arrayOf(ICallback::class.java.canonicalName),
            "void"
        )
    }

    override fun modifyCookieSwitchStatus(
        status: Boolean,
        result: ICallback<CookieResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "modifyCookieSwitchStatus",
            arrayOf(Boolean::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )

        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        // The requested status is recorded with the statistics event before CookieManager applies
        // it.
        mainInternalService.sendItfStatistics("modifyCookieSwitchStatusInterface", mapOf("status" to status))

        CookieManager.modifyCookieSwitchStatus(status, result)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "modifyCookieSwitchStatus",
            arrayOf(Boolean::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )
    }

    override fun createAccountCode(
        accountPassword: String?,
        callback: ICallback<AccountCodeResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "createAccountCode",
            arrayOf(String::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )
        // Forwarded unchecked; before init the callback is never invoked.
        loginDelegate?.createAccountCode(accountPassword, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "createAccountCode",
            arrayOf(String::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )
    }

    override fun cloudGameLogin(
        context: Activity?,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "cloudGameLogin",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
        // Handled by the cloud-game service found at construction; without that service the
        // callback is never invoked.
        mCloudGameMgr?.cloudGameLogin(context, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "cloudGameLogin",
            arrayOf(Activity::class.java.canonicalName, IAccountCallback::class.java.canonicalName),
            "void"
        )
    }

    override fun queryAccountCode(callback: ICallback<AccountCodeResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryAccountCode",
            arrayOf(ICallback::class.java.canonicalName),
            "void"
        )
        loginDelegate?.queryAccountCode(callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "queryAccountCode",
            arrayOf(ICallback::class.java.canonicalName),
            "void"
        )
    }

    override fun modifyAccountPassword(
        activity: Activity,
        oldAccountPassword: String?,
        newAccountPassword: String?,
        callback: ICallback<AccountCodeResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "modifyAccountPassword",
            arrayOf(
                Activity::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                ICallback::class.java.canonicalName
            ),
            "void"
        )
        // Forwarded without a login check or login prelude, even though a password is changed.
        loginDelegate?.modifyAccountPassword(activity, oldAccountPassword, newAccountPassword, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "modifyAccountPassword",
            arrayOf(
                Activity::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                ICallback::class.java.canonicalName
            ),
            "void"
        )
    }

    override fun accountCodeLogin(
        activity: Activity,
        accountCode: String?,
        accountPassword: String?,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "accountCodeLogin",
            arrayOf(
                Activity::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )
        // Same synchronous login prelude as loginNoUI, applied before the account code and
        // password are passed on.
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        if (sdkConfigService.uiFlag != -1) {
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }

        loginDelegate?.accountCodeLogin(activity, accountCode, accountPassword, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "accountCodeLogin",
            arrayOf(
                Activity::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )
    }

    override fun emailLogin(activity: Activity?, email: String?, password: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "emailLogin",
            arrayOf(
                Activity::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )
        // Same synchronous login prelude as loginNoUI, applied before the email credentials go to
        // the delegate.
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        if (sdkConfigService.uiFlag != -1) {
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }

        loginDelegate?.emailLogin(activity, email, password, callback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "emailLogin",
            arrayOf(
                Activity::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )
    }

    override fun emailSendCode(
        activity: Activity?,
        email: String?,
        emailType: Int,
        iCallback: ICallback<GSDKError>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "emailSendCode",
            arrayOf(Activity::class.java.canonicalName, String::class.java.canonicalName, Int::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        // Sets the UI flag to 0 without the setLoginId step, so sending a code does not start a
        // new login id.
        sdkConfigService.setUiFlag(0)
        loginDelegate?.emailSendCode(activity, email, emailType, iCallback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "emailSendCode",
            arrayOf(Activity::class.java.canonicalName, String::class.java.canonicalName, Int::class.java.canonicalName, ICallback::class.java.canonicalName),
            "void"
        )
    }

    /**
     * emailType 1注册 2找回密码
     */
    override fun emailSetPassword(
        activity: Activity?,
        emailType: Int,
        email: String?,
        code: String?,
        emailPwd: String?,
        iCallback: ICallback<GSDKError>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "emailSetPassword",
            arrayOf(
                Activity::class.java.canonicalName,
                Int::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                ICallback::class.java.canonicalName
            ),
            "void"
        )
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        sdkConfigService.setUiFlag(0)
        // Any emailType other than 1 or 2 calls neither delegate method and gives no callback.
        when (emailType) {
            1 -> {
                loginDelegate?.emailRegisterAccount(activity, email, code, emailPwd, iCallback)
            }
            2 -> {
                loginDelegate?.emailResetPassword(activity, email, code, emailPwd, iCallback)
            }
        }
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "emailSetPassword",
            arrayOf(
                Activity::class.java.canonicalName,
                Int::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                ICallback::class.java.canonicalName
            ),
            "void"
        )
    }

    override fun generalAction(action: JSONObject?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "generalAction",
            arrayOf(JSONObject::class.java.canonicalName),
            "void"
        )
        // The same JSONObject goes to the account adapter first and then to the pay adapter;
        // either adapter may be absent.
        realChannelAccount?.generalAction(action)
        realChannelPay?.generalAction(action)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "generalAction",
            arrayOf(JSONObject::class.java.canonicalName),
            "void"
        )
    }

    override fun registerGeneralCallback(callback: ICallback<JSONObject>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "registerGeneralCallback",
            arrayOf(ICallback::class.java.canonicalName),
            "void"
        )
        // One caller callback is wrapped twice, so replies from both the account adapter and the
        // pay adapter reach it.
        realChannelAccount?.registerGeneralCallback(GeneralAccountCallback(callback))
        realChannelPay?.registerGeneralCallback(GeneralPayCallback(callback))
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "registerGeneralCallback",
            arrayOf(ICallback::class.java.canonicalName),
            "void"
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "onActivityResult",
            arrayOf(Int::class.java.canonicalName, Int::class.java.canonicalName, Intent::class.java.canonicalName),
            "void"
        )
        // Both adapters see every activity result; filtering by request code is left to them.
        realChannelAccount?.onActivityResult(requestCode, resultCode, data)
        realChannelPay?.onActivityResult(requestCode, resultCode, data)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "onActivityResult",
            arrayOf(Int::class.java.canonicalName, Int::class.java.canonicalName, Intent::class.java.canonicalName),
            "void"
        )
    }

    override fun isBsdkAccount(): Boolean {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isBsdkAccount",
            arrayOf(),
            "boolean"
        )
        // Returns true when no adapter was loaded, whereas fetchBsdkUserInfoContext picks the
        // channel context in that case.
        val result = realChannelAccount?.isTTSdkAccount ?: true
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isBsdkAccount",
            arrayOf(),
            "boolean"
        )
        return result
    }

    override fun isBsdkPay(): Boolean {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isBsdkPay",
            arrayOf(),
            "boolean"
        )
        // Returns true when there is no pay adapter, whereas initOnHomeActivity treats a missing
        // channel pay as not bsdk pay.
        val result = realChannelPay?.isBsdkPay ?: true
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "isBsdkPay",
            arrayOf(),
            "boolean"
        )
        return result
    }

    override fun emailBindNoUI(
        context: Activity,
        email: String?,
        password: String?,
        iCallback: IAccountCallback<UserInfoResult>?
    ) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "emailBindNoUI",
            arrayOf(
                Activity::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        sdkConfigService.setUiFlag(0)
        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        // The UI flag change and the statistics event happen before the login check, so rejected
        // calls are counted too.
        mainInternalService.sendItfStatistics("emailBindNoUIInterface", null)

        // Unlike bindUser, this guard has no activity exemption, because context is non-null here.
        if (!isLogin()) {
            val error = UserInfoResult()
            error.gsdkError = GSDKError(-109800, "please login")
            iCallback?.onFailed(error);
            moduleApiMonitor.onApiExit(
                "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "emailBindNoUI",
                arrayOf(
                    Activity::class.java.canonicalName,
                    String::class.java.canonicalName,
                    String::class.java.canonicalName,
                    IAccountCallback::class.java.canonicalName
                ),
                "void"
            )
            return
        }

        // org.json drops a key whose value is null, so a null email or password leaves that key
        // out of the JSON string.
        val jsonParam = JSONObject()
        jsonParam.put("email", email)
        jsonParam.put("email_password", password)
        // 17: email auth type
        loginDelegate?.authBind(context, 17, jsonParam.toString(), iCallback)
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT", IAccountService::class.java.canonicalName, AccountService::class.java.canonicalName, "emailBindNoUI",
            arrayOf(
                Activity::class.java.canonicalName,
                String::class.java.canonicalName,
                String::class.java.canonicalName,
                IAccountCallback::class.java.canonicalName
            ),
            "void"
        )
    }


    /**
     * Set in init from the channel config. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toutiaoConfig: ToutiaoConfig
    /**
     * A single Runnable instance, so the same object is posted on each call. It reads mPayDelegate
     * when it runs, so a delegate set after the post is still used.
     */
    var queryProducts: Runnable = object : Runnable {
        override fun run() {
            mPayDelegate?.fetchProducts()
        }
    }
    /**
     * Set at the start of init. isBsdkChannel, initAccount and initPay read it, so they throw if
     * called before init.
     */
    lateinit var app: Context
    /**
     * Set in init; only deleteAccounts' background task uses it.
     */
    lateinit var dbService: IDatabaseService
    lateinit var cloudService: ICloudService
    /**
     * Assigned by the init block below through reflection, and left null when that fails. Every
     * member call on it in this class is null-checked.
     */
    var realChannelAccount: IChannelAccount? = null
    /**
     * Loaded together with the account adapter, and left null if either class fails to load. Every
     * member call on it in this class is null-checked.
     */
    var realChannelPay: IChannelPay? = null
    /**
     * Created by initPay; while it is null, pay, query and reward calls do nothing and give no
     * callback.
     */
    var mPayDelegate: TTPayDelegate? = null
    /**
     * Created by initAccount; while it is null, login calls do nothing and status queries return
     * false.
     */
    var loginDelegate: LoginDelegate? = null

    companion object {
        /**
         * Log tag for LoginLogger lines from this class.
         */
        const val TAG = "account_service"
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block must
     * therefore stay below the realChannelAccount and realChannelPay declarations; placed above
     * them, their null initializers would overwrite the loaded adapters.
     */
    init {
        try {
            // If the account adapter class cannot be loaded, loading the pay adapter is never
            // attempted. If only the pay adapter fails, the account adapter stays set.
            realChannelAccount = Class.forName("com.bytedance.ttgame.channel.adapter.ChannelAdapterAccount").getConstructor().newInstance() as IChannelAccount
            realChannelPay = Class.forName("com.bytedance.ttgame.channel.adapter.ChannelAdapterPay").getConstructor().newInstance() as IChannelPay
        } catch (e: Exception) {
            // The failure is only printed, and construction continues with whichever adapters are
            // still null.
            e.printStackTrace()
        }
    }
}
