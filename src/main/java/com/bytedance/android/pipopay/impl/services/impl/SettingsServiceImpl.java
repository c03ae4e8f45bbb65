/*
 * Hands out local and online settings objects obtained through SettingsManager for the stored
 * context, and reads or writes the restore-order options kept in one JSON object inside the online
 * settings. Each restore accessor fetches that object afresh and falls back to a fixed default, so
 * callers always get a value.
 */
package com.bytedance.android.pipopay.impl.services.impl;

import android.content.Context;

import com.bytedance.android.pipopay.impl.services.interfaze.SettingsService;
import com.bytedance.android.pipopay.impl.setttings.PipoLocalSettings;
import com.bytedance.android.pipopay.impl.setttings.PipoOnlineSettings;
import com.bytedance.push.settings.SettingsManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsServiceImpl implements SettingsService {
    private List<String> pendingTokens;
    private Context context;

    public SettingsServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public PipoLocalSettings getLocalSettings() {
        return SettingsManager.obtain(context, PipoLocalSettings.class);
    }

    @Override
    public PipoOnlineSettings getOnlineSettings() {
        return SettingsManager.obtain(context, PipoOnlineSettings.class);
    }

    @Override
    public void setUseNewRestoreOrder(boolean isUseNewRestoreOrder) {
        JSONObject settingsObj = getOnlineSettings().getRestoreSettings();
        // A missing object is replaced by an empty one, so a first write stores an object holding
        // only this key.
        if (settingsObj == null) {
            settingsObj = new JSONObject();
        }
        try {
            settingsObj.put("use_new_restore_order", isUseNewRestoreOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Other restore keys survive because only this key was changed on the object just read
        // before it is written back.
        getOnlineSettings().setRestoreSettings(settingsObj);
    }

    @Override
    public boolean isUseNewRestoreOrder() {
        JSONObject settingsObj = getOnlineSettings().getRestoreSettings();
        // The new order is on by default: no object, or an object such as
        // {"restore_order_interval": 100} without this key, yields true.
        return settingsObj != null ? settingsObj.optBoolean("use_new_restore_order", true) : true;
    }

    @Override
    public long getTryToStartRestoreTaskDelayAfterGpDismissInMill() {
        JSONObject settingsObj = getOnlineSettings().getRestoreSettings();
        // As in the getters below, the default, 2000 here, is returned when the object is null,
        // the key is absent or its value is not numeric.
        return settingsObj != null ? settingsObj.optLong("try_to_start_restore_task_delay", 2000L) : 2000L;
    }

    @Override
    public long getMaxRestoreOrderTimeInMill() {
        JSONObject settingsObj = getOnlineSettings().getRestoreSettings();
        return settingsObj != null ? settingsObj.optLong("max_restore_order_time", 259200000L) : 259200000L;
    }

    @Override
    public long getRestoreOrderIntervalInMill() {
        JSONObject settingsObj = getOnlineSettings().getRestoreSettings();
        return settingsObj != null ? settingsObj.optLong("restore_order_interval", 5000L) : 5000L;
    }
}
