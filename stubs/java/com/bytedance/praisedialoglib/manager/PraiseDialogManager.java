// Stands in for the praise-dialog library: asks its server whether the dialog may be shown, shows
// the library's dialog or hands the app's own the callback, and acts on the user's choice.
package com.bytedance.praisedialoglib.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.praisedialoglib.callback.IGetDialogEnableCallback;
import com.bytedance.praisedialoglib.callback.IPraiseDialogCallback;
import com.bytedance.praisedialoglib.depend.IPraiseDialogConfig;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PraiseDialogManager {
    private static final PraiseDialogManager INSTANCE = new PraiseDialogManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private AlertDialog dialog;

    public static PraiseDialogManager getInstance() {
        return INSTANCE;
    }

    /** Asks the server; its status (100: may show) goes to the callback on the main thread, -1 on failure. */
    public void tryGetDialogEnable(int type, int scene, IGetDialogEnableCallback callback) {
        IPraiseDialogConfig config = PraiseDialogInitManager.getInstance().getConfig();
        String url = config.serverHost() + "/praise/dialog_enable?type=" + type + "&scene=" + scene
                + "&package=" + PraiseDialogInitManager.getInstance().getApplication().getPackageName();
        new Thread(() -> {
            int status = -1;
            String message;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                JSONObject answer = new JSONObject(response.body().string());
                status = answer.optInt("status", -1);
                message = answer.optString("message");
            } catch (Exception e) {
                message = e.toString();
            }
            int s = status;
            String m = message;
            main.post(() -> callback.onGetDialogEnable(s, m));
        }, "praise-dialog").start();
    }

    /** Shows the library's dialog, or hands the app's own dialog its callback, on the main thread. */
    public void showPraiseDialogDirectly(Context context, String from) {
        main.post(() -> {
            Log.i("PraiseDialog", "show, from " + from);
            IPraiseDialogConfig config = PraiseDialogInitManager.getInstance().getConfig();
            IPraiseDialogCallback callback = new Choice(context, config);
            if (!config.needShowDefaultDialog()) {
                PraiseDialogCfgManager.getInstance().getActionCallback().onCustomShow(callback);
                return;
            }
            dialog = new AlertDialog.Builder(context)
                    .setMessage("Enjoying the game? Rate it in the store.")
                    .setPositiveButton("Rate", (d, w) -> callback.onPraiseBtnClick())
                    .setNegativeButton("Feedback", (d, w) -> callback.onFeedbackBtnClick())
                    .setOnDismissListener(d -> callback.onDialogDismiss())
                    .show();
            callback.onDialogShow();
        });
    }

    /** The user's choice: praise opens the store page, feedback goes to the app. */
    private final class Choice implements IPraiseDialogCallback {
        private final Context context;
        private final IPraiseDialogConfig config;

        Choice(Context context, IPraiseDialogConfig config) {
            this.context = context;
            this.config = config;
        }

        @Override
        public void onDialogShow() {
            Log.i("PraiseDialog", "shown");
        }

        @Override
        public void onDialogDismiss() {
            Log.i("PraiseDialog", "dismissed");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        @Override
        public void onPraiseBtnClick() {
            String pkg = config.packageName() != null ? config.packageName() : context.getPackageName();
            PraiseDialogCfgManager.getInstance().getMarketAction().openMarket(context, pkg);
        }

        @Override
        public void onFeedbackBtnClick() {
            config.goToFeedback(context, "");
        }
    }
}
