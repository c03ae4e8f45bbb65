/*
 * Sets the contract for third-party authorization providers loaded through the module system as
 * IModuleApi. Callers pick a provider by a ThirdVariant name and pass sendAuth a map keyed by
 * Param names, with values drawn from OperationType and AuthType. Only init and isParamsConfigured
 * must be written by an implementation. The other methods default to doing nothing, null or false,
 * so a provider that leaves them alone reports no support.
 */
package com.bytedance.ttgame.sdk.module.account.platform.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

/**
 * 用于调整第三方授权/登录的外部接口。
 */
public interface IThirdAuthorizeService extends IModuleApi {
    String TAG = "gsdk_account_third_auth";

    /**
     * Keys for the params map given to sendAuth.
     */
    interface Param {
        String OperationType = "operation_type";
        String ExtraScope = "extra_scope";
        String AuthType = "auth_type";
        String OpenId = "open_id";
    }

    interface OperationType {
        String Login = "login";
        String Bind = "bind";
        String Logout = "logout";
        String RealName = "real_name";
    }

    interface AuthType {
        String AuthToken = "auth_token";
        String PhoneInfo = "phone_info";
    }

    interface DataKey {
        String GRANTED_PERMISSION = "granted_permission";
        String Carrier = "carrier";
    }

    interface ThirdVariant {
        String Google = "google";
        String Facebook = "facebook";
        String Twitter = "twitter";
        String Kakao = "kakao";
        String Vk = "vk";
        String Tiktok = "tiktok";

        String Huoshan = "huoshan";
        String Xigua = "xigua";
        String Douyin = "douyin";
        String Toutiao = "toutiao";
        String Taptap = "taptap";

        String Line = "line";
        String Onekey = "onekey";
    }

    void init(Context context);

    /**
     * Default does nothing, so providers with nothing to release need not override it.
     */
    default void onDestory() {

    }

    /**
     * By default no authorization starts and null is returned, so callers must allow for a null
     * handler.
     */
    default ActivityResultHandler sendAuth(Activity activity, Map<String, String> params, AuthorizeCallback callback) {
        return null;
    }

    /**
     * check params config.
     */
    boolean isParamsConfigured();

    /**
     * Returns null for any type unless a provider overrides it.
     */
    default Bundle getData(String type) {
        return null;
    }

    /**
     * Both checks default to false, so a provider that does not override them counts as
     * unsupported.
     */
    default boolean isAppSupportVerification(Activity activity) {
        return false;
    }

    default boolean isAppInstalledAndSupportAuthorization(Activity activity) {
        return false;
    }
}
