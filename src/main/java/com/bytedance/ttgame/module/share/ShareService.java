/*
 * Parses the share section of the SDK config and routes share requests from the game into calls on
 * b. register must run before init. init parses the config into the static shareConfig and, only
 * in the main process, builds an s config, calls b.init and, on the CN flavor, initAnchorSdk.
 * Requests take one of three routes: showPanel converts a panel request and stores the handle from
 * b.showPanel, share builds an exposure panel for b.share, and shareContentBehind reaches
 * ShareAction by reflection; shareContent and shareContentSilent convert a TTShareData into one of
 * these. Before sharing, params are gated by checkShareChannel and checkH5ThumbnailUrl and changed
 * in place by setDefaultStrategy according to isToutiaoChannel. Each @Override method wraps its
 * work in onApiEnter/onApiExit on the one moduleApiMonitor, with onApiExit repeated before every
 * early return.
 */
package com.bytedance.ttgame.module.share;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.library.module_manager.ApiModule;
import com.bytedance.ttgame.library.module_manager.Component;
import com.bytedance.ttgame.library.module_manager.ImplModule;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.ShareInnerTools;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.depend.ITTShareDownloadConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTShareStatus;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.module.share.bridge.TransparentActivity;
import com.bytedance.ttgame.module.share.bridge.WebShareBridgeModule;
import com.bytedance.ttgame.module.share.utils.ICheckImageUrlCallback;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.bytedance.ug.sdk.share.api.callback.d;
import com.bytedance.ug.sdk.share.api.depend.s;
import com.bytedance.ug.sdk.share.api.entity.h;
import com.bytedance.ug.sdk.share.b;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.ss.android.common.lib.AppLogNewUtils;

import gsdk.impl.share.DEFAULT.ShareConfig;
import gsdk.impl.share.DEFAULT.ShareDataConverter;
import gsdk.impl.share.DEFAULT.ShareConfigProvider;
import gsdk.impl.share.DEFAULT.DefaultDownloadConfig;
import gsdk.impl.share.DEFAULT.DefaultImageConfig;
import gsdk.impl.share.DEFAULT.DefaultNetworkConfig;
import gsdk.impl.share.DEFAULT.DefaultPermissionConfig;
import gsdk.impl.share.DEFAULT.AppConfigWrapper;
import gsdk.impl.share.DEFAULT.DownloadConfigWrapper;
import gsdk.impl.share.DEFAULT.EventConfig;
import gsdk.impl.share.DEFAULT.ImageConfigWrapper;
import gsdk.impl.share.DEFAULT.KeyConfigWrapper;
import gsdk.impl.share.DEFAULT.NetworkConfigWrapper;
import gsdk.impl.share.DEFAULT.PermissionConfigWrapper;
import gsdk.impl.share.DEFAULT.UIConfigWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class ShareService implements IShareService {

    public static final String TAG = "gsdk_share_service";
    /**
     * Both loggers are fetched from ModuleManager once, when the class is first loaded, and most
     * methods write each message to both: the monitor logger keyed by a step name, the other by
     * TAG.
     */
    public static IModuleLogger moduleLogger = ModuleManager
            .INSTANCE.getService(ISdkMonitorLogService.class).newModuleLogger(TAG);
    public static IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
    /**
     * Shared by all overrides; onApiEnter and onApiExit are called as a pair with the same six
     * values on every path out of a method, including early returns.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    /**
     * Set only by register; init returns at once while it is false, so register must be called
     * first on the same instance.
     */
    private boolean registered = false;

    /**
     * The flag is set only after b.register returns, so if that call throws, init stays blocked.
     */
    public void register(Application application) {
        logService.i(TAG, "share sdk registered");
        moduleLogger.i("init", "share sdk registered");
        b.register(application);
        registered = true;
    }

    /**
     * Static and rewritten by every init call that passes the registered check, even outside the
     * main process; getDouyinKey reads its keys map and init reads its uiConfig.
     */
    public static ShareConfig shareConfig;

    /**
     * Does nothing until register has run. Otherwise it parses the config, and then in the main
     * process with a non-null result fills appId, builds the s config and calls b.init, followed
     * by initAnchorSdk on the CN flavor; any other outcome is only logged.
     */
    public void init(Application application, SdkConfig config) {
        logService.d(TAG, "share init start");
        if (!registered) {
            moduleLogger.e("init", "share sdk not registered, it need registered first before init");
            logService.e(TAG, "share sdk not registered, it need registered first before init");
            return;
        }
        // When the raw config has no "share" key, the default is the text "null", which Gson
        // parses to null. That sends init to the failure branch below instead of throwing. The
        // static field is set before the process check, so other processes also keep the parsed
        // value. Numbers keep their text (a key 12345 is "12345", not "12345.0").
        shareConfig = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create().fromJson(
                config.rawConfig.optString("share", JSONObject.NULL.toString()),
                ShareConfig.class
        );
        // Other processes stop here with an info log, so b.init is never called outside the main
        // process.
        if (ProcessUtils.isInMainProcess(application)) {
            if (shareConfig != null) {
                // The app id from SdkConfig overwrites any appId the JSON section carried, and is
                // set before ShareConfigProvider is built from this object.
                shareConfig.appId = config.appId;
                logService.d(TAG, shareConfig.toString());
                moduleLogger.i("init", String.valueOf(shareConfig));
                ShareConfigProvider shareConfigProvider = new ShareConfigProvider(shareConfig);
                // This local of type s shadows the static shareConfig for the rest of the block,
                // which is why the UI config below is read through ShareService.shareConfig while
                // b.init and initAnchorSdk receive the built s object. App and key configs come
                // from the provider; download, network, image and permission configs use the
                // Default implementations, each in its wrapper.
                s shareConfig = new s.a_2()
                        .setAppConfig(new AppConfigWrapper(shareConfigProvider.getAppConfig()))
                        .setDownloadConfig(new DownloadConfigWrapper(new DefaultDownloadConfig()))
                        .setKeyConfig(new KeyConfigWrapper(shareConfigProvider.getKeyConfig()))
                        .setNetworkConfig(new NetworkConfigWrapper(new DefaultNetworkConfig()))
                        .setImageConfig(new ImageConfigWrapper(new DefaultImageConfig()))
                        .setEventConfig(new EventConfig())
                        .setPermissionConfig(new PermissionConfigWrapper(new DefaultPermissionConfig()))
                        .setUIConfig(new UIConfigWrapper(ShareService.shareConfig.uiConfig)).build();
                b.init(application, shareConfig);
                logService.d(TAG, "share init success");
                // The anchor step runs only on the CN flavor and only after b.init has returned
                // normally.
                if (FlavorUtilKt.isCnFlavor()) {
                    initAnchorSdk(application, shareConfig);
                }
            } else {
                moduleLogger.e("init", "share sdk init failed, shareConfig is " + shareConfig);
                logService.e(TAG, "share sdk init failed, shareConfig is " + shareConfig);
            }
        } else {
            moduleLogger.i("init", "share sdk init skipped, it need init in main process");
            logService.i(TAG, "share sdk init skipped, it need init in main process");
        }
    }

    /**
     * Runs only when getDouyinKey returns a non-empty string. It then finds
     * ShareUtils.initAnchorSdk(Application, String) by name and invokes it statically with the
     * "douyin" entry of the built key config. Using reflection keeps this class working when
     * ShareUtils is absent: a missing class or method, or anything thrown inside the invoked
     * method, is caught and logged, and init carries on.
     */
    private void initAnchorSdk(Application application, s shareConfig) {
        moduleLogger.d("init_anchor", "init anchor sdk, shareConfig:  " + shareConfig.toString());
        logService.d(TAG, "init anchor sdk, shareConfig:  " + shareConfig.toString());
        if (!TextUtils.isEmpty(getDouyinKey())) {
            try {
                Class<?> sdkClass = Class.forName("com.bytedance.ttgame.module.share.utils.ShareUtils");
                Method startScanQRCodeMethod = sdkClass.getMethod("initAnchorSdk", Application.class, String.class);
                startScanQRCodeMethod.invoke(null, application, shareConfig.getKeyConfig().getKeys().get("douyin"));
            } catch (Exception e) {
                e.printStackTrace();
                moduleLogger.e("init_anchor", "anchor sdk init failed: " + e.getMessage());
                logService.e(TAG, "anchor sdk init failed: " + e.getMessage());
            }
        }
    }

    @Override
    public void showPanel(Activity activity, TTPanelContent params) {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "showPanel";
        String[] arguments = {"android.app.Activity", TTPanelContent.class.getName()};
        String returnType = "void";
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        moduleLogger.i("showPanel", "activity:" + activity + " params:" + params);
        logService.i(TAG,
                "activity:" + activity + " params:" + params);
        // A null params skips setup and the panel, but the security report and the share_intent
        // log below still run.
        if (params != null) {
            // setDefaultStrategy changes the panel's shareContent in place; off the matching
            // channel, disableGetShareInfo is also forced on the panel itself.
            setDefaultStrategy(params.shareContent);
            if (!isToutiaoChannel()) {
                params.disableGetShareInfo = true;
            }
            // A failed thumbnail check has already sent error 10023 to the content's callback if
            // it had one; returning here also skips the report and the share_intent log.
            if (!checkH5ThumbnailUrl(params.shareContent)) {
                moduleApiMonitor.onApiExit(apiId, interfaceClass,
                        implClass, method, arguments, returnType);
                return;
            }
            ShareDataConverter dataConverter = new ShareDataConverter(params);
            // The handle is kept in a static field of TransparentActivity, so each later panel
            // call replaces the previous handle.
            TransparentActivity.panelHandle = b.showPanel(dataConverter.build());
        }
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("share");
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog("share_intent", new JSONObject());
        moduleApiMonitor.onApiExit(apiId, interfaceClass,
                implClass, method, arguments, returnType);
    }

    /**
     * Reports through the callback rather than a return value. A null or empty url fails at once
     * with code 10051. Otherwise Glide loads the url as a Bitmap using the application context and
     * calls onSuccess when it is ready or onFail with 10054 if loading fails, so the callback may
     * run after this method has returned.
     */
    private void checkImageUrl(String url, ICheckImageUrlCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                GSDKError error = ShareInnerTools.convertCode(
                        10051, "image url is empty", "");
                callback.onFail(new TTShareResult(error, TTShareItemType.IMAGE_SHARE));
            }
            return;
        }

        Glide.with((Context) ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            GSDKError error = ShareInnerTools.convertCode(
                                    10054, "image load failed", "");
                            callback.onFail(new TTShareResult(error, TTShareItemType.IMAGE_SHARE));
                        }

                    }
                });
    }


    /**
     * 直接调用分享（支持 qq/微信/douyin等）
     *
     * @param activity
     * @param params   分享参数 {@link TTShareModel}
     */
    @Override
    public void share(Activity activity, TTShareModel params) {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "share";
        String[] arguments = {"android.app.Activity", TTShareModel.class.getName()};
        String returnType = "void";
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        moduleLogger.i("share", "activity:" + activity + " params:" + params);
        logService.i(TAG,
                "activity:" + activity + " params:" + params);
        // A null activity or params returns without any callback, since no callback is reachable
        // without params.
        if (activity == null || params == null) {
            moduleApiMonitor.onApiExit(apiId, interfaceClass,
                    implClass, method, arguments, returnType);
            return;
        }
        // checkShareChannel has already sent -410014 to the callback when the channel's module is
        // missing.
        if (!checkShareChannel(params)) {
            moduleApiMonitor.onApiExit(apiId, interfaceClass,
                    implClass, method, arguments, returnType);
            return;
        }
        // Defaults are applied before the thumbnail check and before conversion, so the converted
        // content sees the changed params.
        setDefaultStrategy(params);

        if (!checkH5ThumbnailUrl(params)) {
            moduleApiMonitor.onApiExit(apiId, interfaceClass,
                    implClass, method, arguments, returnType);
            return;
        }
        // The converter is given the same "direct" source string that the click_share log below
        // records as from.
        h shareContent = ShareDataConverter.toShareContent(params, "direct");
        // The builder takes the request, panel and resource ids, the converted content and the two
        // flags from params; the share info list is passed as null, and the action callback
        // returns false from all three hooks.
        com.bytedance.ug.sdk.share.api.panel.exposure.a_2 panel =
                new com.bytedance.ug.sdk.share.api.panel.exposure.a_2.a_3(activity)
                .withRequestData(params.getRequestData())
                .withPanelId(params.getPanelId())
                .withResourceId(params.getResourceId())
                .withShareContent(shareContent)
                .withDisableGetShreInfo(params.isDisableGetShareInfo())
                .withShareInfoList(null)
                .withForceUpdate(params.isForceUpdate())
                .withPanelActionCallback(new com.bytedance.ug.sdk.share.api.callback.a_2() {
                    @Override
                    public boolean showLoading() {
                        return false;
                    }

                    @Override
                    public boolean dismissLoading() {
                        return false;
                    }

                    @Override
                    public boolean interceptPanelClick(h content, d panelItem) {
                        return false;
                    }
                })
                .build();
        // The report and the click_share log sit inside the try after b.share, so they run only
        // when b.share returns normally; a JSONException from put, or any other failure, is logged
        // and the method still exits the monitor.
        try {
            b.share(panel);
            ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("share");
            JSONObject jsonObject = new JSONObject();
            // The channel string is the one TTShareItemType.getChannel gives for the share type,
            // the same mapping checkShareChannel uses to pick modules.
            jsonObject.put("channel",
                    TTShareItemType.getChannel(params.getShareType()));
            jsonObject.put("from", "direct");
            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .sendLog("click_share", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            moduleLogger.e(TAG, e.getMessage(), e);
            logService.e(TAG, e.getMessage());
        }
        moduleApiMonitor.onApiExit(apiId, interfaceClass,
                implClass, method, arguments, returnType);
    }


    /**
     * 静默分享是否可用
     *
     * @return 登录方式为抖音或配置了抖音名称时可用
     */
    @Override
    public boolean shareBehindEnable() {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "shareBehindEnable";
        String[] arguments = {};
        String returnType = boolean.class.getName();
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        boolean isEnable = false;

        // Either condition enables it: a login way of exactly "douyin", or any non-empty aweme
        // name. A null login way gives false through the literal's equals. Example: login way null
        // with an empty name gives false, while any login way with name "abc" gives true.
        String loginWay = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay();
        if ("douyin".equals(loginWay) ||
                !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAwemeName())
        ) {
            isEnable = true;
        }
        moduleApiMonitor.onApiExit(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        return isEnable;
    }


    /**
     * 分享数据，可选择是否弹出分享面板
     *
     * @param shareData TTShareData
     * @param shareByPanel 是否弹出分享面板
     */
    @Override
    public void shareContent(TTShareData shareData, boolean shareByPanel) {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "shareContent";
        String[] arguments = {TTShareData.class.getName(), boolean.class.getName()};
        String returnType = "void";
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        logService.d(TAG, "shareContent: " + shareData + ", userPanel: " + shareByPanel);
        // Either branch calls the public showPanel or share, which run their own enter/exit pair
        // nested inside this one. When the converter returns null, this method sends no result and
        // only exits the monitor.
        if (shareByPanel) {
            TTPanelContent panelConent = ShareDataConverter.toPanelContent(shareData);
            if (panelConent == null) {
                moduleApiMonitor.onApiExit(apiId, interfaceClass,
                        implClass, method, arguments, returnType);
                return;
            }
            showPanel(shareData.getActivity(), panelConent);
        } else {
            TTShareModel shareModel = ShareDataConverter.toShareModel(shareData);
            if (shareModel == null) {
                moduleApiMonitor.onApiExit(apiId, interfaceClass,
                        implClass, method, arguments, returnType);
                return;
            }
            share(shareData.getActivity(), shareModel);
        }
        moduleApiMonitor.onApiExit(apiId, interfaceClass,
                implClass, method, arguments, returnType);
    }


    /**
     * 分享数据，不弹出分享框
     *
     * @param shareData TTShareData
     * @param withAnchor 是否上传上屏
     */
    @Override
    public void shareContentSilent(TTShareData shareData, boolean withAnchor) {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "shareContentSilent";
        String[] arguments = {TTShareData.class.getName(), boolean.class.getName()};
        String returnType = "void";
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        logService.d(TAG, "shareContentSilent: " + shareData + ", withAnchor: " + withAnchor);
        // There is no panel option here: the converted model always goes to shareContentBehind,
        // with withAnchor passed on as its needAnchor.
        if (shareData == null) {
            moduleApiMonitor.onApiExit(apiId, interfaceClass, implClass, method, arguments, returnType);
            return;
        }
        TTShareModel shareModel = ShareDataConverter.toShareModel(shareData);
        if (shareModel == null) {
            moduleApiMonitor.onApiExit(apiId, interfaceClass, implClass, method, arguments, returnType);
            return;
        }
        shareContentBehind(shareData.getActivity(), shareModel, withAnchor);
        moduleApiMonitor.onApiExit(apiId, interfaceClass, implClass, method, arguments, returnType);
    }

    /**
     * 静默分享，仅头条渠道可用
     *
     * @param activity
     * @param params   分享参数 {@link TTShareModel}
     */
    @Override
    public void shareContentBehind(Activity activity, TTShareModel params, boolean needAnchor) {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "shareContentBehind";
        String[] arguments = {Activity.class.getName(), TTShareModel.class.getName(), boolean.class.getName()};
        String returnType = "void";
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        moduleLogger.i("shareContentBehind", "activity:" + activity + " params:" + params + " isToutiao:" + isToutiaoChannel() + " withAnchor:" + needAnchor);
        logService.i(TAG, "shareContentBehind activity:" + activity + " params:" + params + " isToutiao:" + isToutiaoChannel() + " withAnchor:" + needAnchor);
        // The original callback is captured before it is replaced, so the wrapper forwards to it
        // and not to itself. The wrapper stays set on params after this method returns, so the
        // caller's model keeps it.
        final TTShareEventCallback originalCallback = params.getEventCallBack();

        // 拦截分享结果回调，记录日志后转发给原回调
        params.setEventCallBack(new TTShareEventCallback.EmptyShareEventCallBack() {

            @Override
            public void onShareResultEvent(TTShareResult result) {
                moduleLogger.i("shareContentBehind:result", String.valueOf(result));
                logService.i(TAG, "shareContentBehind:result " + result.toString());
                if (originalCallback != null) {
                    originalCallback.onShareResultEvent(result);
                }
            }

            // Only result events are logged; download, permission and status events are forwarded
            // unchanged, and every forward is skipped when there was no original callback.
            @Override
            public void onDownloadEvent(TTShareDownloadStatus status, String urlText, TTShareModel shareModel) {
                if (originalCallback != null) {
                    originalCallback.onDownloadEvent(status, urlText, shareModel);
                }
            }

            @Override
            public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareModel, String urlText) {
                if (originalCallback != null) {
                    originalCallback.onPermissionGrantedEvent(permissionType, shareModel, urlText);
                }
            }

            @Override
            public void onStatusEvent(TTShareStatus eventType) {
                if (originalCallback != null) {
                    originalCallback.onStatusEvent(eventType);
                }
            }
        });

        // Off the matching channel the reflective path is never tried, and the rejection goes
        // straight to the wrapper.
        if (isToutiaoChannel()) {
            try {
                // ShareAction is reached through its Companion field and getInstance, then
                // shareContentBehind(Activity, TTShareModel, boolean) is invoked on that instance
                // with the wrapped params. If the class or any member is missing, or the invoked
                // method throws, the exception is caught and logged, and nothing is sent to the
                // callback from here.
                Class<?> shareActionClass = Class.forName("com.bytedance.ttgame.module.share.ShareAction");
                Field companionFiled = shareActionClass.getField("Companion");
                Class<?> companionClass = Class.forName("com.bytedance.ttgame.module.share.ShareAction$Companion");
                Method getInstanceMethod = companionClass.getMethod("getInstance");
                Object companion = companionFiled.get(shareActionClass);
                Object instance = getInstanceMethod.invoke(companion);
                Method shareMethod = shareActionClass.getMethod("shareContentBehind", Activity.class, TTShareModel.class, boolean.class);
                shareMethod.invoke(instance, activity, params, needAnchor);
            } catch (Exception e) {
                e.printStackTrace();
                moduleLogger.e("shareContentBehind", "静默分享失败，检查是否引入了抖音模块: " + e.getMessage());
                logService.e(TAG, "shareContentBehind 静默分享失败，检查是否引入了抖音模块: " + e.getMessage());
            }
        } else {
            // params.getEventCallBack() now returns the wrapper set above, so it is not null here,
            // and error 11003 is logged before it reaches the original callback.
            GSDKError error = ShareInnerTools.convertCode(11003, "only channel toutiao can share behind", null);
            TTShareResult result = new TTShareResult(error, params.getShareType());
            params.getEventCallBack().onShareResultEvent(result);
        }
        // 上报静默分享事件
        try {
            // The event is sent on every path, including rejected and failed ones, always with
            // from "direct"; a failure to build or send it is only printed.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel",
                    TTShareItemType.getChannel(params.getShareType()));
            jsonObject.put("from", "direct");
            AppLogNewUtils.onEventV3("mgame_click_share", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moduleApiMonitor.onApiExit(apiId, interfaceClass, implClass, method, arguments, returnType);
    }

    /**
     * 检查 分享H5分享时必传参数是否传入
     *
     * @param params TTShareModel
     * @return false 不能分享   true 可以分享
     */
    private boolean checkH5ThumbnailUrl(TTShareModel params) {
        logService.d(TAG, "checkH5ThumbnailUrl: " + params);
        if (params == null) {
            return false;
        }
        // Only this one combination is rejected: MESSENGER type, H5 content and a null thumbnail.
        // An empty-string thumbnail, or any other type or content type, passes. Error 10023 goes
        // to the callback only when one is set; false is returned either way.
        if ((params.getShareType() == TTShareItemType.MESSENGER) &&
                (params.getShareContentType() == TTShareContentType.H5) &&
                (params.getThumbnailUrl() == null)
        ) {
            if (params.getEventCallBack() != null) {
                GSDKError error = ShareInnerTools.convertCode(10023, null, null);
                TTShareResult result = new TTShareResult(error, params.getShareType());
                params.getEventCallBack().onShareResultEvent(result);
            }
            logService.e(TAG, "ThumbnailUrl is null");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 将分享结果处理传递接口传递给分享模块
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "handleShareResultOnActivityResult";
        String[] arguments = {int.class.getName(), int.class.getName(), Intent.class.getName()};
        String returnType = "void";
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        logService.d(TAG, "handleShareResultOnActivityResult");
        // All three values are passed through unchanged; nothing here inspects the request code.
        b.handleShareResultOnActivityResult(requestCode,
                resultCode, data);
        moduleApiMonitor.onApiExit(apiId, interfaceClass,
                implClass, method, arguments, returnType);
    }

    /**
     * 处理权限申请结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(Activity activity,
            int requestCode, String[] permissions, int[] grantResults) {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "onRequestPermissionsResult";
        String[] arguments = {Activity.class.getName(), int.class.getName(), "java.lang.String[]", "int[]"};
        String returnType = "void";
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        logService.d(TAG, "onRequestPermissionsResult");
        // Starts true and turns false at the first permission that is neither read nor write
        // external storage, so it stays true only when every requested permission is a storage
        // one; an empty array leaves it true. Example: {READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE} stays true, while {READ_EXTERNAL_STORAGE, CAMERA} turns false at
        // the second entry.
        boolean needCustomToast = true;
        for (String permission : permissions) {
            if (!(permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                needCustomToast = false;
                break;
            }
        }

        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);

        // The storage-specific messages need a non-null main service and an is_show_toast value
        // that is not false in the raw config; a missing key counts as true. Every other case uses
        // dispatchPermissionResult with both message arguments null.
        if (needCustomToast && mainService != null
                && mainService.getSdkConfig().rawConfig.optBoolean("is_show_toast", true)) {
            // The three messages are read from the application context and passed in the order
            // once, refused, permanent, under the "share" tag.
            PermissionMediator.dispatchPermissionResultNew("share", activity, requestCode, permissions, grantResults,
                    activity.getApplicationContext()
                    .getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused_once),
                    activity.getApplicationContext()
                    .getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused),
                    activity.getApplicationContext()
                    .getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused_permanent));
        } else {
            PermissionMediator.dispatchPermissionResult(activity, requestCode, permissions, grantResults,
                    null, null);
        }
        moduleApiMonitor.onApiExit(apiId, interfaceClass,
                implClass, method, arguments, returnType);
    }

    /**
     * 设置分享策略
     *
     * @param params TTShareModel
     */
    private void setDefaultStrategy(TTShareModel params) {
        if (params == null) {
            return;
        }
        // The channel is read once and used for both rules; when isToutiaoChannel is true, params
        // are left as they are.
        boolean isChannelToutiao = isToutiaoChannel();
        if (!isChannelToutiao) {
            // On other channels every type except DOUYIN gets disableGetShareInfo forced true; a
            // DOUYIN model keeps its own value.
            if (params.getShareType() != TTShareItemType.DOUYIN) {
                params.setIsDisableGetShareInfo(true);
            }
        }
        // A strategy already set is never overwritten; a null or empty one becomes "sdk" for
        // DOUYIN and "sys" for any other type. Example: on another channel, a MESSENGER model with
        // no strategy ends with disableGetShareInfo true and strategy "sys".
        if (!isChannelToutiao && TextUtils.isEmpty(params.getShareStrategy())) {
            if (params.getShareType() == TTShareItemType.DOUYIN) {
                params.setShareStrategy("sdk");
            } else {
                params.setShareStrategy("sys");
            }
        }
    }

    private boolean isToutiaoChannel() {
        SdkConfig config = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
        boolean isChannelToutiao = false;
        if (config != null) {
            // The expected value is one of two literals chosen by isCnFlavor and is compared
            // through the literal's equals, so a null channel gives false, as does a null
            // SdkConfig. Nothing is cached; each call reads the SdkConfig the main service holds
            // at that moment.
            isChannelToutiao = (FlavorUtilKt.isCnFlavor() ? "bsdkintl" : "GooglePlay").equals(config.channel);
        }
        return isChannelToutiao;
    }

    /**
     * 得到分享模块的下载器
     *
     * @return
     */
    @Override
    public ITTShareDownloadConfig getDownloadConfig() {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "getDownloadConfig";
        String[] arguments = {};
        String returnType = ITTShareDownloadConfig.class.getName();
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        // A new DefaultDownloadConfig is built on each call, separate from the one wrapped into
        // the s config in init.
        DefaultDownloadConfig config = new DefaultDownloadConfig();
        moduleApiMonitor.onApiExit(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        return config;
    }

    @Override
    public String getDouyinKey() {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "getDouyinKey";
        String[] arguments = {};
        String returnType = String.class.getName();
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        // Returns "" whenever the key cannot be read: a null shareConfig (before init, or when the
        // parse gave null), a null keys map or a missing "douyin" entry all throw inside the try
        // and land in the catch, which exits the monitor itself before returning. Otherwise the
        // entry's toString is returned.
        String douyinKey = "";
        try {
            douyinKey = shareConfig.keys.get("douyin").toString();
        } catch (Exception e) {
            moduleLogger.e("getDouyinKey", "检查config.json，是否配置了抖音相关参数");
            logService.e(TAG, "getDouyinKey 检查config.json，是否配置了抖音相关参数");
            moduleApiMonitor.onApiExit(apiId, interfaceClass,
                    implClass, method, arguments, returnType);
            return "";
        }
        moduleApiMonitor.onApiExit(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        return douyinKey;
    }

    @Override
    public void setWebShareBridgeResult(int shareResultCode, Bundle bundle) {
        String apiId = "share:impl:DEFAULT";
        String interfaceClass = IShareService.class.getName();
        String implClass = ShareService.class.getName();
        String method = "setWebShareBridgeResult";
        String[] arguments = {int.class.getName(), Bundle.class.getName()};
        String returnType = "void";
        moduleApiMonitor.onApiEnter(apiId, interfaceClass,
                implClass, method, arguments, returnType);
        // The code and bundle go unchanged to WebShareBridgeModule's static setter.
        WebShareBridgeModule.setShareBridgeResult(shareResultCode, bundle);
        moduleApiMonitor.onApiExit(apiId, interfaceClass,
                implClass, method, arguments, returnType);
    }

    /**
     * Decides whether the module for the share channel is present in the "share" component, and
     * sends -410014 to the callback when it is not. A null share type, a null callback or a
     * missing component all leave the result false; with a null callback, nothing is reported.
     */
    private boolean checkShareChannel(TTShareModel params) {
        logService.d(TAG, "checkShareChannel: " + params.toString());
        TTShareItemType type = params.getShareType();
        TTShareEventCallback callback = params.getEventCallBack();
        boolean isImported = false;
        if (type != null && callback != null) {
            Component component = ModuleManager.INSTANCE.getComponent("share");
            if (component != null) {
                Map<String, ImplModule> impls = component.getImpls();
                Map<String, ApiModule> apis = component.getApis();
                String channel = TTShareItemType.getChannel(type);
                // Channels map to module keys: "qq" and "qzone" need only an impl keyed "qq"; the
                // douyin, wechat and tiktok channel groups need both an impl and an api under
                // their base key; any other channel needs an impl keyed by the channel string
                // itself. Example: "moments" passes only when both maps contain "wechat".
                if (channel.equals("qq") || channel.equals("qzone")) {
                    isImported = impls.containsKey("qq");
                } else if (channel.equals("douyin") || channel.equals("douyin_im")) {
                    if (impls.containsKey("douyin") && apis.containsKey("douyin")) {
                        isImported = true;
                    }
                } else if (channel.equals("wechat") || channel.equals("moments")) {
                    if (impls.containsKey("wechat") && apis.containsKey("wechat")) {
                        isImported = true;
                    }
                } else if (channel.equals("tiktok")) {
                    if (impls.containsKey("tiktok") && apis.containsKey("tiktok")) {
                        isImported = true;
                    }
                } else {
                    isImported = impls.containsKey(channel);
                }
            }
        }
        if (!isImported) {
            logService.d(TAG, "channel not imported");
            if (callback != null) {
                GSDKError error = new GSDKError(-410014, "channel not imported");
                callback.onShareResultEvent(new TTShareResult(error, type));
            }
        }
        return isImported;
    }
}
