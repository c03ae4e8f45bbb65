/*
 * Game activity whose behaviour lives in a static FancyCallback that GameApplication registers for
 * the engine's lifecycle events. The callback initializes the SDK layer on create and starts or
 * stops FancyBackDownLoadService around background downloads and when the network leaves Wi-Fi. It
 * schedules or cancels a push tied to GameData.tiliTime when the game pauses or resumes, and
 * forwards activity and permission results to Rocket and its share service. UIGlobal.active is the
 * context for every service call.
 */
package kbzy.fancy.com;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.Drabeto.Application.FancyActivity;
import com.Drabeto.Application.FancyInterface;
import com.Drabeto.Application.UIGlobal;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.List;

import kbzy.fancy.sdk.bytedanceSdk;

public class GameActivity extends FancyActivity {
    /**
     * Set to 1 by onFancyEngineInited; stays 0 before that.
     */
    public static int Fancyinit = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Matches by substring of the class name, so any running service whose class name contains
     * serviceName counts. An empty list gives false.
     */
    private static boolean IsServiceRunning(Context context, String serviceName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (runningServiceInfos.size() <= 0) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().contains(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static class FancyCallback implements FancyInterface.IFancyCallback {
        public void onFancyCreate(Bundle savedInstanceState) {
            InitSDK.init();
        }

        public void onFancyStart() {

        }

        public void onFancyStop() {

        }

        public void onFancyRestart() {

        }

        public void onFancyNewIntent(Intent intent) {

        }

        public void onFancyConfigurationChanged(Configuration newConfig){

        }

        public void onFancyDestroy() {
            // Stops the download service whether or not it is running.
            UIGlobal.active.stopService(new Intent(UIGlobal.active,FancyBackDownLoadService.class));
        }

        public void onFancyPause() {
            // tiliTime is compared in whole seconds: with the clock at 1000 and tiliTime 1600, the
            // push is set for 600 seconds. Once tiliTime has passed, it is cleared to 0.
            long timeNow = System.currentTimeMillis() / 1000;
            if(timeNow<GameData.tiliTime){
                bytedanceSdk.setTiliPush(true,GameData.tiliTime-timeNow);
            }else{
                GameData.tiliTime = 0;
            }
        }

        public void onFancyResume() {
            // Cancels the push whenever tiliTime is still positive on resume.
            if(GameData.tiliTime > 0){
                bytedanceSdk.setTiliPush(false,0);
            }
        }

        public void onFancyEntryFoaUpdateBegin(){

        };

        public void onFancyEntryFoaUpdateEnd(){

        };

        public void onFancyEngineInited(){
            Log.i("jdoe","onFancyEngineInited");
            Fancyinit = 1;
        };

        public void onFancyEngineUpdateBegin(){

        };

        public void onFancyEngineUpdateError(String error){

        };

        public void onFancyEngineUpdateEnd(){

        };

        public void onFancyBackgroundDownloadStart() {
            // The running check keeps a second start from being issued while the service is up.
            if (IsServiceRunning(UIGlobal.active, "FancyBackDownLoadService"))return;
            Intent intent = new Intent(UIGlobal.active, FancyBackDownLoadService.class);
            // On API 26 and above the service must be started with startForegroundService, which
            // pairs with the startForeground call in its onCreate.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                UIGlobal.active.startForegroundService(intent);
            } else {
                UIGlobal.active.startService(intent);
            }

        };

        public void onFancyBackgroundDownloadStop() {
            if (!IsServiceRunning(UIGlobal.active, "FancyBackDownLoadService"))return;
            Intent intent = new Intent(UIGlobal.active, FancyBackDownLoadService.class);
            UIGlobal.active.stopService(intent);
        };

        public void onFancyBackgroundDownloadProcess(float process){

        };

        public void onFancyNetworkChanged(String networkstate) {
            Log.i("jdoe", networkstate);
            // Any state other than wifi, compared case-insensitively, stops a running download
            // service.
            boolean isWifi = networkstate.toLowerCase().equals("wifi");
            if (IsServiceRunning(UIGlobal.active, "FancyBackDownLoadService") && !isWifi) {
                Intent intent = new Intent(UIGlobal.active, FancyBackDownLoadService.class);
                UIGlobal.active.stopService(intent);
            }
        }

        public void onGameActivityResult(int request_code, int resultCode, Intent data){
            // Rocket sees the result first, then the share service handles the same request code.
            Rocket.getInstance().onActivityResult(request_code, resultCode, data);
            IShareService share = Rocket.getInstance().getComponent(IShareService.class);
            share.handleShareResultOnActivityResult(request_code, resultCode, data);
        }

        public void onFancyRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
            IShareService shareService  = Rocket.getInstance().getComponent(IShareService.class);
            shareService.onRequestPermissionsResult(UIGlobal.active,requestCode, permissions,grantResults);
        };

        public void onFancyWindowFocusChanged(boolean hasFocus){
            if(hasFocus){
                GameData.hideNavUI();
            }
        }
    };

}
