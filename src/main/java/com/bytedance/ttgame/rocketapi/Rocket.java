/*
 * Rocket is one eagerly built singleton with no state of its own: each module call looks its
 * module up again at that moment, so a module that registers later is found on the next call.
 * Account and pay methods share one shape, forwarding to IAccountService or, when the lookup gives
 * null, answering onFailed with a result whose gsdkError comes from noService. The config helpers
 * read and write the SdkConfig that RocketMini returns, and changeLanguage edits the core
 * service's raw config before resetting locales. isEmulator needs no module at all.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry to the SDK. Init and the device id go through RocketMini to the core module;
 * account and pay calls go to IAccountService; everything else is a component from ModuleManager.
 * While a module is not in the build, calls that owe the game an answer fail with
 * ERROR_NO_SERVICE, and the others do nothing.
 */
public class Rocket {
    /**
     * The code of every error noService builds, the same for every missing module.
     */
    public static final int ERROR_NO_SERVICE = -1;

    private static final Rocket INSTANCE = new Rocket();

    private Rocket() {
    }

    public static Rocket getInstance() {
        return INSTANCE;
    }

    /**
     * E.g. IAccountService.class gives the message "IAccountService is not available".
     */
    private static GSDKError noService(Class<?> service) {
        return new GSDKError(ERROR_NO_SERVICE, service.getSimpleName() + " is not available");
    }

    /**
     * Looked up on every call and never cached; callers treat null as the account module not being
     * in the build.
     */
    private static IAccountService account() {
        return ModuleManager.INSTANCE.getService(IAccountService.class);
    }

    /**
     * A new result each time, carrying only the noService error, for the UserInfoResult callbacks
     * below.
     */
    private static UserInfoResult noAccount() {
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = noService(IAccountService.class);
        return result;
    }

    public void initAfterAttachBaseContext(Context context) {
        RocketMini.INSTANCE.initAfterAttachBaseContext(context);
    }

    /**
     * The components are the game's own handles on modules it uses; the registry creates every
     * module itself, so they need no further step here.
     */
    public void init(Application application, InitCallback callback, IModuleApi... components) {
        // Without IRocketMiniApi among the public services, the game's callback gets
        // ERROR_NO_SERVICE at once and RocketMini is never started.
        if (ModuleManager.INSTANCE.getPublicService(IRocketMiniApi.class) == null) {
            callback.onFailed(noService(IRocketMiniApi.class));
            return;
        }
        RocketMini.INSTANCE.init(application, callback);
    }

    /**
     * "" until device registration has given the device an id.
     */
    public String getDeviceID(Context context) {
        String deviceId = RocketMini.INSTANCE.getDeviceID();
        // A null id from RocketMini is turned into "", so callers never see null.
        return deviceId == null ? "" : deviceId;
    }

    public <T extends IModuleApi> T getComponent(Class<T> clazz) {
        // Only public services come back here; init above treats null from this same lookup as the
        // module being absent.
        return ModuleManager.INSTANCE.getPublicService(clazz);
    }

    public SdkConfig getSdkConfig() {
        return RocketMini.INSTANCE.getSDKConfig();
    }

    public boolean isBOEEnable(Context context) {
        SdkConfig config = getSdkConfig();
        // False when there is no config yet, as well as when the flag is off.
        return config != null && config.mIsBoe;
    }

    public void setSandboxEnable(Context context, boolean enable) {
        SdkConfig config = getSdkConfig();
        // Writes the flag onto the object getSdkConfig returns; with no config yet the call is
        // lost.
        if (config != null) {
            config.mIsSandBox = enable;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IAccountService service = account();
        // Only the account module hears activity results here; without it they are dropped.
        if (service != null) {
            service.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * lang is a language tag such as "en", "zh-Hant" or "pt_BR". It becomes the SDK's language
     * (the config's "language", which the SDK's own pages and dialogs read) and the locale of the
     * activity's and the application's resources. Before the core module is there it does
     * nothing.
     */
    public void changeLanguage(Activity activity, String lang) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // An empty or null tag, a missing core service or a config not yet loaded all end the call
        // with nothing changed.
        if (TextUtils.isEmpty(lang) || main == null || main.getSdkConfig() == null) {
            return;
        }
        try {
            // Replaces any earlier "language"; if put throws, the method leaves before either
            // locale is touched, so the locales never change without the config.
            main.getSdkConfig().rawConfig.put("language", lang);
        } catch (JSONException e) {
            return;
        }
        main.changeContextLocale(activity);
        main.changeContextLocale(activity.getApplicationContext());
    }

    /**
     * Judged from the build properties that emulators report; emulatorType names the emulator
     * found, "" on a device.
     */
    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        String type = "";
        // Branches are tried in order and the first match names the type, e.g. HARDWARE "vbox86"
        // gives "genymotion" even with a "generic" fingerprint, and HARDWARE "ranchu" gives
        // "android_emulator".
        if (Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.contains("vbox86")) {
            type = "genymotion";
        } else if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk_gphone") || Build.PRODUCT.equals("google_sdk")) {
            type = "android_emulator";
        } else if (Build.HARDWARE.contains("nox") || Build.PRODUCT.contains("nox")) {
            type = "nox";
        }
        // Answered at once on the caller's thread: true with the type, or false with "" when no
        // branch matched.
        callback.onSuccess(!type.isEmpty(), type);
    }

    /**
     * Same shape as each account call below: look the service up, fail with noAccount() if it is
     * absent, else forward the callback untouched.
     */
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        IAccountService service = account();
        if (service == null) {
            callback.onFailed(noAccount());
            return;
        }
        service.login(activity, callback);
    }

    public void guestLogin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        IAccountService service = account();
        if (service == null) {
            callback.onFailed(noAccount());
            return;
        }
        // A guest login goes to the account service's createVisitor.
        service.createVisitor(activity, callback);
    }

    public void authLogin(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        IAccountService service = account();
        if (service == null) {
            callback.onFailed(noAccount());
            return;
        }
        // loginType goes through unchanged to loginNoUI; no check is made here.
        service.loginNoUI(activity, loginType, callback);
    }

    public boolean isCanAutoLoginNoUI() {
        IAccountService service = account();
        // False also when the account module is missing, so callers cannot tell the two apart.
        return service != null && service.isCanAutoLoginNoUI();
    }

    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        IAccountService service = account();
        if (service == null) {
            callback.onFailed(noAccount());
            return;
        }
        service.autoLoginNoUI(callback);
    }

    public void authBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        IAccountService service = account();
        if (service == null) {
            callback.onFailed(noAccount());
            return;
        }
        service.authBindNoUI(activity, type, callback);
    }

    public void unBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        IAccountService service = account();
        if (service == null) {
            callback.onFailed(noAccount());
            return;
        }
        service.unBindNoUI(activity, type, callback);
    }

    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        IAccountService service = account();
        if (service == null) {
            callback.onFailed(noAccount());
            return;
        }
        service.switchAccountNoUI(userId, callback);
    }

    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        IAccountService service = account();
        if (service == null) {
            // This callback's failure type is the list itself, so a missing module reads as an
            // empty history rather than an error.
            callback.onFailed(new ArrayList<>());
            return;
        }
        service.getHistoryAccount(callback);
    }

    public void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback) {
        IAccountService service = account();
        if (service == null) {
            // The failure carries only false; no error says the module was missing.
            callback.onFailed(false);
            return;
        }
        service.deleteHistoryAccount(userId, callback);
    }

    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        IAccountService service = account();
        if (service == null) {
            callback.onFailed(noAccount());
            return;
        }
        service.logout(context, callback);
    }

    public void releaseGuest(ICallback<ReleaseResult> callback) {
        IAccountService service = account();
        if (service == null) {
            // ReleaseResult is filled the same way noAccount() fills UserInfoResult.
            ReleaseResult result = new ReleaseResult();
            result.gsdkError = noService(IAccountService.class);
            callback.onFailed(result);
            return;
        }
        service.releaseGuest(callback);
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        IAccountService service = account();
        if (service == null) {
            // Carries the noService error, with the remaining constructor arguments set to zero
            // and false.
            callback.onFailed(new AgeGateResult(noService(IAccountService.class), 0L, 0, 0, false));
            return;
        }
        service.judgeAgeGate(callback);
    }

    public void modifyAgeGateStatus(boolean status) {
        IAccountService service = account();
        // Without the module the status change is dropped, not queued.
        if (service != null) {
            service.modifyAgeGateStatus(status);
        }
    }

    /**
     * Without the account module nobody can pass the gate: the answer is false.
     */
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        IAccountService service = account();
        if (service == null) {
            callback.onResult(false);
            return;
        }
        service.ageGate(activity, callback);
    }

    /**
     * 1 when the user has passed the age gate, else 0.
     */
    public int queryAgeGateStatus() {
        IAccountService service = account();
        // 0 also when the account module is missing.
        return service != null && service.queryAgeGateStatus() ? 1 : 0;
    }

    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        IAccountService service = account();
        if (service == null) {
            // A new RocketPayResult whose gsdkError is the noService error.
            RocketPayResult result = new RocketPayResult();
            result.gsdkError = noService(IAccountService.class);
            callback.onFailed(result);
            return;
        }
        service.pay(activity, payInfo, callback);
    }

    public void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        IAccountService service = account();
        if (service == null) {
            // A new RocketGoods whose gsdkError is the noService error, so the goods query fails
            // like the other calls.
            RocketGoods result = new RocketGoods();
            result.gsdkError = noService(IAccountService.class);
            callback.onFailed(result);
            return;
        }
        service.queryGoods(context, params, callback);
    }

    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        IAccountService service = account();
        // Nothing is stored when the account module is absent, so the callback must be registered
        // again once the module is present.
        if (service != null) {
            service.registerExtraPayCallback(callback);
        }
    }
}
