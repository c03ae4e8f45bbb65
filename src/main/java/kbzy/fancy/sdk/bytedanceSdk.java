/*
 * Bridges text commands from the game engine to the Rocket game SDK and sends the results back as
 * JSON callbacks. command parses each message into a string map, picks one branch by its "command"
 * value and calls the matching SDK component. Most branches reply later through sendMsg, tagged
 * with "bytedanceSdk" and the same command name. The static helpers turn SDK result objects, such
 * as logins, server lists, notices and goods, into JSON. State is shared through static fields on
 * GameData and GameApplication: the last good login, the current role, pending energy-notification
 * text, and a flag that starts performance sampling once.
 */
package kbzy.fancy.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.Drabeto.Application.FancyInterface;
import com.Drabeto.Application.UIGlobal;
import com.bytedance.frameworks.gpmforf3d.GPMMonitor;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo;
import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult;
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.Role;
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerTag;
import com.bytedance.ttgame.module.gameinfo.api.ServerZone;
import com.bytedance.ttgame.module.geas.api.IGeasService;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest;
import com.bytedance.ttgame.module.gna.api.INetExperienceService;
import com.bytedance.ttgame.module.mediaupload.api.AccessImageResult;
import com.bytedance.ttgame.module.mediaupload.api.AccessImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback;
import com.bytedance.ttgame.module.notice.api.INoticeService;
import com.bytedance.ttgame.module.notice.api.Image;
import com.bytedance.ttgame.module.notice.api.Notice;
import com.bytedance.ttgame.module.notice.api.ResponseData;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.pay.ActivityProduct;
import com.bytedance.ttgame.rocketapi.pay.Goods;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.realname.IRealNameService;
import com.bytedance.ttgame.rocketapi.realname.RealVerifyInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kbzy.fancy.com.GameActivity;
import kbzy.fancy.com.GameApplication;
import kbzy.fancy.com.GameData;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every helper is static, so the anonymous SDK callbacks created inside command can reply without
 * holding a reference to the instance.
 */
public class bytedanceSdk implements FancyInterface.IFancySDK {
    /**
     * Timeouts for the shared HTTP client, in milliseconds: 10 s to connect and 5 s each to read
     * and to write. These fields are initialised before the client field below, and they are read
     * only when that client is built, so changing them later has no effect on it.
     */
    private static long HTTP_CONNECT_TIMEOUT = 10000;
    private static long HTTP_READ_TIMEOUT = 5000;
    private static long HTTP_WRITE_TIMEOUT = 5000;
    /**
     * One client is reused by every asyncPost call, so all requests share its connection pool and
     * dispatcher threads instead of each building its own.
     */
    final static OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .connectTimeout((long) HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    /**
     * Dispatches one engine message and returns 0 in every case. Results reach the engine only
     * through later sendMsg callbacks, and some commands send none. The message must hold a
     * "command" entry, or the first equals call throws a NullPointerException. Branches are tested
     * in order as one else-if chain, so the first test that matches wins. Integer and Long parses
     * that sit outside a try throw out of this method when their field is missing or not numeric.
     */
    @Override
    public int command(String msg) {
        // formatStr gives a map of strings, so every value arrives as text, numbers and booleans
        // included, and each branch parses what it needs.
        HashMap<String, String> params = engineInterface.formatStr(msg);
        String act = params.get("command");
        // Declared final because many anonymous callbacks below capture it, and Java lets inner
        // classes capture only final or effectively final locals.
        final Rocket rocket = Rocket.getInstance();
        if (act.equals("init")) {
            final JSONObject jsMsg = new JSONObject();
            // An empty device ID is taken here as a sign that the SDK has not finished
            // initialising, and in that case init is started again on the UI thread.
            String deviceID = rocket.getDeviceID(UIGlobal.active);
            if (TextUtils.isEmpty(deviceID)) {
                // runOnUiThread runs the task at once when the caller is already on the UI thread
                // and queues it otherwise, so GameApplication.code below may be read before or
                // after this init has run.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        GameApplication.init_ByteDance_SDK(UIGlobal.active.getApplication());
                    }
                });
                // The engine gets -1 straight away unless GameApplication.code holds -901004, in
                // which case this branch sends no reply at all. A non-empty device ID means code
                // 0.
                if (GameApplication.code != -901004) {
                    engineInterface.putObject(jsMsg, "code", -1);
                    sendMsg(act, jsMsg);
                }
            } else {
                engineInterface.putObject(jsMsg, "code", 0);
                sendMsg(act, jsMsg);
            }
        } else if (act.equals("login")) {
            // Shows the SDK login UI. Success and failure both go through sendLoginMsg, which also
            // stores a successful result for later commands such as uploadroleandserver.
            rocket.login(UIGlobal.active, getLoginCb(act));
        } else if (act.equals("reportError")) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The crash report is sent from the UI thread, with the name value as the
                    // first argument and the error value as the third, while the middle argument
                    // is always the empty string.
                    String error = params.get("error");
                    ICrashService crashService = rocket.getComponent(ICrashService.class);
                    crashService.reportCrash(params.get("name"), "", error);
                }
            });
        } else if (act.equals("login_no_ui")) {
            // type must be numeric. Type 1 selects a guest login, and any other value is passed
            // straight through as the auth type, so for example type 3 calls authLogin with 3.
            int authType = Integer.parseInt(params.get("type"));
            if (authType == 1) {
                rocket.guestLogin(UIGlobal.active, getLoginCb(act));
            } else {
                rocket.authLogin(UIGlobal.active, authType, getLoginCb(act));
            }
        } else if (act.equals("can_auto_login")) {
            JSONObject jsMsg = new JSONObject();
            // Answers synchronously whether a silent login is possible, so the engine can ask
            // before sending auto_login.
            engineInterface.putObject(jsMsg, "canAutoLogin", rocket.isCanAutoLoginNoUI());
            sendMsg(act, jsMsg);
        } else if (act.equals("auto_login")) {
            // When auto login is not possible this branch sends nothing back, so the engine should
            // check can_auto_login first rather than wait for a reply.
            if (rocket.isCanAutoLoginNoUI()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // getLoginCb is created with this command's name, so the login result
                        // comes back tagged auto_login rather than login.
                        rocket.autoLoginNoUI(getLoginCb(act));
                    }
                });
            }

        } else if (act.equals("auth_bind_noui")) {
            String type = params.get("type");
            // type must be numeric. Bind, and unbind below, answer with the same user-info JSON as
            // login for both success and failure, so the engine reads the code field to tell them
            // apart.
            rocket.authBindNoUI(UIGlobal.active, Integer.parseInt(type), new IAccountCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult userInfoResult) {
                    sendLoginMsg(act, userInfoResult);
                }

                @Override
                public void onFailed(UserInfoResult userInfoResult) {
                    sendLoginMsg(act, userInfoResult);
                }
            });
        } else if (act.equals("auth_unbind_noui")) {
            int type = Integer.parseInt(params.get("type"));
            rocket.unBindNoUI(UIGlobal.active, type, new IAccountCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult userInfoResult) {
                    sendLoginMsg(act, userInfoResult);
                }

                @Override
                public void onFailed(UserInfoResult userInfoResult) {
                    sendLoginMsg(act, userInfoResult);
                }
            });
        } else if (act.equals("switch_account_noui")) {
            String userId = params.get("user_id");
            // user_id is parsed inside the UI-thread task, so a missing or non-numeric id throws
            // there rather than inside command. All three outcomes, onLogout included, reply with
            // the user-info JSON.
            UIGlobal.active.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rocket.switchAccountNoUI(Long.parseLong(userId), new ISwitchCallback<UserInfoResult>() {
                        @Override
                        public void onSuccess(UserInfoResult userInfoResult) {
                            sendLoginMsg(act, userInfoResult);
                        }

                        @Override
                        public void onFailed(UserInfoResult userInfoResult) {
                            sendLoginMsg(act, userInfoResult);
                        }

                        @Override
                        public void onLogout(UserInfoResult userInfoResult) {
                            sendLoginMsg(act, userInfoResult);
                        }
                    });
                }
            });

        } else if (act.equals("get_user_list")) {
            // The history lookup runs on the UI thread. onFailed replies with an empty array, so
            // an empty array means either no stored accounts or a failed lookup.
            UIGlobal.active.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rocket.getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
                        @Override
                        public void onSuccess(List<ExtraData> list) {
                            JSONArray jsArr = new JSONArray();
                            for (ExtraData item : list) {
                                JSONObject jsMsg = new JSONObject();
                                engineInterface.putObject(jsMsg, "isGuest", item.isGuest());
                                engineInterface.putObject(jsMsg, "userType", item.getUserType());
                                // The long user id is sent as a string, so the engine receives the
                                // exact digits rather than a JSON number it may round.
                                engineInterface.putObject(jsMsg, "user_id", String.valueOf(item.getUserId()));
                                engineInterface.putObject(jsMsg, "nickname", item.getNickname());
                                engineInterface.putObject(jsMsg, "avatarUrl", item.getAvatarUrl());
                                engineInterface.putObject(jsMsg, "accessToken", item.getToken());
                                engineInterface.putObject(jsMsg, "isbound", item.isBound());
                                engineInterface.putObject(jsMsg, "loginTime", item.getLoginTime());
                                List<ExtraBindData> i18nBindData = item.getI18nBindData();
                                JSONArray jsArr2 = new JSONArray();
                                // Each linked third-party account becomes one object inside that
                                // history entry's I18nBindData array.
                                for (ExtraBindData extraBindData : i18nBindData) {
                                    JSONObject jsMsg2 = new JSONObject();
                                    engineInterface.putObject(jsMsg2, "avatar_url", extraBindData.avatar_url);
                                    engineInterface.putObject(jsMsg2, "userId", extraBindData.userId); // 第三方账号的 UserId，即如果使用的是 facebook 登录，为 facebook 的 userId
                                    engineInterface.putObject(jsMsg2, "nickname", extraBindData.nickname);
                                    engineInterface.putObject(jsMsg2, "user_type", extraBindData.user_type);
                                    jsArr2.put(jsMsg2);
                                }
                                engineInterface.putObject(jsMsg, "I18nBindData", jsArr2);
                                jsArr.put(jsMsg);
                            }
                            // All entries go out as one array reply once the loop has finished,
                            // not one reply per account.
                            sendMsg(act, jsArr);
                        }

                        @Override
                        public void onFailed(List<ExtraData> list) {
                            JSONArray jsArr = new JSONArray();

                            sendMsg(act, jsArr);
                            logi("get_user_list onFailed");

                        }
                    });
                }
            });

        } else if (act.equals("del_history_user")) {
            String userId = params.get("user_id");
            // user_id must be a number. Only success replies, with success true; a failure is
            // logged and the engine gets no callback for this command.
            rocket.deleteHistoryAccount(Long.parseLong(userId), new IAccountCallback<java.lang.Boolean>() {
                @Override
                public void onSuccess(java.lang.Boolean aBoolean) {
                    logi("del_history_user success");
                    JSONObject jsMsg = new JSONObject();
                    engineInterface.putObject(jsMsg, "success", true);
                    sendMsg(act, jsMsg);
                }

                @Override
                public void onFailed(java.lang.Boolean aBoolean) {
                    logi("del_history_user onFailed" + aBoolean);

                }
            });

        } else if (act.equals("logout")) {
            // Logout always replies, with success set to true or false, and a failure is also
            // logged with the result object.
            rocket.logout(UIGlobal.active, new IAccountCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult userInfoResult) {
                    logi("logout success");
                    JSONObject jsMsg = new JSONObject();
                    engineInterface.putObject(jsMsg, "success", true);
                    sendMsg(act, jsMsg);
                }

                @Override
                public void onFailed(UserInfoResult userInfoResult) {
                    JSONObject jsMsg = new JSONObject();
                    engineInterface.putObject(jsMsg, "success", false);
                    sendMsg(act, jsMsg);
                    logi("logout onFailed" + userInfoResult);
                }
            });
        } else if (act.equals("event")) {
            String eventName = params.get("name");
            // The event payload is the whole parsed message copied into JSON, minus the routing
            // keys fkey, name and command. For example the message command=event, name=lvl,
            // fkey=k, stage=3 sends event lvl with {"stage":"3"}; every value arrives as a string
            // because the map holds strings.
            JSONObject jsMsg = new JSONObject(params);
            jsMsg.remove("fkey");
            jsMsg.remove("name");
            jsMsg.remove("command");
            logi("send event:" + eventName + jsMsg);
            rocket.getComponent(IRocketApi.class).onEvent(params.get("name"), jsMsg);
        } else if (act.equals("getserverinfo")) {
            String gameVersion = params.get("gameVersion");//optional
            // TextUtils.isEmpty is true for both null and "", so a missing gameVersion is sent to
            // the SDK as an empty string.
            rocket.getComponent(IGameInfoService.class).getServerAndRoleList(TextUtils.isEmpty(gameVersion) ? "" : gameVersion, new IGameInfoService.GetGameInfoCallback<ServerRoleList>() {
                @Override
                public void onSuccess(ServerRoleList serverRoleInfo) {
                    // deal with server role info
                    JSONObject jsObj = getServerRoleInfo(serverRoleInfo);
                    sendMsg(act, jsObj);
                }

                @Override
                public void onFail(GSDKError error) {
                    logi(error.toString());
                    JSONObject jsMsg = new JSONObject();
                    // On failure only the SDK error code is sent. On success the reply comes from
                    // getServerRoleInfo and carries code as the string "0".
                    engineInterface.putObject(jsMsg, "code", error.getCode());
                    sendMsg(act, jsMsg);
                }
            });
        } else if (act.equals("uploadroleandserver")) {
            String serverId = params.get("serverId");
            String roleId = params.get("roleId");
            // This depends on the last stored login result holding data with extra data. Before a
            // successful login, this line throws.
            int userType = GameData.userInfoResult.data.getExtraData().getUserType();
            // Passes the account user type from the stored login, plus the role and server ids, to
            // the secure component; nothing is sent back to the engine.
            rocket.getComponent(ISecureService.class).setUserInfo(userType, roleId, serverId);
        } else if (act.equals("AB_Test_getValue")) {
            String key = params.get("key");
            IABTestService abTestService = rocket.getComponent(IABTestService.class);
            // The reply echoes the key next to its value, so the engine can match answers when it
            // has asked about several experiments.
            String value = abTestService.getExperimentValue(key);
            JSONObject jsMsg = new JSONObject();
            engineInterface.putObject(jsMsg, "key", key);
            engineInterface.putObject(jsMsg, "value", value);
            sendMsg(act, jsMsg);
        } else if (act.equals("AB_Test_regist")) {
            String key = params.get("key");
            String owner = params.get("owner");
            String description = params.get("description");
            String defaultValue = params.get("defaultValue");
            // Registration passes the four values straight to the SDK and sends no reply.
            rocket.getComponent(IABTestService.class).registerExperiment(key, owner, description, defaultValue);
        } else if (act.equals("get_config_info")) {
            JSONObject jsMsg = getConfigInfo();
            sendMsg(act, jsMsg);
        } else if (act.equals("pay")) {
            // amount and vipLevel must be integers, or this branch throws before the payment
            // starts. The other fields are copied as strings and are null when absent.
            RocketPayInfo rocketPayInfo = new RocketPayInfo();
            rocketPayInfo.setAmount(Integer.parseInt(params.get("amount")));
            rocketPayInfo.setCurrency(params.get("currencyType"));
            rocketPayInfo.setProductId(params.get("productId"));
            rocketPayInfo.setRoleId(params.get("roleId"));
            rocketPayInfo.setRoleLevel(params.get("roleLevel"));
            rocketPayInfo.setRoleName(params.get("roleName"));
            rocketPayInfo.setServerId(params.get("serverId"));
            rocketPayInfo.setSdkOpenId(params.get("sdkOpenId"));
            rocketPayInfo.setRoleVipLevel(Integer.parseInt(params.get("vipLevel")));
            rocketPayInfo.setExtraInfo(params.get("extra"));
            // The result goes through getPayCb: code 0 on success, otherwise the SDK error code.
            Rocket.getInstance().pay(UIGlobal.active, rocketPayInfo, getPayCb(act));
        } else if (act.equals("Fancyinit")) {
            JSONObject jsMsg = new JSONObject();
            // Reports the value currently held in GameActivity.Fancyinit, without calling the SDK.
            engineInterface.putObject(jsMsg, "code", GameActivity.Fancyinit);
            sendMsg(act, jsMsg);
        } else if (act.equals("BDNotice") || act.equals("bulletinBoardNotice") || act.equals("BannerNotice")) {
            // All three notice commands share one request. The engine's keys are renamed to the
            // SDK's query keys, and the reply is tagged with whichever of the three names came in,
            // so the engine can tell the answers apart.
            HashMap<String, String> hashMap = new HashMap();
            hashMap.put("game_language", params.get("language"));//zh-CN
            hashMap.put("game_region", params.get("region"));//CN
            hashMap.put("scene", params.get("scene"));
            hashMap.put("server_id", params.get("server_id"));
            getGameNotice(act, hashMap);
        } else if (act.equals("loadUrl")) {
            String url = params.get("url");
            final JSONObject jsMsg = new JSONObject();
            // Both callbacks write into the same jsMsg and send it, so each reply carries the code
            // written last: 0 when the web view is closed, or the SDK error code when an error is
            // reported.
            rocket.getComponent(IWebViewService.class).showWebViewWithCallback(UIGlobal.active, "", url, new Bundle(), new IExitWebViewCallback() {
                @Override
                public void onExit() {
                    engineInterface.putObject(jsMsg, "code", 0);
                    sendMsg(act, jsMsg);
                }
            }, new IWebViewErrorCodeCallback() {
                @Override
                public void onErrorResponse(GSDKError gsdkError) {
                    engineInterface.putObject(jsMsg, "code", gsdkError.getCode());
                    sendMsg(act, jsMsg);
                    logi(gsdkError.toString());
                }
            });

        } else if (act.equals("Manually")) {
            IGeasService geasService = Rocket.getInstance().getComponent(IGeasService.class);
            String address = params.get("address");
            String queueCode = params.get("battleid");
            // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
            // other isstart value ends the manual session instead of starting it.
            boolean start = java.lang.Boolean.parseBoolean(params.get("isstart"));
            if (start) {
                geasService.startManually(address, queueCode);
            } else {
                geasService.endManually();
            }
        } else if (act.equals("get_version_name")) {
            // Any failure, such as the package lookup throwing, is printed and no reply is sent.
            try {
                PackageManager mPackageManager = UIGlobal.active.getPackageManager();
                JSONObject jsMsg = new JSONObject();
                engineInterface.putObject(jsMsg, "version_name", mPackageManager.getPackageInfo(UIGlobal.active.getPackageName(), 0).versionName);
                sendMsg(act, jsMsg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (act.contains("translate")) {
            // Matched with contains, not equals, so any command name that includes "translate" and
            // reached this branch lands here, and the reply uses that exact name. One text is
            // sent, and one reply goes out for each translation the SDK returns.
            List<String> data = Collections.singletonList(params.get("text"));
            Rocket.getInstance().getComponent(ITranslateService.class).translate(data, new TranslateCallback() {
                @Override
                public void onSuccess(List<TranslateModel> list) {
                    for (TranslateModel model : list) {
                        JSONObject jsMsg = new JSONObject();
                        engineInterface.putObject(jsMsg, "code", 0);
                        engineInterface.putObject(jsMsg, "targetText", model.getTargetText());
                        sendMsg(act, jsMsg);
                    }
                }

                @Override
                public void onFail(GSDKError gsdkError) {
                    logi(gsdkError.toString());
                    JSONObject jsMsg = new JSONObject();
                    engineInterface.putObject(jsMsg, "code", gsdkError.getCode());
                    sendMsg(act, jsMsg);
                }
            });
        } else if (act.equals("isEmulator")) {
            // The reply is code 0 with the emulator flag and its type, or -1 on failure, which
            // does not pass on the SDK error.
            Rocket.getInstance().isEmulator(new IEmulatorCallback<java.lang.Boolean>() {
                @Override
                public void onSuccess(java.lang.Boolean isEmulator, String emulatorType) {
                    JSONObject jsMsg = new JSONObject();
                    engineInterface.putObject(jsMsg, "code", 0);
                    engineInterface.putObject(jsMsg, "isEmulator", isEmulator);
                    engineInterface.putObject(jsMsg, "emulatorType", emulatorType);
                    sendMsg(act, jsMsg);
                }

                @Override
                public void onFailed(GSDKError error) {
                    JSONObject jsMsg = new JSONObject();
                    engineInterface.putObject(jsMsg, "code", -1);
                    sendMsg(act, jsMsg);
                }
            });
        } else if (act.equals("queryGoods")) {
            // The same json object serves both outcomes. On success its data array holds one
            // object per product, and each product carries its promotions under activity.
            final JSONObject json = new JSONObject();
            QueryGoodsParams bean = new QueryGoodsParams();
            bean.setRoleId(params.get("roleId"));
            bean.setSdkOpenId(params.get("sdkOpenId"));
            bean.setServerId(params.get("serverId"));
            // roleId, sdkOpenId and serverId are copied as strings and are null when absent.
            rocket.queryGoods(UIGlobal.active, bean, new IPayCallback<RocketGoods>() {
                @Override
                public void onSuccess(RocketGoods rocketGoods) {
                    JSONArray jsArr = new JSONArray();
                    List<Goods> goods = rocketGoods.getRocketGoods().getGoods();
                    for (Goods good : goods) {
                        JSONObject jsMsg = new JSONObject();
                        engineInterface.putObject(jsMsg, "price", good.getPrice());
                        engineInterface.putObject(jsMsg, "priceDesc", good.getPriceDesc());
                        engineInterface.putObject(jsMsg, "productId", good.getProductId());
                        engineInterface.putObject(jsMsg, "productName", good.getProductName());
                        engineInterface.putObject(jsMsg, "currencyType", good.getCurrencyType());
                        engineInterface.putObject(jsMsg, "goodType", good.getGoodsType());
                        engineInterface.putObject(jsMsg, "status", good.getStatus());
                        engineInterface.putObject(jsMsg, "extra", good.getExtra());
                        List<ActivityProduct> activityProducts = good.getActivityProducts();
                        JSONArray jsArr2 = new JSONArray();
                        for (ActivityProduct activityProduct : activityProducts) {
                            JSONObject jsMsg2 = new JSONObject();
                            engineInterface.putObject(jsMsg2, "active", activityProduct.getActive());
                            engineInterface.putObject(jsMsg2, "activityId", activityProduct.getActivityId());
                            engineInterface.putObject(jsMsg2, "activityType", activityProduct.getActivityType());
                            engineInterface.putObject(jsMsg2, "startTime", activityProduct.getStartTime());
                            engineInterface.putObject(jsMsg2, "endTime", activityProduct.getEndTime());
                            engineInterface.putObject(jsMsg2, "coinNumber", activityProduct.getCoinNumber());
                            engineInterface.putObject(jsMsg2, "gift", activityProduct.getGift());
                            engineInterface.putObject(jsMsg2, "itemId", activityProduct.getItemId());
                            engineInterface.putObject(jsMsg2, "itemNumber", activityProduct.getItemNumber());
                            engineInterface.putObject(jsMsg2, "desc", activityProduct.getDesc());
                            engineInterface.putObject(jsMsg2, "version", activityProduct.getVersion());
                            jsArr2.put(jsMsg2);
                        }
                        engineInterface.putObject(jsMsg, "activity", jsArr2);
                        jsArr.put(jsMsg);
                    }
                    engineInterface.putObject(json, "code", 0);
                    engineInterface.putObject(json, "data", jsArr);
                    sendMsg(act, json);

                }

                @Override
                public void onFailed(RocketGoods rocketGoods) {
                    engineInterface.putObject(json, "code", -1);
                    sendMsg(act, json);
                }
            });
        } else if (act.equals("share")) {
            String channel = params.get("channel");
            // The starting value covers names the switch does not list, so any unmatched channel
            // shares through the same item type as the first case. A null channel throws, as a
            // switch on a null String does.
            TTShareItemType thirdChannel = TTShareItemType.FACEBOOK;
            switch (channel) {
                case "Facebook":
                    thirdChannel = TTShareItemType.FACEBOOK;
                    break;
                case "Twitter":
                    thirdChannel = TTShareItemType.TWITTER;
                    break;
                case "WhatsApp":
                    thirdChannel = TTShareItemType.WHATSAPP;
                    break;
                case "INSTAGRAM":
                    thirdChannel = TTShareItemType.INSTAGRAM;
                    break;
            }
            // The single url parameter is used as both the web page link and the image link.
            TTShareContentModel shareContentModel = new TTShareContentModel.Builder()
                    .setShareType(thirdChannel)
                    .setShareContentType(TTShareContentType.H5)
                    .setWebPageUrl(params.get("url"))
                    .setImageUrl(params.get("url"))
                    .setTitle(params.get("title"))
                    .build();
            TTShareData shareData = new TTShareData.Builder()
                    .setActivity(UIGlobal.active)
                    .setShareContentModel(shareContentModel)
                    .setEventCallback(new TTShareEventCallback.EmptyShareEventCallBack() {
                        @Override
                        public void onShareResultEvent(TTShareResult ttShareResult) {
                            // The reply code is 0 on success and the SDK error code otherwise; the
                            // error message is logged in both cases.
                            int code = ttShareResult.error.isSuccess() ? 0 : ttShareResult.error.getCode();
                            JSONObject jsMsg = new JSONObject();
                            engineInterface.putObject(jsMsg, "code", code);
                            logi("shared ERROR msg:" + ttShareResult.error.getMessage());
                            sendMsg(act, jsMsg);
                        }
                    })
                    .build();
            // The share starts on the UI thread, and its outcome arrives later through the event
            // callback above.
            UIGlobal.active.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Rocket.getInstance().getComponent(IShareService.class).shareContent(shareData, false);
                }
            });
        } else if (act.equals("judgeAgeGate")) {
            final JSONObject json = new JSONObject();
            rocket.judgeAgeGate(new IAccountCallback<AgeGateResult>() {
                @Override
                public void onSuccess(AgeGateResult ageGateResult) {
                    engineInterface.putObject(json, "code", 0);
                    engineInterface.putObject(json, "windowType", ageGateResult.getWindowType());
                    engineInterface.putObject(json, "limitAge", ageGateResult.getLimitAge());
                    SimpleDateFormat simp = new SimpleDateFormat("yyyy");
                    // getCurrentTimeStamp is in seconds, so it is multiplied by 1000 to get
                    // milliseconds, and only the year is formatted, in the device's default time
                    // zone.
                    engineInterface.putObject(json, "currYear", simp.format(ageGateResult.getCurrentTimeStamp() * 1000L));
                    engineInterface.putObject(json, "isInCoolingPeriod", ageGateResult.isInCoolingPeriod());
                    sendMsg(act, json);
                }

                @Override
                public void onFailed(AgeGateResult ageGateResult) {
                    // On failure the reply carries the SDK error code and message in place of the
                    // age fields.
                    engineInterface.putObject(json, "code", ageGateResult.getGsdkError().getCode());
                    engineInterface.putObject(json, "msg", ageGateResult.getGsdkError().getMessage());
                    sendMsg(act, json);
                }
            });
        } else if (act.equals("modifyAgeGate")) {
            String status = params.get("age_status");
            // Only "true" in any letter case sets the status to true; anything else, a missing
            // value included, sets false. No reply is sent.
            boolean b = java.lang.Boolean.parseBoolean(status);
            rocket.modifyAgeGateStatus(b);
        } else if (act.equals("AgeGate_withUI")) {
            // The SDK result is put into the reply exactly as it is received, under the key
            // result.
            Rocket.getInstance().ageGate(UIGlobal.active, result -> {
                JSONObject json = new JSONObject();
                engineInterface.putObject(json, "result", result);
                sendMsg(act, json);
            });
        } else if (act.equals("addCrashParams")) {
            // The whole parsed message, its command entry included, is added as custom crash
            // parameters.
            Rocket.getInstance().getComponent(ICrashService.class).addCustomParams(params);
        } else if (act.equals("changeLanguage")) {
            Rocket.getInstance().changeLanguage(UIGlobal.active, params.get("lang"));
        } else if (act.equals("GPMSceneEvent")) {
            String eventName = params.get("event");
            logi("GPMSceneEvent: " + params.toString());
            // A null event throws here, as a switch on a null String does. An unknown event skips
            // every case but still reaches logFrameEnd.
            switch (eventName) {
                case "scene_start":
                    GPMMonitor.logSceneStart(params.get("sceneName"));
                    break;
                case "scene_end":
                    GPMMonitor.logSceneEnd();
                    break;
                case "scene_loaded":
                    GPMMonitor.logSceneLoaded();
                    break;
            }
            // A frame end is logged after every scene event, whichever case ran.
            GPMMonitor.logFrameEnd();
        } else if (act.equals("GPMlog")) {
            // GPU details are logged on every GPMlog call, while the sampling below starts at most
            // once, guarded by GameData.isGpmLoop.
            GPMMonitor.logGlobalInfo("gpu_model", params.get("gpu_model"));
            GPMMonitor.logGlobalInfo("gpu_vendor", params.get("gpu_vendor"));
            GPMMonitor.logGlobalInfo("gl_version", params.get("gl_version"));
            if (!GameData.isGpmLoop) {
                // The flag is set before the tasks are scheduled, so a later GPMlog only logs the
                // GPU details again.
                GameData.isGpmLoop = true;
                Runnable logCPURunnable = new Runnable() {
                    @Override
                    public void run() {
                        GPMMonitor.logCPUUsage();
                    }
                };
                Runnable logMemoryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        GPMMonitor.logMemoryUsage();
                    }
                };
                // Two pool threads, one for each sampling task. Both tasks start with no delay,
                // and nothing in this class stops them.
                ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(2);
                // CPU usage every second, memory usage every 8 seconds
                scheduledThreadPoolExecutor.scheduleAtFixedRate(logCPURunnable, 0, 1, TimeUnit.SECONDS);
                scheduledThreadPoolExecutor.scheduleAtFixedRate(logMemoryRunnable, 0, 8, TimeUnit.SECONDS);
            }

        } else if (act.equals("mediaUpload")) {
            int type = Integer.parseInt(params.get("type"));
            // type must be numeric, and type -1 returns at once without any reply.
            if (type == -1) {
                return 0;
            }
            // aspect_x and aspect_y of 1 set a 1 by 1 aspect ratio, and the uuid is passed as
            // extra so the upload callbacks can report it back.
            Map<String, String> map = new HashMap();
            final String uuid = params.get("uuid");
            map.put("aspect_x", "1");
            map.put("aspect_y", "1");
            map.put("image_token", params.get("image_token"));
            map.put("extra", uuid);
            IMediaUploadService mediaUploadService = rocket.getComponent(IMediaUploadService.class);
            final JSONObject json = new JSONObject();
            // A successful pick sends two replies through the same json object: first code 2 with
            // the request uuid once the image is chosen, then the upload result. The upload gives
            // 0 when the review result is true and -1 when it is false or the upload fails, and
            // the uuid is replaced by the string the upload callback returns.
            mediaUploadService.accessLocalImage(UIGlobal.active, type, true, map, new AccessImgCallback() {
                @Override
                public void onAccessSuccess(AccessImageResult accessImageResult) {
                    engineInterface.putObject(json, "code", 2);
                    engineInterface.putObject(json, "uuid", uuid);
                    sendMsg(act, json);
                    Map<String, String> map2 = new HashMap();
                    map2.put("file_path", accessImageResult.getImagePath());
                    map2.put("image_token", params.get("image_token"));
                    map2.put("extra", uuid);
                    // The upload reuses the path of the picked image together with the same image
                    // token and uuid as the pick step.
                    mediaUploadService.uploadGameImage(UIGlobal.active, map2, new UploadImgCallback() {
                        @Override
                        public void onUploadSuccess(UploadImageResult uploadImageResult, String s) {
                            engineInterface.putObject(json, "code", uploadImageResult.getReviewResult() ? 0 : -1);
                            engineInterface.putObject(json, "uuid", s);
                            sendMsg(act, json);
                        }

                        @Override
                        public void onUploadFailed(GSDKError gsdkError, String s) {
                            engineInterface.putObject(json, "code", -1);
                            engineInterface.putObject(json, "uuid", s);
                            engineInterface.putObject(json, "msg", gsdkError.getMessage());
                            sendMsg(act, json);
                        }

                        // Progress updates are ignored, so the engine hears nothing between code 2
                        // and the final result.
                        @Override
                        public void onUploading(long l, String s) {
                        }
                    });

                }

                @Override
                public void onAccessFailed(GSDKError gsdkError) {
                    // If the pick fails, one reply carries -1, the request uuid and the SDK
                    // message, and no upload is attempted.
                    engineInterface.putObject(json, "code", -1);
                    engineInterface.putObject(json, "uuid", uuid);
                    engineInterface.putObject(json, "msg", gsdkError.getMessage());
                    sendMsg(act, json);
                }
            });
        } else if (act.equals("fetchImage")) {
            IMediaUploadService mediaUploadService = rocket.getComponent(IMediaUploadService.class);
            try {
                // JSON array of image uuids, e.g. ["uuid1","uuid2","uuid3"]
                logi(params.get("image_uuids"));
                // Each array element becomes one uuid string through toString; for example
                // ["a","b"] gives two entries. A malformed array, or a non-numeric width or
                // height, throws inside the try and is only printed, with no reply.
                JSONArray jsonArray = new JSONArray(params.get("image_uuids"));
                int length = jsonArray.length();
                String[] buckets = new String[length];
                for (int i = 0; i < length; i++) {
                    buckets[i] = jsonArray.get(i).toString();
                }
                final JSONObject json = new JSONObject();
                mediaUploadService.fetchGameCompressImages(UIGlobal.active, buckets, "", Integer.parseInt(params.get("width")), Integer.parseInt(params.get("height")), new DownloadImagesCallback() {
                    @Override
                    public void onDownloadSuccess(Map<String, String> map, String s) {
                        // The map from the SDK is copied key by key into the data object, so the
                        // engine reads each image under its own key.
                        JSONObject imageJs = new JSONObject();
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            engineInterface.putObject(imageJs, entry.getKey(), entry.getValue());
                        }
                        engineInterface.putObject(json, "data", imageJs);
                        engineInterface.putObject(json, "code", 0);
                        sendMsg(act, json);
                    }

                    @Override
                    public void onDownloadFailed(GSDKError gsdkError, String s) {
                        // On failure the reply carries only the SDK error code, without any data.
                        logi("fetchImageFailed " + gsdkError.toString());
                        engineInterface.putObject(json, "code", gsdkError.getCode());
                        sendMsg(act, json);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (act.equals("releaseGuest")) {
            final JSONObject json = new JSONObject();
            // The reply code is 0 on success, else the error code carried by the release result.
            rocket.releaseGuest(new ICallback<ReleaseResult>() {
                @Override
                public void onSuccess(ReleaseResult releaseResult) {
                    engineInterface.putObject(json, "code", 0);
                    sendMsg(act, json);
                }

                @Override
                public void onFailed(ReleaseResult releaseResult) {
                    engineInterface.putObject(json, "code", releaseResult.gsdkError.getCode());
                    sendMsg(act, json);
                }
            });
        } else if (act.equals("addLocalNotication")) {
            // time is an offset in seconds from now. The target moment is computed in seconds and
            // its local hour is checked against begin_time to end_time, both inclusive. For
            // example, with time=3600 at 10:20 the hour is 11: with begin 8 and end 22 the title,
            // content and time are stored, but with begin 12 nothing changes and any earlier
            // stored values remain.
            long time = Long.parseLong(params.get("time"));
            long timestamp = System.currentTimeMillis() / 1000 + time;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp * 1000);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int startHour = Integer.parseInt(params.get("begin_time"));
            int endHour = Integer.parseInt(params.get("end_time"));
            // Because the test is start ≤ hour ≤ end, a window whose begin hour is greater than
            // its end hour matches no hour. Nothing is scheduled here; the stored values are used
            // later by setTiliPush.
            if (hour >= startHour && hour <= endHour) {
                GameData.tiliTime = timestamp;
                GameData.tiliTitle = params.get("title");
                GameData.tiliContent = params.get("content");
            }
        } else if (act.equals("delLocalNotication")) {
            // Removes the SDK notification with the given id and clears the stored energy time.
            rocket.getComponent(IPushService.class).removeLocalNotification(params.get("id"));
            GameData.tiliTime = 0;
        } else if (act.equals("delAllNotication")) {
            // Clears every local notification in the SDK but leaves the stored energy values in
            // GameData as they are.
            rocket.getComponent(IPushService.class).removeAllLocalNotification();
        } else if (act.equals("addRepeatNotication")) {
            IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
            //param init
            String title = params.get("title");
            String body = params.get("content");
            // The calendar starts at the current moment, so setting day, hour, minute and second
            // picks that weekday inside the current week, and milliseconds keep their current
            // value. In Calendar, DAY_OF_WEEK 1 is Sunday and 7 is Saturday.
            Calendar calendar = Calendar.getInstance();
            int day = Integer.parseInt(params.get("day"));//1~7
            int hour = Integer.parseInt(params.get("hour"));
            int minute = Integer.parseInt(params.get("minute"));

            //set notification time
            calendar.set(Calendar.DAY_OF_WEEK, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            //some optional data
            String extraJson = null;
            String schemeUrl = null;
            // No scheme URL or extra data is attached, and both outcomes are ignored, so the
            // engine gets no reply.
            pushService.addRepeatWeekLocalNotification(title, body, calendar, null, new com.bytedance.ttgame.module.push.api.PushInfo(schemeUrl, extraJson), new ILocalPushCallback() {
                @Override
                public void onSuccess(String notificationId) {

                }

                @Override
                public void onFail(GSDKError error) {

                }
            });
        } else if (act.equals("ForceUpdate")) {
            IUpgradeService upgradeService = Rocket.getInstance().getComponent(IUpgradeService.class);
            int type = Integer.parseInt(params.get("type"));
            // Type 1 starts the forced upgrade and ends the process 800 ms later from the UI
            // thread; any other type cancels the upgrade and ends the process at once. Neither
            // path replies.
            if (type == 1) {
                upgradeService.startForceUpgrade(UIGlobal.active);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // new Handler() binds to the looper of the current thread, which is why it
                        // is created inside the UI-thread task.
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }, 800);
                    }
                });
            } else {
                upgradeService.cancelUpgrade();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else if (act.equals("checkForceUpdate")) {
            // Installs ForceUpdateUI as the dialog, then polls every 500 ms until
            // GameApplication.code is 1 or a device ID exists. At that point it runs the
            // forced-upgrade check once and stops. If neither condition ever holds, polling
            // continues.
            final IUpgradeService upgradeService = Rocket.getInstance().getComponent(IUpgradeService.class);
            upgradeService.setCustomDialog(new ForceUpdateUI());
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
            scheduledThreadPoolExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (GameApplication.code == 1 || !TextUtils.isEmpty(rocket.getDeviceID(UIGlobal.active))) {
                        upgradeService.tryForceUpgrade(UIGlobal.active);
                        // shutdownNow called from inside its own task stops any further runs,
                        // while the current run finishes normally.
                        scheduledThreadPoolExecutor.shutdownNow();
                    }
                }
            }, 0, 500, TimeUnit.MILLISECONDS);
        } else if (act.equals("cdkey")) {
            // The key is exchanged for the given role and server; the reply code is 0 on success,
            // else the SDK error code.
            CDKeyInfo keyInfo = new CDKeyInfo(params.get("cdkey"), params.get("roleId"), params.get("serverId"));
            ICDKeyService service = Rocket.getInstance().getComponent(ICDKeyService.class);
            final JSONObject jsMsg = new JSONObject();
            service.cdkeyExchange(keyInfo, new ICDKeyService.CDKeyExchangeCallback() {
                @Override
                public void onSuccess(CDkeyExchangeResult result) {
                    engineInterface.putObject(jsMsg, "code", 0);
                    sendMsg(act, jsMsg);
                }

                @Override
                public void onFail(GSDKError error) {
                    Log.d("cdkeytest", error.toString());
                    engineInterface.putObject(jsMsg, "code", error.getCode());
                    sendMsg(act, jsMsg);
                }
            });
        } else if (act.equals("uploadImage")) {
            IMediaUploadService mediaUploadService = rocket.getComponent(IMediaUploadService.class);
            final JSONObject jsMsg = new JSONObject();
            Map<String, String> map = new HashMap();
            map.put("file_path", params.get("file_path"));
            map.put("image_token", params.get("image_token"));
            map.put("extra", params.get("image_token"));
            // Reply codes: 0 when the review passes, -2 when it does not, and -1 when the upload
            // fails. The image token is also sent as extra, and the uuid in each reply comes from
            // the SDK callback.
            mediaUploadService.uploadGameImage(UIGlobal.active, map, new UploadImgCallback() {
                @Override
                public void onUploadSuccess(UploadImageResult uploadImageResult, String s) {
                    engineInterface.putObject(jsMsg, "code", uploadImageResult.getReviewResult() ? 0 : -2);
                    engineInterface.putObject(jsMsg, "uuid", s);
                    sendMsg(act, jsMsg);
                }

                @Override
                public void onUploadFailed(GSDKError gsdkError, String s) {
                    engineInterface.putObject(jsMsg, "code", -1);
                    engineInterface.putObject(jsMsg, "uuid", s);
                    engineInterface.putObject(jsMsg, "msg", gsdkError.getMessage());
                    sendMsg(act, jsMsg);
                }

                @Override
                public void onUploading(long l, String s) {
                }
            });
        } else if (act.equals("onLevelUp") || act.equals("onCreateRole") || act.equals("onEnterGame")) {
            // All three role events feed one GameData.roleInfo. The first call builds it from
            // every field, roleCreateTime included; later calls update only level, VIP level and
            // VIP exp, so role id, name and server stay from the first call even if another role
            // sends them. Errors are logged, not thrown.
            String roleId = params.get("roleId");
            String roleName = params.get("roleName");
            String serverId = params.get("serverId");
            String serverName = params.get("serverName");
            String level = params.get("level");
            String vipLevel = params.get("vipLevel");
            String vipExp = params.get("vipExp");
            try {
                if (GameData.roleInfo == null) {
                    String roleCreateTime = params.get("roleCreateTime");
                    GameData.roleInfo = new GameData.RoleInfo(roleId, roleName, serverId, serverName, level, vipLevel, vipExp, roleCreateTime);
                } else {
                    GameData.roleInfo.setLevel(level);
                    GameData.roleInfo.setVipLevel(vipLevel);
                    GameData.roleInfo.setVipExp(vipExp);
                }
            } catch (Throwable e) {
                logi(e.getMessage());
            }

        } else if (act.equals("onPraiseBtnClick")) {
            try {
                IRatingService ratingService = Rocket.getInstance().getComponent(IRatingService.class);
                // The custom UI callback passes the praise button press on to the dialog manager's
                // current callback, if one is set.
                ratingService.setCustomUICallback(() -> {
                    IRatingDialogCallback praiseDialogCallback = CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback();
                    if (praiseDialogCallback != null) {
                        praiseDialogCallback.onPraiseBtnClick();
                    }
                });
                // The config asks for no default dialog and no server judgment, and gives no
                // package name, no UI config and no feedback action.
                ratingService.showRatingView(UIGlobal.active, new IRatingConfig() {
                    @Override
                    public void goToFeedback(Context context, String s) {
                    }

                    @Override
                    public String packageName() {
                        return null;
                    }

                    @Override
                    public boolean needShowDefaultDialog() {
                        return false;
                    }

                    @Override
                    public boolean serverJudge() {
                        return false;
                    }

                    @Override
                    public IRatingUIConfig defaultUIConfig() {
                        return null;
                    }
                });
            } catch (Throwable e) {
                logi(e.getMessage());
            }
        } else if (act.equals("dismissRatingView")) {
            try {
                // Dismiss does nothing when no praise dialog callback is registered, and any error
                // is logged.
                IRatingDialogCallback iPraiseDialogCallback = CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback();
                if (iPraiseDialogCallback != null) {
                    iPraiseDialogCallback.onDialogDismiss();
                }
            } catch (Throwable e) {
                logi(e.getMessage());
            }
        } else if (act.equals("vietnamRealName")) {
            try {
                // hasVerified runs first, and only an unverified user is shown the verify UI.
                // Replies come only from failures: the verify UI's error code, or the fixed
                // -105016 when the check itself fails. An already verified user or a successful
                // verification sends nothing.
                Rocket.getInstance().getComponent(IRealNameService.class).hasVerified(UIGlobal.active, new IAccountCallback<RealVerifyInfo>() {
                    @Override
                    public void onSuccess(RealVerifyInfo realVerifyInfo) {
                        logi("vietnamRealName onSuccess: " + realVerifyInfo.gsdkError.toString());
                        if (!realVerifyInfo.isVerify()) {
                            IRealNameService realNameService = Rocket.getInstance().getComponent(IRealNameService.class);
                            realNameService.verifyWithUI(UIGlobal.active, new IAccountCallback<GSDKError>() {
                                @Override
                                public void onSuccess(GSDKError error) {
                                }

                                @Override
                                public void onFailed(GSDKError error) {
                                    final JSONObject jsMsg = new JSONObject();
                                    engineInterface.putObject(jsMsg, "code", error.getCode());
                                    sendMsg(act, jsMsg);
                                    logi("vietnamRealName: " + error.toString());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(RealVerifyInfo realVerifyInfo) {
                        final JSONObject jsMsg = new JSONObject();
                        engineInterface.putObject(jsMsg, "code", -105016);
                        sendMsg(act, jsMsg);
                        if (realVerifyInfo.getGsdkError() != null) {
                            logi("vietnamRealName: " + realVerifyInfo.gsdkError.toString());
                        }
                    }
                });
            } catch (Throwable e) {
                logi(e.getMessage());
            }
        } else if (act.equals("setSandboxEnable")) {
            try {
                // A missing isopen value, or anything but "true", turns the sandbox off.
                boolean isOpen = java.lang.Boolean.parseBoolean(params.get("isopen"));
                Rocket.getInstance().setSandboxEnable(UIGlobal.active, isOpen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (act.equals("startNetDiagnosis")) {
            try {
                // freeMemory is the free part of the heap already allocated, in bytes, converted
                // here to MB, and the diagnosis runs only above 5 MB. For example 8,388,608 bytes
                // is 8.0 MB and runs, while 4,194,304 bytes is 4.0 MB and is skipped without any
                // reply.
                float max = Runtime.getRuntime().freeMemory() / 1024.0f / 1024.0f;
                if (max > 5) {
                    // timeout arrives in seconds and is converted to milliseconds, so 5 becomes
                    // 5000.
                    int tout = Integer.parseInt(params.get("timeout")) * 1000;
                    // Each time the request reports, the callback sends its code and message to
                    // the engine.
                    INetDiagnosisRequest diagnosisRequest = rocket.getComponent(INetExperienceService.class).createRequest(3, params.get("host"), 2, tout, (code, message) -> {
                        logi("mcl" + message);
                        JSONObject jsMsg = new JSONObject();
                        engineInterface.putObject(jsMsg, "code", code.getCode());
                        engineInterface.putObject(jsMsg, "data", message);
                        sendMsg(act, jsMsg);
                    });
                    diagnosisRequest.setUserExtraInfo(params.get("info"));
                    diagnosisRequest.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (act.equals("httpPost")) {
            try {
                Map<String, String> header = new HashMap<>();
                // headers is an optional JSON object string, and each key's value is read as a
                // string; for example {"X-A":"1"} adds the header X-A: 1. Malformed JSON throws
                // inside the try and is only printed, with no reply.
                if (!TextUtils.isEmpty(params.get("headers"))) {
                    JSONObject headers = new JSONObject(params.get("headers"));
                    for (Iterator iter = headers.keys(); iter.hasNext(); ) {
                        String key = (String) iter.next();
                        String value = headers.getString(key);
                        header.put(key, value);
                    }
                }
                // The URL is passed second and the body third, which matches how asyncPost uses
                // its parameters.
                asyncPost(act, params.get("url"), params.get("data"), header);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Shared login callback: both outcomes send the user-info JSON tagged with the given command
     * name, so the engine reads code to tell them apart.
     */
    static IAccountCallback<UserInfoResult> getLoginCb(String act) {
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult userInfoResult) {
                sendLoginMsg(act, userInfoResult);
            }

            @Override
            public void onFailed(UserInfoResult userInfoResult) {
                sendLoginMsg(act, userInfoResult);
            }
        };
    }

    /**
     * Payment callback: success replies code 0 and failure the SDK error code, and both log the
     * error object held by the result.
     */
    static IPayCallback<RocketPayResult> getPayCb(String act) {
        return new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(RocketPayResult RocketPayResult) {
                JSONObject jsMsg = new JSONObject();
                engineInterface.putObject(jsMsg, "code", 0);
                logi(RocketPayResult.gsdkError.toString());
                sendMsg(act, jsMsg);
            }

            @Override
            public void onFailed(RocketPayResult RocketPayResult) {
                JSONObject jsMsg = new JSONObject();
                engineInterface.putObject(jsMsg, "code", RocketPayResult.gsdkError.getCode());
                logi(RocketPayResult.gsdkError.toString());
                sendMsg(act, jsMsg);
            }
        };
    }

    /**
     * Both overloads tag the reply with the module name "bytedanceSdk" and the command name, one
     * for objects and one for arrays.
     */
    public static void sendMsg(String act, JSONObject jsObj) {
        engineInterface.sendCallbackWithParams("bytedanceSdk", act, jsObj);
    }

    public static void sendMsg(String act, JSONArray jsObj) {
        engineInterface.sendCallbackWithParams("bytedanceSdk", act, jsObj);
    }

    /**
     * Builds the reply with getUserInfo, which also stores a successful login, and logs the error
     * only for a non-null result that failed.
     */
    static void sendLoginMsg(String act, UserInfoResult userInfoResult) {
        JSONObject userItem = getUserInfo(userInfoResult);
        sendMsg(act, userItem);
        if (userInfoResult != null && !userInfoResult.gsdkError.isSuccess()) {
            logi(userInfoResult.gsdkError.toString());
        }
    }

    /**
     * Sends a guide_flow analytics event whose only field, guide_id, holds the given step.
     */
    public static void sendFlowEvent(String step) {
        JSONObject jsMsg = new JSONObject();
        engineInterface.putObject(jsMsg, "guide_id", step);
        IRocketApi rocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        rocketApi.onEvent("guide_flow", jsMsg);
    }

    static void logi(String msg) {
        Log.i("gamesdk bytedance", msg);
    }

    /**
     * Turns a login-style result into JSON. A null result gives code -1 and message "result=null",
     * and a result without data gives only code and message. Otherwise the token and, when extra
     * data exists, the account fields are added; I18nBindData is then always present and is empty
     * when there is no extra data or bind list.
     */
    static JSONObject getUserInfo(UserInfoResult result) {
        // Only a successful result that carries data is stored, so a failed bind or login keeps
        // the earlier successful result. uploadroleandserver reads whatever was stored last.
        if (result != null && result.gsdkError.isSuccess() && result.data != null) {
            GameData.userInfoResult = result;
        }
        JSONObject jsMsg = new JSONObject();
        if (result == null) {
            engineInterface.putObject(jsMsg, "code", -1);
            engineInterface.putObject(jsMsg, "message", "result=null");
            return jsMsg;
        }
        engineInterface.putObject(jsMsg, "code", result.gsdkError.getCode());
        engineInterface.putObject(jsMsg, "message", result.gsdkError.getMessage());
        if (result.data == null) {
            return jsMsg;
        }
        engineInterface.putObject(jsMsg, "accessToken", result.data.getToken());
        ExtraData extraData = result.data.getExtraData();
        JSONArray jsArr2 = new JSONArray();
        if (extraData != null) {
            engineInterface.putObject(jsMsg, "channel", extraData.getChannel());
            engineInterface.putObject(jsMsg, "channel_id", extraData.getChannelId());//Channel id
            engineInterface.putObject(jsMsg, "identityType", extraData.getIdentityType());
            engineInterface.putObject(jsMsg, "user_id", String.valueOf(extraData.getUserId()));
            engineInterface.putObject(jsMsg, "nickname", extraData.getNickname());//User Nicknames
            engineInterface.putObject(jsMsg, "avatarUrl", extraData.getAvatarUrl());//User profile pictures
            engineInterface.putObject(jsMsg, "loginTime", extraData.getLoginTime());//Current user login time
            engineInterface.putObject(jsMsg, "mobile", extraData.getMobile());//User mobile phone number
            engineInterface.putObject(jsMsg, "ttuserId", extraData.getTtUserId());
            engineInterface.putObject(jsMsg, "userType", extraData.getUserType());// User Type
            engineInterface.putObject(jsMsg, "age", extraData.getAge());// User Age
            engineInterface.putObject(jsMsg, "isGuestEntrance", extraData.isGuestEntrance());
            engineInterface.putObject(jsMsg, "isGuest", extraData.isGuest());
            engineInterface.putObject(jsMsg, "anti_addication_tip", extraData.getAnti_addiction_tips());
            if (extraData.getI18nBindData() != null) {
                for (ExtraBindData extraBindData : extraData.getI18nBindData()) {
                    JSONObject jsMsg2 = new JSONObject();
                    engineInterface.putObject(jsMsg2, "user_type", extraBindData.user_type);// Type of user account
                    engineInterface.putObject(jsMsg2, "userId", extraBindData.userId);// The user id of the user account
                    engineInterface.putObject(jsMsg2, "nickname", extraBindData.nickname);// Nicknames for user accounts
                    engineInterface.putObject(jsMsg2, "avatar_url", extraBindData.avatar_url);//User-account profile pictures
                    jsArr2.put(jsMsg2);
                }
            }

        }
        engineInterface.putObject(jsMsg, "I18nBindData", jsArr2);
        return jsMsg;
    }

    /**
     * Builds the server list reply: one object per zone with its servers nested under serverList,
     * each server with its tags, and then a flat role list. code is the string "0", not the
     * integer used elsewhere.
     */
    static JSONObject getServerRoleInfo(ServerRoleList list) {
        List<ServerZone> serverList = list.getServerList();
        JSONArray jsArray = new JSONArray();
        for (ServerZone zone : serverList) {
            JSONObject jsMsg = new JSONObject();
            // The zone object is added to the array before it is filled, and because the array
            // holds that same object, the later puts still appear in the reply.
            jsArray.put(jsMsg);
            engineInterface.putObject(jsMsg, "zoneId", zone.getZoneId());// server分区id *
            engineInterface.putObject(jsMsg, "name", zone.getName());// 服务器分区name
            engineInterface.putObject(jsMsg, "extraKV", zone.getExtraKV());// server分区extraKV *
            engineInterface.putObject(jsMsg, "extraInfo", zone.getExtraInfo());// server分区extraInfo *
            engineInterface.putObject(jsMsg, "channelId", zone.getChannelId());

            JSONArray jsArray2 = new JSONArray();
            List<ServerInfo> serverInfoList = zone.getServerList();
            // Each zone's server list, and each server's tag list below, must be non-null for
            // these loops to run.
            for (ServerInfo info : serverInfoList) {
                JSONObject jsMsg2 = new JSONObject();
                engineInterface.putObject(jsMsg2, "serverId", info.getServerId());// 服务器id
                engineInterface.putObject(jsMsg2, "serverName", info.getServerName());//服务器name
                engineInterface.putObject(jsMsg2, "serverType", info.getServerType());//服务器类型
                engineInterface.putObject(jsMsg2, "entry", info.getEntry());
                engineInterface.putObject(jsMsg2, "gameVersions", info.getGameVersions());//支持的游戏版本 *
                engineInterface.putObject(jsMsg2, "pingAddr", info.getPingAddr());
                engineInterface.putObject(jsMsg2, "opStatus", info.getOpStatus());
                engineInterface.putObject(jsMsg2, "realServerId", info.getRealServerId());//真实服务器id
                engineInterface.putObject(jsMsg2, "isMerged", info.isMerged());//服务是否合服
                engineInterface.putObject(jsMsg2, "onlineLoad", info.getOnlineLoad());//服务器在线负载 *
                engineInterface.putObject(jsMsg2, "extraInfo", info.getExtraInfo());
                engineInterface.putObject(jsMsg2, "channels", info.getChannels());///支持的渠道
                engineInterface.putObject(jsMsg2, "platforms", info.getPlatforms());///支持的本地平台 *
                JSONArray jsArray3 = new JSONArray();
                List<ServerTag> serverTagList = info.getTags();
                for (ServerTag tag : serverTagList) {
                    JSONObject jsMsg3 = new JSONObject();
                    engineInterface.putObject(jsMsg3, "tagName", tag.getName());//服务器标签name
                    engineInterface.putObject(jsMsg3, "tagValue", tag.getValue());//服务器标签value
                    jsArray3.put(jsMsg3);
                }
                engineInterface.putObject(jsMsg2, "tags", jsArray3);
                engineInterface.putObject(jsMsg2, "openTimestamp", info.getOpenTimestamp());// 服务器开服时间 *
                engineInterface.putObject(jsMsg2, "extraKV", info.getExtraKV());// serverInfo中的extraKV *
                engineInterface.putObject(jsMsg2, "time", info.getTime());
                jsArray2.put(jsMsg2);
            }
            engineInterface.putObject(jsMsg, "serverList", jsArray2);
        }
        List<Role> roleList = list.getRoleList();
        JSONArray jsArray4 = new JSONArray();
        for (Role role : roleList) {
            JSONObject jsMsg = new JSONObject();
            engineInterface.putObject(jsMsg, "roleId", role.getRoleId());//角色id
            engineInterface.putObject(jsMsg, "name", role.getName());//角色name
            engineInterface.putObject(jsMsg, "level", role.getLevel());//角色level *
            engineInterface.putObject(jsMsg, "realServerId", role.getRealServerId());
            engineInterface.putObject(jsMsg, "loginTime", role.getLoginTime());//角色登录时间
            engineInterface.putObject(jsMsg, "avatarUrl", role.getAvatarUrl());//角色的avatarUrl
            engineInterface.putObject(jsMsg, "job", role.getJob());
            engineInterface.putObject(jsMsg, "extra", role.getExtra());
            jsArray4.put(jsMsg);
        }
        JSONObject jsMsg = new JSONObject();
        engineInterface.putObject(jsMsg, "server", jsArray);
        engineInterface.putObject(jsMsg, "role", jsArray4);
        engineInterface.putObject(jsMsg, "code", "0");
        return jsMsg;
    }

    /**
     * Reads the SDK basic data map, which this cast requires to be a HashMap, and copies selected
     * fields under the engine's key names.
     */
    static JSONObject getConfigInfo() {
        JSONObject jsMsg = new JSONObject();
        IRocketApi rocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        HashMap<String, String> basicData = (HashMap<String, String>) rocketApi.getBasicData(UIGlobal.active);
        engineInterface.putObject(jsMsg, "deviceId", basicData.get("device_id"));
        engineInterface.putObject(jsMsg, "app_id", basicData.get("aid"));
        engineInterface.putObject(jsMsg, "version_code", basicData.get("version_code"));
        engineInterface.putObject(jsMsg, "version_name", basicData.get("version_name"));
        engineInterface.putObject(jsMsg, "device_brand", basicData.get("device_brand"));
        engineInterface.putObject(jsMsg, "device_platform", basicData.get("device_platform"));
        engineInterface.putObject(jsMsg, "device_type", basicData.get("device_type"));
        engineInterface.putObject(jsMsg, "app_name", basicData.get("app_name"));
        // Offset of the default time zone from UTC at this moment, daylight saving included, in
        // seconds; for UTC+8 that is 28800000 ms / 1000 = 28800.
        engineInterface.putObject(jsMsg, "time_zone", (new GregorianCalendar().getTimeZone()).getOffset(System.currentTimeMillis()) / 1000);
        int status = Rocket.getInstance().queryAgeGateStatus();
        engineInterface.putObject(jsMsg, "age_gate_status", status);
        return jsMsg;
    }

    /**
     * Fetches notices with the given query map and replies with one object per notice, each with
     * its images under imagelist. A failure is only logged, so the engine gets no reply for it.
     */
    static void getGameNotice(String act, HashMap<String, String> hashMap) {
        Rocket.getInstance().getComponent(INoticeService.class).fetchNotices(UIGlobal.active, hashMap, new INoticeService.FetchNoticesCallback() {
            @Override
            public void onSuccess(ResponseData data) {
                List<Notice> list = data.getData();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    Notice notice = list.get(i);
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray1 = new JSONArray();
                    engineInterface.putObject(jsonObject, "announcementId", notice.announcementId);
                    engineInterface.putObject(jsonObject, "scene", notice.scene);
                    engineInterface.putObject(jsonObject, "language", notice.language);
                    engineInterface.putObject(jsonObject, "title", notice.title);
                    engineInterface.putObject(jsonObject, "targetUrl", notice.targetUrl);
                    engineInterface.putObject(jsonObject, "image", notice.image);
                    engineInterface.putObject(jsonObject, "inscribe", notice.inscribe);
                    // replaceAll takes a regular expression. The pattern, written "\\\\n" in Java,
                    // is the regex \\n, which matches a backslash followed by the letter n. It
                    // removes that two-character sequence from the text and leaves real newline
                    // characters in place. For example, the characters a, \, n, b, https become
                    // a, b, https.
                    String content = notice.content.replaceAll("\\\\n", "");
                    engineInterface.putObject(jsonObject, "content", content);
                    engineInterface.putObject(jsonObject, "stick", notice.stick);
                    engineInterface.putObject(jsonObject, "startTime", notice.startTime);
                    engineInterface.putObject(jsonObject, "expireTime", notice.expireTime);
                    engineInterface.putObject(jsonObject, "frequency", notice.frequency);
                    engineInterface.putObject(jsonObject, "encoding", notice.encoding);
                    engineInterface.putObject(jsonObject, "buttonText", notice.buttonText);
                    engineInterface.putObject(jsonObject, "priority", notice.priority);
                    engineInterface.putObject(jsonObject, "times", notice.times);
                    engineInterface.putObject(jsonObject, "tab", notice.tab);
                    engineInterface.putObject(jsonObject, "imageInfoJson", notice.imageInfoJson);
                    engineInterface.putObject(jsonObject, "tabLabel", notice.tabLabel);
                    engineInterface.putObject(jsonObject, "badgeSwitch", notice.badgeSwitch);
                    engineInterface.putObject(jsonObject, "extra", notice.extra);
                    // Each notice's imageList must be non-null here, and every image becomes one
                    // object with its link, jump link and info.
                    for (int m = 0; m < notice.imageList.size(); m++) {
                        Image image = notice.imageList.get(m);
                        JSONObject jsonObject1 = new JSONObject();
                        engineInterface.putObject(jsonObject1, "imageLink", image.imageLink);
                        engineInterface.putObject(jsonObject1, "imageJumpLink", image.imageJumpLink);
                        engineInterface.putObject(jsonObject1, "imageInfoJson", image.imageInfoJson);
                        jsonArray1.put(jsonObject1);
                    }
                    engineInterface.putObject(jsonObject, "imagelist", jsonArray1);
                    jsonArray.put(jsonObject);
                }
                // All notices go out as one array reply under the command name that asked for
                // them.
                sendMsg(act, jsonArray);
            }

            @Override
            public void onFail(GSDKError error) {
                logi("Fail! code: " + error.toString());
            }
        });
    }

    /**
     * UIGlobal.active must be set. The task runs at once when called on the UI thread and is
     * queued otherwise.
     */
    static void runOnMainThread(Runnable runnable) {
        UIGlobal.active.runOnUiThread(runnable);
    }

    /**
     * Schedules or removes the energy notification under the fixed id "energy". Removing it first
     * replaces any earlier notification with that id. The title and content come from GameData, as
     * stored by addLocalNotication, and timeStamp is passed to the SDK unchanged. Errors are
     * logged.
     */
    public static void setTiliPush(boolean open, long timeStamp) {
        try {
            IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
            if (open) {
                pushService.removeLocalNotification("energy");
                pushService.addLocalNotification(GameData.tiliTitle, GameData.tiliContent, timeStamp, "energy", null, new ILocalPushCallback() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFail(GSDKError gsdkError) {

                    }
                });
            } else {
                pushService.removeLocalNotification("energy");
            }
        } catch (Throwable e) {
            logi(e.getMessage());
        }
    }

    /**
     * postBody is used as the request URL and post as the JSON body. Each header map entry is
     * added with addHeader. Building the request can throw, for example for a malformed URL,
     * before any callback is set up.
     */
    public static void asyncPost(final String act, String postBody, String post, Map<String, String> headers) throws IOException {
        MediaType JSON
                = MediaType.Companion.parse("application/json;charset=utf-8");
        // RequestBody.create encodes the body string with the charset named in the media type,
        // UTF-8 here.
        RequestBody body = RequestBody.Companion.create(post, JSON);
        Request.Builder reqBuilder = new Request.Builder()
                .url(postBody)
                .post(body);
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            reqBuilder.addHeader(key, headers.get(key));
        }
        Request request = reqBuilder.build();

        // The callbacks run on an OkHttp worker thread. A network failure answers code -1 with its
        // message; a response with an empty body sends no reply to the engine. Any other body is
        // forwarded whatever the HTTP status was, as a raw string under "data".
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject jsMsg = new JSONObject();
                engineInterface.putObject(jsMsg, "code", -1);
                engineInterface.putObject(jsMsg, "msg", e.getMessage());
                bytedanceSdk.sendMsg(act, jsMsg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    bytedanceSdk.logi("asyncPost result" + result);
                    JSONObject jsMsg = new JSONObject();
                    engineInterface.putObject(jsMsg, "data", result);
                    bytedanceSdk.sendMsg(act, jsMsg);
                }
            }
        });
    }

}
