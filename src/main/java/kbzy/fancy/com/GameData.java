package kbzy.fancy.com;

import android.app.Activity;
import android.view.View;

import com.Drabeto.Application.UIGlobal;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

/**
 * State the bridge keeps between engine commands.
 */
public class GameData {
    /**
     * The stamina notification: when it fires (epoch seconds, 0 for none) and what it says.
     */
    public static long tiliTime = 0;
    public static String tiliTitle;
    public static String tiliContent;
    /**
     * Set once the GPM samplers run.
     */
    public static boolean isGpmLoop = false;
    /**
     * The last login-style result the engine was told of.
     */
    public static UserInfoResult userInfoResult;
    public static RoleInfo roleInfo;

    /**
     * Hides the navigation and status bars of the active activity; a swipe shows them for a
     * while.
     */
    public static void hideNavUI() {
        final Activity activity = UIGlobal.active;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    /**
     * The role playing, as the engine's role events tell it.
     */
    public static class RoleInfo {
        private String roleId;
        private String roleName;
        private String serverId;
        private String serverName;
        private String level;
        private String vipLevel;
        private String vipExp;
        private String roleCreateTime;

        public RoleInfo(String roleId, String roleName, String serverId, String serverName, String level,
                        String vipLevel, String vipExp, String roleCreateTime) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.serverId = serverId;
            this.serverName = serverName;
            this.level = level;
            this.vipLevel = vipLevel;
            this.vipExp = vipExp;
            this.roleCreateTime = roleCreateTime;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
        }

        public void setVipExp(String vipExp) {
            this.vipExp = vipExp;
        }
    }
}
