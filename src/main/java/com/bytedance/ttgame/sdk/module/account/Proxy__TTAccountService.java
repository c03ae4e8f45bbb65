/*
 * Puts one TTAccountService behind the ITTAccountService interface and brackets each overridden
 * call with a pair of monitor notifications. Each call first reports entry to the delegate's
 * moduleApiMonitor with a fixed text description of itself. It then forwards its arguments
 * unchanged to the delegate's method of the same name, reports exit with an identical description,
 * and returns the delegate's result, if there is one. The proxy keeps no state beyond the delegate
 * reference, and from this class the monitor receives only names of types and methods, never
 * argument values. getProxy returns the bare delegate, and calls made on it skip both
 * notifications.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.module.account.toutiao.account.api.IAgeGateCallback;
import com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;

/**
 * Forwarding is done by composition, not inheritance. Behaviour comes only from the delegate, and
 * the monitor is reached through the delegate's own moduleApiMonitor field, which must stay
 * accessible from this package. Unless the interface supplies a default, each interface method
 * needs a forwarder here with the same enter, delegate, exit shape, or the class no longer
 * satisfies ITTAccountService.
 */
public class Proxy__TTAccountService implements ITTAccountService {

    /**
     * Built once with the delegate's no-argument constructor when the proxy is created, so two
     * proxies never share a delegate or its state. Nothing in this class reassigns the field.
     * moduleApiMonitor is read from the delegate afresh at every notification rather than cached
     * here.
     */
    private TTAccountService proxy = new TTAccountService();

    /**
     * Returns the delegate itself, typed as the interface. Calls made on the returned object reach
     * TTAccountService directly and produce no entry or exit notification, so code that needs
     * monitoring must keep calling through this proxy instead.
     */
    public ITTAccountService getProxy() {
        return proxy;
    }

    /**
     * Bracketed forwarder for logging in with an account code and password. The three steps
     * (report entry, call the delegate, report exit) are repeated in the same order by every
     * overridden method that follows.
     */
    @Override
    public void accountCodeLogin(Activity activity, String accountCode, String password, ICallback callback) {
        // The monitor description is built from literals: a tag string shared by all calls in this
        // class, the interface name, the implementation class name, the method name, the parameter
        // type names in declaration order, and the return type name. Nothing is computed by
        // reflection, so changing a signature means editing both arrays and the return-type string
        // by hand. The password and other arguments are not part of the description.
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountCodeLogin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        // Arguments pass through in the same order with no checks, so null or empty strings reach
        // the delegate exactly as given. The method returns void, so any outcome the caller sees
        // has to come through the callback.
        this.proxy.accountCodeLogin(activity, accountCode, password, callback);
        // The exit description repeats the entry one field at a time, so the two notifications can
        // be paired by content. It is reached only if the delegated call returns normally. With no
        // finally block, an exception from the delegate propagates past this line and no exit is
        // reported.
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountCodeLogin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards the post-logout step with only a Context, so the parameter list given to the
     * monitor has a single entry, android.content.Context, and the return type is void.
     */
    @Override
    public void afterLogout(Context context) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "afterLogout", new String[]{"android.content.Context"}, "void");
        this.proxy.afterLogout(context);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "afterLogout", new String[]{"android.content.Context"}, "void");
    }

    /**
     * The age-gate entry point takes its own callback type, IAgeGateCallback, rather than
     * ICallback. The description spells out that type's fully qualified name, so moving or
     * renaming the type means updating both literals here.
     */
    @Override
    public void ageGate(Activity activity, IAgeGateCallback ageGateCallback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "ageGate", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.toutiao.account.api.IAgeGateCallback"}, "void");
        // The callback is handed over by reference. The delegate may invoke it at any time,
        // including after this method returns and after the exit has been reported.
        this.proxy.ageGate(activity, ageGateCallback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "ageGate", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.toutiao.account.api.IAgeGateCallback"}, "void");
    }

    /**
     * Forwards a binding request that carries an int login type and an auth code string. The int
     * is described by its primitive name, not a boxed class name, so the description matches the
     * declared signature exactly.
     */
    @Override
    public void authBindWithoutUI(Context context, int loginType, String authCode, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "authBindWithoutUI", new String[]{"android.content.Context", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.authBindWithoutUI(context, loginType, authCode, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "authBindWithoutUI", new String[]{"android.content.Context", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards auto-login for a poor network with only a callback. The exit notification marks the
     * return of the delegated call. Whether the callback has already fired by then depends on
     * TTAccountService, not on this proxy.
     */
    @Override
    public void autoLoginWithPoorNetwork(ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithPoorNetwork", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.autoLoginWithPoorNetwork(callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithPoorNetwork", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Same shape as autoLoginWithPoorNetwork but with a different method-name string. When a
     * forwarder is copied, the name must be changed in both the enter and the exit literal, or the
     * two notifications describe different methods.
     */
    @Override
    public void autoLoginWithoutUI(ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithoutUI", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.autoLoginWithoutUI(callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithoutUI", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Takes an Activity rather than a Context. The description records android.app.Activity, the
     * declared type, not the runtime class of whatever object is passed in.
     */
    @Override
    public void canSupportRealNameWithDouyin(Activity activity, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "canSupportRealNameWithDouyin", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.canSupportRealNameWithDouyin(activity, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "canSupportRealNameWithDouyin", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards a change of succession code. The password string goes to the delegate untouched,
     * and the monitor is told only that a java.lang.String parameter exists in that position.
     */
    @Override
    public void changeSuccessionCode(Activity activity, String password, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "changeSuccessionCode", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.changeSuccessionCode(activity, password, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "changeSuccessionCode", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has no parameters, so both notifications pass a fresh zero-length array instead of null. The
     * parameter description stays an empty list, and the return type is recorded as void.
     */
    @Override
    public void clearLocalAccount() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "clearLocalAccount", new String[0], "void");
        this.proxy.clearLocalAccount();
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "clearLocalAccount", new String[0], "void");
    }

    /**
     * Forwards account linking for a given int login type. The value is passed on with no range
     * check, and interpreting it is left entirely to the delegate.
     */
    @Override
    public void connectAccount(Activity activity, int loginType, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "connectAccount", new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.connectAccount(activity, loginType, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "connectAccount", new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards account-code creation. There is no Activity or Context parameter, so the
     * description lists only the password's type and the callback type, in that order.
     */
    @Override
    public void createAccountCode(String password, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createAccountCode", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.createAccountCode(password, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createAccountCode", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Same parameter types as createAccountCode, so the two type arrays have identical contents.
     * The descriptions differ only in the method-name literal, which must match the delegate
     * method actually called.
     */
    @Override
    public void createSuccessionCode(String password, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createSuccessionCode", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.createSuccessionCode(password, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createSuccessionCode", new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards visitor creation with an Activity and a callback. loginVistor and loginDouyin have
     * the same parameter types, so only the method-name literal tells their notifications apart.
     */
    @Override
    public void createVisitor(Activity activity, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createVisitor", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.createVisitor(activity, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createVisitor", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards deletion of a stored account record. The UserInfoData object is passed as is: the
     * proxy neither copies nor inspects it, and only its fully qualified class name appears in the
     * description.
     */
    @Override
    public void deleteHistoryAccount(UserInfoData userInfoData, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "deleteHistoryAccount", new String[]{"com.bytedance.ttgame.module.database.api.UserInfoData", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.deleteHistoryAccount(userInfoData, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "deleteHistoryAccount", new String[]{"com.bytedance.ttgame.module.database.api.UserInfoData", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards email-and-password login. Both strings are described as java.lang.String, so the
     * description cannot tell them apart, and only their position in the array separates email
     * from password.
     */
    @Override
    public void emailLogin(Activity activity, String email, String password, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "emailLogin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.emailLogin(activity, email, password, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "emailLogin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards email registration with three string parameters. The description therefore holds
     * five entries: Activity, then java.lang.String three times for email, code and password in
     * order, then ICallback.
     */
    @Override
    public void emailRegisterAccount(Activity activity, String email, String code, String password, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "emailRegisterAccount", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.emailRegisterAccount(activity, email, code, password, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "emailRegisterAccount", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Same parameter shape as emailRegisterAccount, five entries with three strings in the middle.
     * The two descriptions differ in the method name alone, so the delegate method called and the
     * literal must stay in step.
     */
    @Override
    public void emailResetPassword(Activity activity, String email, String code, String password, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "emailResetPassword", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.emailResetPassword(activity, email, code, password, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "emailResetPassword", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards a request to send an email code. codeType is an int passed through unchecked, and
     * its position between the email string and the callback is mirrored in the type list.
     */
    @Override
    public void emailSendCode(Activity activity, String email, int codeType, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "emailSendCode", new String[]{"android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.emailSendCode(activity, email, codeType, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "emailSendCode", new String[]{"android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Takes two int parameters, loginType then bindType. Swapping them at the call site would
     * still compile because both are int, so the argument order handed to the delegate must be
     * kept as written.
     */
    @Override
    public void forceRebindWithoutUI(Context context, int loginType, int bindType, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "forceRebindWithoutUI", new String[]{"android.content.Context", "int", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.forceRebindWithoutUI(context, loginType, bindType, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "forceRebindWithoutUI", new String[]{"android.content.Context", "int", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards a history-accounts query. The method returns void, so the list of accounts can only
     * reach the caller through the callback.
     */
    @Override
    public void getHistoryAccounts(ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getHistoryAccounts", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.getHistoryAccounts(callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getHistoryAccounts", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * One of the few methods with a result. Its return type string is the fully qualified
     * TTUserInfo class name instead of void.
     */
    @Override
    public TTUserInfo getUserInfo() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfo", new String[0], "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo");
        // The delegate's result is held in a local so the exit notification can run before the
        // value is returned. Returning the call expression directly would leave no place to report
        // the exit.
        TTUserInfo userInfo = this.proxy.getUserInfo();
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfo", new String[0], "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo");
        // Returned exactly as received, including null if the delegate returns null. The proxy
        // neither wraps nor copies the object.
        return userInfo;
    }

    /**
     * Boolean query keyed by an int login type. The description uses the primitive names int for
     * the parameter and boolean for the return type.
     */
    @Override
    public boolean hasBindLoginType(int loginType) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "hasBindLoginType", new String[]{"int"}, "boolean");
        // Stored first, for the same reason as in getUserInfo: the exit report must come after the
        // call but before the return.
        boolean hasBindLoginType = this.proxy.hasBindLoginType(loginType);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "hasBindLoginType", new String[]{"int"}, "boolean");
        return hasBindLoginType;
    }

    /**
     * Despite its query-like name, this method returns void and delivers its answer through the
     * callback, so the description's return type is void.
     */
    @Override
    public void hasOpenFriendChainPermission(int loginType, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "hasOpenFriendChainPermission", new String[]{"int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.hasOpenFriendChainPermission(loginType, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "hasOpenFriendChainPermission", new String[]{"int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards configuration to the delegate. The proxy adds no ordering guard of its own, and the
     * entry notification reads moduleApiMonitor before init runs, so the delegate's monitor field
     * must already be usable at that point.
     */
    @Override
    public void init(TTAccountConfig config) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "init", new String[]{"com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig"}, "void");
        // The config object is passed by reference. Changes the caller makes to it afterwards are
        // visible to anything the delegate keeps from it.
        this.proxy.init(config);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "init", new String[]{"com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig"}, "void");
    }

    /**
     * Forwards setup that needs the home Activity. It follows the same bracketed pattern, with a
     * single android.app.Activity entry in the parameter description.
     */
    @Override
    public void initOnHomeActivity(Activity activity) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "initOnHomeActivity", new String[]{"android.app.Activity"}, "void");
        this.proxy.initOnHomeActivity(activity);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "initOnHomeActivity", new String[]{"android.app.Activity"}, "void");
    }

    /**
     * Boolean state query with no parameters. Its description pairs an empty parameter array with
     * the return type boolean.
     */
    @Override
    public boolean isAutoLogin() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isAutoLogin", new String[0], "boolean");
        // Held in a local so the exit can be reported before the value is returned to the caller.
        boolean isAutoLogin = this.proxy.isAutoLogin();
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isAutoLogin", new String[0], "boolean");
        return isAutoLogin;
    }

    /**
     * Same shape as isAutoLogin. The value is fetched from the delegate on every call, with no
     * caching in the proxy.
     */
    @Override
    public boolean isFirstLogin() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isFirstLogin", new String[0], "boolean");
        boolean isFirstLogin = this.proxy.isFirstLogin();
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isFirstLogin", new String[0], "boolean");
        return isFirstLogin;
    }

    /**
     * Reads login state from the delegate on every call. Because this call is bracketed too,
     * repeated polling produces an entry and an exit notification each time.
     */
    @Override
    public boolean isLogin() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isLogin", new String[0], "boolean");
        // The boolean is captured before the exit notification, so the value the caller gets is
        // the one the delegate returned, not a value read again after the exit.
        boolean isLogin = this.proxy.isLogin();
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isLogin", new String[0], "boolean");
        return isLogin;
    }

    /**
     * Forwards a verification check whose answer goes to the callback. Compare isLogin, which
     * returns its answer directly.
     */
    @Override
    public void isVerify(ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isVerify", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.isVerify(callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isVerify", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Uses IAccountAgeGateCallback, a different callback type from the IAgeGateCallback that
     * ageGate takes. Each description names its own method's type.
     */
    @Override
    public void judgeAgeGate(IAccountAgeGateCallback ageGateCallback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "judgeAgeGate", new String[]{"com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback"}, "void");
        this.proxy.judgeAgeGate(ageGateCallback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "judgeAgeGate", new String[]{"com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback"}, "void");
    }

    /**
     * Forwards lastAccountLogin with only a callback and no Activity or Context, so the
     * description holds one parameter type.
     */
    @Override
    public void lastAccountLogin(ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "lastAccountLogin", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.lastAccountLogin(callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "lastAccountLogin", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards loginDouyin with an Activity and a callback. The method-name literal must match the
     * Java method name exactly in both notifications so the pair stays consistent.
     */
    @Override
    public void loginDouyin(Activity activity, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginDouyin", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.loginDouyin(activity, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginDouyin", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards a login that takes a TTSuccessionCodeInfo object. Like the other object arguments
     * it is passed by reference, with its fully qualified class name recorded in the description.
     */
    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo successionCodeInfo, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginNoUIWithSuccessionCode", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginNoUIWithSuccessionCode", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards phone-plus-code login. phone and code are both strings and keep their order. The
     * description alone cannot show which string is which.
     */
    @Override
    public void loginPhoneWithCode(Activity activity, String phone, String code, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginPhoneWithCode", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.loginPhoneWithCode(activity, phone, code, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginPhoneWithCode", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Same parameter types as loginPhoneWithCode but a distinct delegate method. The two
     * descriptions differ only in the method name.
     */
    @Override
    public void loginPhoneWithPassword(Activity activity, String phone, String password, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginPhoneWithPassword", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.loginPhoneWithPassword(activity, phone, password, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginPhoneWithPassword", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards loginToutiao with the usual Activity and callback pair. It returns void, so the
     * result of the login reaches the caller only through the callback.
     */
    @Override
    public void loginToutiao(Activity activity, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginToutiao", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.loginToutiao(activity, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginToutiao", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards loginVistor. The method-name literal matches the Java method name as it is spelled,
     * and that spelling is what the monitor receives, so the two must stay identical.
     */
    @Override
    public void loginVistor(Activity activity, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginVistor", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.loginVistor(activity, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginVistor", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards a login with an int login type and a string auth code. authBindWithoutUI takes the
     * same int and string but a Context instead of an Activity, and each description records its
     * own first type.
     */
    @Override
    public void loginWithAuthCode(Activity activity, int loginType, String authCode, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithAuthCode", new String[]{"android.app.Activity", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.loginWithAuthCode(activity, loginType, authCode, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithAuthCode", new String[]{"android.app.Activity", "int", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards loginWithToken. No token value goes through this signature: the proxy supplies only
     * the Activity and the callback.
     */
    @Override
    public void loginWithToken(Activity activity, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithToken", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.loginWithToken(activity, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithToken", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards a login without UI for a given int login type. No check is made that the type is
     * supported before delegating.
     */
    @Override
    public void loginWithoutUI(Activity activity, int loginType, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithoutUI", new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.loginWithoutUI(activity, loginType, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithoutUI", new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards logoutAndSetTokenExpired with only a callback. As with the other void calls, the
     * exit report marks the delegate's return, not the arrival of a callback result.
     */
    @Override
    public void logoutAndSetTokenExpired(ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "logoutAndSetTokenExpired", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.logoutAndSetTokenExpired(callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "logoutAndSetTokenExpired", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards a password change. The old and new passwords are both java.lang.String, so only
     * their order separates them, and the monitor sees neither value.
     */
    @Override
    public void modifyAccountPassword(Activity activity, String oldPassword, String newPassword, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyAccountPassword", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.modifyAccountPassword(activity, oldPassword, newPassword, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyAccountPassword", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Setter taking a boolean, described by the primitive name boolean. Compare queryAgeGateStatus
     * below, which takes no parameters and returns a boolean.
     */
    @Override
    public void modifyAgeGateStatus(boolean status) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyAgeGateStatus", new String[]{"boolean"}, "void");
        this.proxy.modifyAgeGateStatus(status);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyAgeGateStatus", new String[]{"boolean"}, "void");
    }

    /**
     * Most panel-opening methods from here on take a Context. openProtocolPanel takes an Activity
     * instead, and each description records the declared type its method uses.
     */
    @Override
    public void openAccountManagementPanel(Context context, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openAccountManagementPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        // Any Context is accepted and passed on without a cast. Whether the delegate needs an
        // Activity is not checked here.
        this.proxy.openAccountManagementPanel(context, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openAccountManagementPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Same Context-and-callback shape as openAccountManagementPanel. Only the method name differs
     * between the two descriptions.
     */
    @Override
    public void openBindMobilePanel(Context context, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openBindMobilePanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.openBindMobilePanel(context, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openBindMobilePanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards openLoginPanel. The exit is reported when the delegate returns, which need not be
     * when the panel's outcome reaches the callback.
     */
    @Override
    public void openLoginPanel(Context context, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openLoginPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.openLoginPanel(context, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openLoginPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The one panel method that takes an Activity, recorded as android.app.Activity in its
     * description rather than android.content.Context.
     */
    @Override
    public void openProtocolPanel(Activity activity, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openProtocolPanel", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.openProtocolPanel(activity, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openProtocolPanel", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards openSwitchAccountPanel with the Context-and-callback pair. It is void, so any
     * account chosen is reported only through the callback.
     */
    @Override
    public void openSwitchAccountPanel(Context context, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openSwitchAccountPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.openSwitchAccountPanel(context, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openSwitchAccountPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The only method in this class that returns int. Its description names int as the return
     * type, and the result is kept in a local so the exit can be reported first.
     */
    @Override
    public int openUserCenter(Context context, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenter", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "int");
        int openUserCenter = this.proxy.openUserCenter(context, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenter", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "int");
        // Returned unchanged. The proxy attaches no meaning to the int.
        return openUserCenter;
    }

    /**
     * Void counterpart of openUserCenter with the same two parameters. Its description's return
     * type is void, where openUserCenter's is int.
     */
    @Override
    public void openUserCenterWithOperateType(Context context, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenterWithOperateType", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.openUserCenterWithOperateType(context, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenterWithOperateType", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards openVisitorBindPanel with the same shape as the other Context-based panel methods.
     */
    @Override
    public void openVisitorBindPanel(Context context, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openVisitorBindPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.openVisitorBindPanel(context, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openVisitorBindPanel", new String[]{"android.content.Context", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards queryAccountCode with only a callback, which is where any account code found must
     * come back.
     */
    @Override
    public void queryAccountCode(ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "queryAccountCode", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.queryAccountCode(callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "queryAccountCode", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Returns a boolean read from the delegate. The value is held in a local until the exit report
     * has been made.
     */
    @Override
    public boolean queryAgeGateStatus() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "queryAgeGateStatus", new String[0], "boolean");
        boolean queryAgeGateStatus = this.proxy.queryAgeGateStatus();
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "queryAgeGateStatus", new String[0], "boolean");
        return queryAgeGateStatus;
    }

    /**
     * Forwards querySuccessionCode with only a callback. createSuccessionCode and
     * changeSuccessionCode also take a password string.
     */
    @Override
    public void querySuccessionCode(ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "querySuccessionCode", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.querySuccessionCode(callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "querySuccessionCode", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards real-name verification with an int verifyType. The value is not checked here and
     * goes to the delegate as is.
     */
    @Override
    public void realNameVerify(Context context, int verifyType, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "realNameVerify", new String[]{"android.content.Context", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.realNameVerify(context, verifyType, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "realNameVerify", new String[]{"android.content.Context", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards verification without UI. realName and idNumber go straight to the delegate, and the
     * monitor is told only that two java.lang.String parameters were present, so these values do
     * not pass through it from this class.
     */
    @Override
    public void realNameVerifyNoUI(String realName, String idNumber, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "realNameVerifyNoUI", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.realNameVerifyNoUI(realName, idNumber, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "realNameVerifyNoUI", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Puts an Activity in front of the same two strings that realNameVerifyNoUI takes. The
     * argument order is realName, then idNumber, in both methods.
     */
    @Override
    public void realNameWithDouyin(Activity activity, String realName, String idNumber, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "realNameWithDouyin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.realNameWithDouyin(activity, realName, idNumber, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "realNameWithDouyin", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards listener registration. The proxy keeps no reference to the listener, and whether
     * duplicates or null are accepted is up to the delegate.
     */
    @Override
    public void registerLoginCallback(ILoginStatusListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerLoginCallback", new String[]{"com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"}, "void");
        // Registration goes to the delegate, so a listener registered through getProxy's result
        // and one registered here end up with the same TTAccountService.
        this.proxy.registerLoginCallback(listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerLoginCallback", new String[]{"com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"}, "void");
    }

    /**
     * Forwards releaseGuest with a callback only, so the description has one parameter type and a
     * void return.
     */
    @Override
    public void releaseGuest(ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "releaseGuest", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.releaseGuest(callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "releaseGuest", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards a login from a scanned QR string. The string is passed on as received, with no
     * parsing or empty check in the proxy.
     */
    @Override
    public void scanQRCodeLogin(Context context, String qrCode, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "scanQRCodeLogin", new String[]{"android.content.Context", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.scanQRCodeLogin(context, qrCode, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "scanQRCodeLogin", new String[]{"android.content.Context", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Setter taking a boolean flag. Like modifyAgeGateStatus it returns void and takes no
     * callback, so the exit report is the only sign from this class that the delegate call has
     * returned.
     */
    @Override
    public void setupFacebookAutoEnabled(boolean enabled) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "setupFacebookAutoEnabled", new String[]{"boolean"}, "void");
        this.proxy.setupFacebookAutoEnabled(enabled);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "setupFacebookAutoEnabled", new String[]{"boolean"}, "void");
    }

    /**
     * Takes an int, a boolean and a callback, so the description holds three type names in that
     * order: int, boolean, then the callback type.
     */
    @Override
    public void showFriendChainInfo(int loginType, boolean flag, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "showFriendChainInfo", new String[]{"int", "boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.showFriendChainInfo(loginType, flag, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "showFriendChainInfo", new String[]{"int", "boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards a switch to a stored account given as UserInfoData, the same type that
     * deleteHistoryAccount takes. The object is passed by reference.
     */
    @Override
    public void switchAccountWithoutUI(UserInfoData userInfoData, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "switchAccountWithoutUI", new String[]{"com.bytedance.ttgame.module.database.api.UserInfoData", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.switchAccountWithoutUI(userInfoData, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "switchAccountWithoutUI", new String[]{"com.bytedance.ttgame.module.database.api.UserInfoData", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards an unbind for an int login type with a Context. Compare forceRebindWithoutUI, which
     * adds a second int after loginType.
     */
    @Override
    public void unBindWithoutUI(Context context, int loginType, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindWithoutUI", new String[]{"android.content.Context", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.unBindWithoutUI(context, loginType, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindWithoutUI", new String[]{"android.content.Context", "int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Same Activity-and-callback shape as createVisitor. Any forwarder added after it needs
     * matching enter and exit literals so its notifications are described consistently.
     */
    @Override
    public void visitorBindPhoneSuccess(Activity activity, ICallback callback) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "visitorBindPhoneSuccess", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        this.proxy.visitorBindPhoneSuccess(activity, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "visitorBindPhoneSuccess", new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }
}
