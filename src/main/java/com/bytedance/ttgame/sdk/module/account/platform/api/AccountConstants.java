/*
 * Holds constants shared by the account module: string keys for passing values such as token,
 * phone and error code, the authorization and token endpoints of an OAuth 2.0 provider, and two
 * int UI-mode flags. AuthConfig holds process-wide settings that other code assigns and reads.
 */
package com.bytedance.ttgame.sdk.module.account.platform.api;

import java.util.List;

public interface AccountConstants {
    String AUTH_END_POINT = "https://accounts.google.com/o/oauth2/v2/auth";
    String TOKEN_END_POINT = "https://www.googleapis.com/oauth2/v4/token";
    String PROTOCOL_INFO = "protocol_info";
    String PROTOCOL_FROM_USERCENTER = "protocol_from_usercenter";
    String TOKEN = "token";
    String PHONE = "phone";
    String SWITCH_ACCOUNT = "is_switch_account";
    String IS_PWD_LOGIN = "is_pwd_login";
    String IS_NEED_SHOU_BACK = "is_need_shou_back";
    String ERROR_CODE = "error_code";

    /**
     * Paired flags telling apart a flow with UI (1) from one without (0).
     */
    int NO_UI = 0;
    int HAS_UI = 1;

    /**
     * All fields are public, static and non-final with no initializer, so strings and the list
     * start null and booleans start false until assigned.
     */
    class AuthConfig {
        public static String sGoogleWebAppId;
        public static String sGoogleAppId;
        public static String sTwitterKey;
        public static String tiktokKey;
        public static String sLineChannelId;
        public static String sTwitterSecret;
        public static boolean facebook_friend_permission;

        public static List<String> sort;

        public static boolean multiBindStatus;//是否多平台可以绑定

        public static boolean loginPanelCanBeClosed;//登录面板是否可返回

        public static String googlePlatFormId;
        public static String facebookPlatFormId;
        public static String twitterPlatFormId;
        public static String tiktokPlatFormId;
        public static String kakaoTalkPlatFormId;
        public static String linePlatFormId;
        public static String vkPlatFormId;
    }
}
