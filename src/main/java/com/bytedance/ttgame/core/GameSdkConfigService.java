/*
 * Holds the login state of this run in plain fields and loads two things lazily on first need. The
 * first is the parsed config file, used by the version getters. The second is the
 * SharedPreferences that keep the last user's open id. config() is the gate for both: setsUserId
 * and getsUniqueIdLast call it before touching sp, so they work without an explicit init as long
 * as an app context is available. Text setters turn null into an empty string.
 */
package com.bytedance.ttgame.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The SDK's versions, read from its config file, and the login state of this run. The open id of
 * the last user logged in is kept on the device.
 */
public class GameSdkConfigService implements IGameSdkConfigService {
    private static final String SP_NAME = "gsdk_config_service";
    private static final String KEY_UNIQUE_ID_LAST = "unique_id_last";

    private JSONObject config;
    private SharedPreferences sp;
    private String gmPatchVersion = "";
    private String boeHeader = "prod";
    private String loginId = "";
    /**
     * -1 until setUiFlag is called.
     */
    private int uiFlag = -1;
    private String loginWay = "";
    private String loginType = "";
    /**
     * Volatile, so isLogining on one thread sees a change made through setIsLogining on another.
     */
    private volatile boolean logining;
    private String uniqueId = "";
    private String ttToken = "";
    private String awemeName = "";
    private String userCreateTime = "";
    private long authPassportLoginResDuration;

    @Override
    public synchronized void init(Context context) {
        config = SdkConfigFile.read(context);
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private synchronized JSONObject config() {
        if (config == null) {
            Context context = SdkCoreData.appContext != null ? SdkCoreData.appContext : ModuleManager.INSTANCE.getAppContext();
            // With no context known yet, an empty object is returned without being cached, so a
            // later call can still load the file once a context exists.
            if (context == null) {
                return new JSONObject();
            }
            // init is synchronized on the same object, so this nested call re-enters the lock
            // already held.
            init(context);
        }
        return config;
    }

    @Override
    public String getSdkVersion() {
        // Empty when the file lacks the key or could not be read.
        return config().optString("sdk_version", "");
    }

    @Override
    public String getGlobalSdkVersion() {
        return config().optString("global_sdk_version", "");
    }

    @Override
    public String getGmPatchVersion() {
        return gmPatchVersion;
    }

    @Override
    public void setGMPatchVersion(String version) {
        gmPatchVersion = version == null ? "" : version;
    }

    @Override
    public void setBoeHeader(String header) {
        boeHeader = header;
    }


    @Override
    public void setLoginId() {
        // Each call replaces the previous id with a fresh random UUID; the id is empty until the
        // first call.
        loginId = UUID.randomUUID().toString();
    }

    @Override
    public String getLoginId() {
        return loginId;
    }

    @Override
    public void setUiFlag(int flag) {
        uiFlag = flag;
    }

    @Override
    public int getUiFlag() {
        return uiFlag;
    }

    @Override
    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay == null ? "" : loginWay;
    }

    @Override
    public String getLoginWay() {
        return loginWay;
    }

    @Override
    public void setLoginType(String loginType) {
        this.loginType = loginType == null ? "" : loginType;
    }

    @Override
    public String getLoginType() {
        return loginType;
    }

    @Override
    public boolean isLogining() {
        return logining;
    }

    @Override
    public void setIsLogining(boolean logining) {
        this.logining = logining;
    }

    /** The user's id is their SDK open id; it is also kept as the last one. */
    @Override
    public void setsUserId(long userId) {
        uniqueId = String.valueOf(userId);
        // Called only so that sp gets created when init never ran; if no context is available, sp
        // stays null and the id is kept in memory only.
        config();
        if (sp != null) {
            // apply writes in the background; getsUniqueIdLast reads this stored copy, while
            // getUniqueId reads the field.
            sp.edit().putString(KEY_UNIQUE_ID_LAST, uniqueId).apply();
        }
    }

    @Override
    public void setTtToken(String token) {
        ttToken = token == null ? "" : token;
    }

    @Override
    public String getTtToken() {
        return ttToken;
    }


    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getsUniqueIdLast() {
        config();
        // This can return an id stored in an earlier run, whereas getUniqueId stays empty until
        // setsUserId is called in this run.
        return sp == null ? "" : sp.getString(KEY_UNIQUE_ID_LAST, "");
    }

    @Override
    public void setAwemeName(String name) {
        awemeName = name == null ? "" : name;
    }

    @Override
    public String getAwemeName() {
        return awemeName;
    }

    @Override
    public void setUserCreateTime(String time) {
        userCreateTime = time == null ? "" : time;
    }

    @Override
    public void setAuthPassportLoginResDuration(long endTime) {
        authPassportLoginResDuration = endTime;
    }

    @Override
    public void resetUserInfo() {
        // Clears only the four user fields; login way, type, id, UI flag and the stored last id
        // are kept.
        uniqueId = "";
        ttToken = "";
        awemeName = "";
        userCreateTime = "";
    }
}
