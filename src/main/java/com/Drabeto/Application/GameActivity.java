/*
 * Runs a native game engine inside a NativeActivity and feeds it Android events through a FancyJni
 * bridge and an optional static callback. onCreate loads the engine library and sets up crash
 * reporting and the UIGlobal state. It then replaces the window's own surface with a SurfaceView
 * inside an AbsoluteLayout, builds the bridge, and calls Initialize followed by onEngineInited.
 * Initialize registers broadcast receivers, shake and gyroscope listeners, and a thread that polls
 * display rotation. onEngineInited may build an expansion (OBB) file path, then either mount that
 * file or start its download. Lifecycle callbacks start and stop the sensor listeners and connect
 * or disconnect the downloader stub that requestDownloadOBB creates. Download callbacks report to
 * the engine through UIGlobal.jni and mount the OBB when the download completes.
 */
package com.Drabeto.Application;

import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Messenger;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.Drabeto.F3D.FancyInAppBilling;
import com.Drabeto.F3D.FancyJni;
import com.Drabeto.F3D.NativeBreakpad;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.fmod.FMOD;

public class GameActivity extends NativeActivity
implements IDownloaderClient,SurfaceHolder.Callback2
{

    public static final int _INAPPBILLING_REQUEST_CODE = 10011;

    public static final int _ORIENTATION_UNKNOWN   =   0;
    public static final int _ORIENTATION_UP        =   1;
    public static final int _ORIENTATION_DOWN      =   2;
    public static final int _ORIENTATION_LEFT      =   3;
    public static final int _ORIENTATION_RIGHT     =   4;

    /**
     * Created in onCreate and null before then. SetGlobalMute, onConfigurationChanged and
     * surfaceChanged check it for null; the other handlers expect it to be set.
     */
    public FancyJni jni;

    /**
     * Filled by getData. Each call appends without clearing, so calling it twice lists every
     * matching asset twice.
     */
    private List<String> data = new ArrayList<String>();

    private ShakeListener          mShakeListener = null;
    private GyroscopeListener      mGyroscopeListener = null;
    private BroadcastReceiver      mReceiver = null;
    private BroadcastReceiver      mDownLoadReceiver = null;
    /**
     * Network type name last reported by the connectivity receiver, such as "WIFI"; an empty
     * string means no active network. It suppresses repeat reports for an unchanged type.
     */
    private String                 mLastType = "";
    public AudioManager            mAudioManager;
    /**
     * Becomes true once onEngineInited has run.
     */
    private boolean                mEngineInited = false;
    private StorageManager         mStorageManager = null;
    /**
     * The polling thread in Initialize overwrites this with the raw Display rotation value (0 to
     * 3), not with the _ORIENTATION_ constants above.
     */
    private int                    mDeviceOrientation = _ORIENTATION_UNKNOWN;
    /**
     * Built in onEngineInited only when the config entry hasobb is "true". IsOBBMounted,
     * GetMountedOBBPath, MountOBB and IsExistOBB all work from this path.
     */
    public String                  mOBBFilePath = "";
    /**
     * Created only when requestDownloadOBB finds that a download is needed. onStart and onStop
     * connect and disconnect it only when it is non-null.
     */
    private IStub                  mDownloaderClientStub;
    /**
     * Proxy to the downloader service, assigned when the service connects.
     */
    private IDownloaderService     mRemoteService;
    private SurfaceView            mSurfaceView = null;
    /**
     * Last surface size from surfaceChanged; both stay 0 until the first surface is laid out.
     */
    private int                    mWidth;
    private int                    mHeight;

    /**
        重写onNewIntent函数，并加入推送消息通知
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyNewIntent(intent);            
        }
        if (intent != null) {
            // The default of -1 marks a missing notifyid extra. A notification whose id is
            // actually -1 is therefore never forwarded to the engine.
            int id = intent.getIntExtra("notifyid", -1);
            if (id != -1) {
                jni.FancyMessageNotify(0, id);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyStart();
        }
        // The stub exists only after requestDownloadOBB ran from onCreate. Connecting here pairs
        // with the disconnect in onStop, so progress callbacks arrive only while the activity is
        // visible.
        if (this.mDownloaderClientStub != null) {
            this.mDownloaderClientStub.connect(this);
        }
        // Re-sends the mute state from the current music volume each time the activity becomes
        // visible.
        SetGlobalMute();
    }

    @Override
    protected  void onPause() {
        // Sensor listeners stop before the callback and super.onPause, so no shake or gyroscope
        // messages reach the engine while paused.
        if(mShakeListener != null) {
            mShakeListener.stop();
        }
        if (mGyroscopeListener != null) {
            mGyroscopeListener.stop();
        }
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyRestart();
        }
    }

    @Override
    protected void onResume() {
        // surfaceDestroyed sets the view to GONE. Making it VISIBLE again lets the SurfaceView
        // create a new surface, which arrives through surfaceChanged.
        if (mSurfaceView != null) {
            if (mSurfaceView.getVisibility() == View.GONE) {
                mSurfaceView.setVisibility(View.VISIBLE);
            }
        }
        FancyJni.HideActionBar();
        if(mShakeListener != null) {
            mShakeListener.start();
        }
        if (mGyroscopeListener != null) {
            mGyroscopeListener.start();
        }
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyResume();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if(mShakeListener != null) {
            mShakeListener.stop();
        }
        if (mGyroscopeListener != null) {
            mGyroscopeListener.stop();
        }
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyStop();
        }
        if (this.mDownloaderClientStub != null) {
            this.mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Order: audio closes first, then both receivers are unregistered, the callback is
        // notified, billing is torn down and the downloader service is stopped. One
        // unregisterReceiver call removes every filter registered for that receiver.
        FMOD.close();
        if (this.mDownLoadReceiver != null) {
            unregisterReceiver(this.mDownLoadReceiver);            
        }
        if(this.mReceiver != null) {
            unregisterReceiver(this.mReceiver);
        }
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyDestroy();
        }
        super.onDestroy();

        if (FancyInAppBilling.mInstance != null) {
            FancyInAppBilling.mInstance.Destory();
        }
        //当游戏关闭后，移除服务，强制退出前台
        UIGlobal.context.stopService(new Intent(this, OBBDownloaderService.class));
        UIGlobal.active = null;

        // Ends the process, so static state such as mFancyCallback, mSoPath and the UIGlobal
        // fields starts fresh on the next launch. This also ends the orientation polling thread.
        System.exit(0);
    }

    @Override
    public  boolean onKeyUp(int key, KeyEvent event) {
        // Only the release of the Back key is reported. super.onKeyUp is not called, so the base
        // activity's key-up handling does not run for any key.
        if (key == KeyEvent.KEYCODE_BACK) {
            //设置引擎里面的back按钮状态信息
            jni.FancyMessageBackButton(0);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions,
        int[] grantResults) {
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // The two arrays are parallel. A result of 0 is PackageManager.PERMISSION_GRANTED, so each
        // permission is reported as granted or not. Empty arrays, as for an interrupted request,
        // send nothing.
        for (int i=0; i < permissions.length; ++i) {
            jni.FancyMessagePermissions(permissions[i], grantResults[i] == 0);
        }
    }

    /**
     * Shows the "logo" layout, looked up by name at runtime, with assets/logo.png, then switches
     * back to UIGlobal.glLayout after 2000 ms. The 100 ms ticks do nothing. Any exception is
     * printed. If it is thrown after the first setContentView, the timer never starts and the logo
     * layout stays.
     */
    protected void showLogo() {
        System.out.println("Show logo");
        try {
            setContentView(getResources().getIdentifier("logo","layout", this.getPackageName()));
            ImageView bitmap = (ImageView)findViewById(getResources().getIdentifier("imageBitmap","id", this.getPackageName()));
            // try-with-resources closes the asset stream once the bitmap is decoded.
            try (InputStream logoStream = getAssets().open("logo.png")) {
                bitmap.setImageBitmap(BitmapFactory.decodeStream(logoStream));
            }
            CountDownTimer timer  = new CountDownTimer(2000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                setContentView(UIGlobal.glLayout);
            }
        }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Does nothing until onCreate has set both jni and mAudioManager. The engine is told it is
     * muted exactly when the music stream volume is 0: volume 0 sends true, and volume 3 sends
     * false.
     */
    public void SetGlobalMute() {
        if (jni == null) {
            return;
        }
        if (mAudioManager == null) {
            return;
        }
        int mute = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        jni.FancyMessageMute(0, mute == 0);        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first look. If it claims the result, neither the callback nor
        // super.onActivityResult sees it.
        FancyInAppBilling billing = FancyInAppBilling.mInstance;
        if (billing != null) {
            if (billing.ActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onGameActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the bare name, not the full path, of the most recently modified ".dmp" file directly
     * inside path. It returns null for an empty path, for a path that cannot be listed, or when no
     * such file exists. Example: a.dmp at time 100, b.dmp at 200 and c.txt at 300 gives "b.dmp".
     */
    public String findFile(String path) {
        if (path.isEmpty()) {
            return null;
        }
        File homedir = new File(path);
        File[] fileArray = homedir.listFiles();
        if (fileArray == null) {
            return null;
        }
        int find = -1;
        long dat = 0;
        for (int i=0; i < fileArray.length; ++i) {
            File f = fileArray[i];
            String filename = f.getName();
            if (!filename.endsWith(".dmp")) {
                continue;
            }
            long temp = f.lastModified();
            // The comparison is strict and starts from 0. Among equal timestamps the first in
            // listing order wins, and a dump whose lastModified is 0 is never picked.
            if (dat < temp) {
                dat = temp;
                find = i;            
            }
        }
        if (find == -1) {
            return null;
        }
        return fileArray[find].getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On API 17 and below, the breakpad and tps_client libraries are loaded explicitly before
        // the engine library, so they are already in memory when it loads.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {            
            System.loadLibrary("breakpad");
            System.loadLibrary("tps_client");
        }
        // Load order: the path from setSoPath, else libFancy3D.so in the files directory. If
        // either load throws an Exception or UnsatisfiedLinkError, the packaged Fancy3D library is
        // loaded instead. A missing file in the files directory therefore falls back quietly.
        try {
            if (mSoPath != null) {
                Log.i("FancyGuo","使用调试热更的so");
                System.load(mSoPath);
            } else {
                System.load(this.getFilesDir().toString() + "/libFancy3D.so");
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            System.loadLibrary( "Fancy3D" );
        }
        // The engine library is loaded before super.onCreate, which is where NativeActivity starts
        // its native side.
        super.onCreate(savedInstanceState);

        //首次启动游戏时，先设置正确的屏幕方向
        FancyJni.setAppOrientation(getResources().getConfiguration().orientation);

        String str = FancyApplication.mCfgTab.get("crashreport");
        // Crash reporting is on unless the config entry is exactly "false". A missing entry, or
        // any other value, enables both the Java handler and native breakpad, which writes under
        // files/breakpad.
        if (str == null || !str.equals("false")) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init();
            NativeBreakpad.init(this.getFilesDir().toString() + "/breakpad", this);
        }
        if (Build.VERSION.SDK_INT >= 28) {//9.0或以上设置刘海屏显示
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // The receivers in Initialize get system services through UIGlobal.active, and onDestroy
        // clears it.
        UIGlobal.active = this;
        UIGlobal.context = this.getApplicationContext();
        UIGlobal.handler = new UIMsgHandler();
        // jni is still null at this point, so onFancyCreate runs before the engine bridge exists.
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyCreate(savedInstanceState);
        }
        mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // NativeActivity claims the window surface in its onCreate. Releasing it here lets
        // rendering go through the SurfaceView, whose callbacks this class receives and passes on
        // to super.
        getWindow().takeSurface(null);
        mSurfaceView = new SurfaceView(this);
        // The SurfaceView is transparent, while the layout behind it is opaque black.
        mSurfaceView.setBackgroundColor(0);

        mSurfaceView.getHolder().addCallback(this);
        UIGlobal.glLayout = new AbsoluteLayout(this);
        UIGlobal.glLayout.setBackgroundColor(0xff000000);
        UIGlobal.glLayout.addView(mSurfaceView);
        setContentView(UIGlobal.glLayout);
        
        UIGlobal.CreateLayout(this);     

        // FMOD is set up before the engine starts and is closed first in onDestroy.
        FMOD.init(this);
    
        jni = new FancyJni(getAssets(), FancyApplication.mCfgStr, this.getFilesDir().toString());
        jni.FancyInit(this, FancyApplication.mCfgStr, "", this.getFilesDir().toString(), 1);
        FancyJni.GamepadConnectStateThread();
        // Published for the OBB mount and download callbacks, which read the bridge from UIGlobal.
        UIGlobal.jni = jni;
        // Both calls run synchronously on the UI thread, so onEngineInited runs right after
        // FancyInit returns.
        Initialize();

        onEngineInited();
    }

    public void Initialize() {
        // Every touch that reaches glLayout is consumed here and gets no further Java handling.
        UIGlobal.glLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                return true;
            }
        });

        UIGlobal.glLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        // One receiver serves four actions, registered below with four separate filters.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION"))
                {
                    SetGlobalMute();
                }
                else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
                {//电池电量
                    synchronized (this) {                        
                        // A missing status extra defaults to 1, and only BATTERY_STATUS_CHARGING
                        // counts as charging, so a full battery that is still plugged in reports
                        // false.
                        if(intent.getIntExtra("status", 1) == BatteryManager.BATTERY_STATUS_CHARGING)
                            jni.SetChargeState(true);
                        else
                            jni.SetChargeState(false);
                        int level = intent.getExtras().getInt("level"); //获得当前电量 
                        int scale = intent.getExtras().getInt("scale"); //获得手机总电量
                        // Converts the raw level to a percentage with integer math: level 45 with
                        // scale 50 gives 90. ACTION_BATTERY_CHANGED is sticky, so the first value
                        // arrives right when the receiver is registered.
                        level = level * 100 / scale;  
                        jni.SetBatteryLevel(level);                       
                    }
                }
                else if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION))
                {//wifi信号强度改变           
                    synchronized (this) {
                        //获取系统信号强度，以5级为标准
                       WifiManager wifiMgr = (WifiManager) UIGlobal.active.getSystemService(Context.WIFI_SERVICE);
                       WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                       // Maps the RSSI onto levels 0 to 4. For example, -50 dBm gives 4 and -100
                       // dBm gives 0.
                       jni.SetSignalStrength(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5));
                    }
                }
                else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {//手机网络类型改变
                    ConnectivityManager connMgr = (ConnectivityManager)	UIGlobal.active.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(connMgr == null)
                        return;
                    NetworkInfo net = connMgr.getActiveNetworkInfo();

                    // Switching between two networks of the same type sends nothing. Losing the
                    // network clears mLastType and always notifies, even if the previous broadcast
                    // also had no network.
                    if(net != null) {
                        if(mLastType.equals(net.getTypeName())) //网络类型未变化时不处理
                            return;
                        mLastType = net.getTypeName();
                    }
                    else
                        mLastType = "";
                    if (mFancyCallback != null) {
                        mFancyCallback.onFancyNetworkChanged(mLastType);
                    }
                    jni.FancyMessageNetChange(0);
                }
            }
        };
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        IntentFilter mFilter_volume = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(mReceiver, mFilter_volume);
        IntentFilter mFilter_battery = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mReceiver, mFilter_battery);
        IntentFilter mFilter_wifiRSSI = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(mReceiver, mFilter_wifiRSSI);
        //灾备资源下载
        mDownLoadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.FancyGuo.Foreground")) {//切换到前台下载
                    if(mFancyCallback != null)
                        mFancyCallback.onFancyBackgroundDownloadStop();
                } else if (intent.getAction().equals("com.FancyGuo.DeleteBackgroundDownLoad")) {//用户请求删除资源时前台下载停止
                    if(mFancyCallback != null)
                        mFancyCallback.onFancyBackgroundDownloadStop();
                } else if (intent.getAction().equals("com.FancyGuo.BackDownLoadProcess")) {//灾备下载进度
                    // A missing extra defaults to 2.0, and only values below 1.0 are forwarded.
                    // For example, 0.37 is sent, while 1.0 or an absent value is dropped.
                    float process = intent.getFloatExtra("process", 2.0f);
                    if(mFancyCallback != null && process < 1.0f)
                        mFancyCallback.onFancyBackgroundDownloadProcess(process);
                } else if (intent.getAction().equals("com.FancyGuo.Background")) {//切换到后台下载          
                    if (jni == null)
                        return;
                    boolean bEnable = jni.IsBackDownLoadEnable();
                    if(!bEnable)
                        return;
                    boolean bFinish = jni.IsDownloadFinished();
                    if(bFinish)//下载完毕直接跳过
                        return;
                    if(mFancyCallback != null)
                        mFancyCallback.onFancyBackgroundDownloadStart();
                }
            }
        };
        //前台下载广播
        IntentFilter mFilterBack = new IntentFilter("com.FancyGuo.Foreground");
        registerReceiver(mDownLoadReceiver, mFilterBack);
        //后台下载广播
        IntentFilter mFilterFront = new IntentFilter("com.FancyGuo.Background");
        registerReceiver(mDownLoadReceiver, mFilterFront);
        //能够删除资源广播
        IntentFilter mFilterDeleteReceiver = new IntentFilter("com.FancyGuo.DeleteBackgroundDownLoad");
        registerReceiver(mDownLoadReceiver, mFilterDeleteReceiver);
        //后台下载进度广播
        IntentFilter mFilterProcess = new IntentFilter("com.FancyGuo.BackDownLoadProcess");
        registerReceiver(mDownLoadReceiver, mFilterProcess);
    
        // The listeners are created here but only started in onResume, which always follows
        // onCreate.
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener(){
            public void onShake() {
                jni.FancyMessageShakePhone(0);
            }
        });
        
        mGyroscopeListener = new GyroscopeListener(this);
        mGyroscopeListener.setOnGyroscopeListener(new GyroscopeListener.OnGyroscopeListener(){
            @Override
            public void onGyroscope(float x, float y, float z) {
                jni.FancyMessageGyroscope(x, y, z);
            }
            
        });

        //启动设备方向检测定时器，用来通知当前设备方向到引擎端
        new Thread(new Runnable() {
            @Override
            public void run () {
                // Polls once a second on a background thread until the process exits. An interrupt
                // is printed and the loop goes on. The stored value starts at 0, so a device that
                // starts at rotation 0 reports nothing until it turns.
                while (true) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    
                    // 获取旋转角度
                    int r = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                    if (mDeviceOrientation != r) {
                        mDeviceOrientation = r;
                        jni.FancyMessageOrientationChange(0, mDeviceOrientation);
                    }
                }
            }
        }).start();
        
        // Runs whether or not crash reporting was enabled in onCreate.
        NativeBreakpad.initInfo();
    }

    public String getApplicationName() {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = this.getPackageManager();
            ai = pm.getApplicationInfo(this.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        // Returns the label this package declares through its ApplicationInfo.
        String applicationName = (String) pm.getApplicationLabel(ai);
        return applicationName;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (jni != null) {
            boolean isportrait = false;
            // Only ORIENTATION_PORTRAIT counts as portrait; landscape and undefined both send
            // false. The engine is told before the callback.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isportrait = true;
            }

            jni.FancySetPortrait(isportrait);
        }

        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyWindowFocusChanged(hasFocus);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (jni != null) {
            // The engine gets the new size before super passes the surface on to NativeActivity's
            // native side.
            jni.changeSize(0, width, height);
        }
        mWidth = width;
        mHeight = height;
        super.surfaceChanged(holder, format, width, height);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mSurfaceView != null) {
            // Hidden until onResume shows it again.
            mSurfaceView.setVisibility(View.GONE);
        }
        super.surfaceDestroyed(holder);
    }

    /**
     * Lists assets/Sample and keeps the names whose last three characters are "lua". For example,
     * "main.lua" is kept and "a.luac" is dropped. AssetManager.list returns bare names, so the
     * split on "/" leaves each name unchanged.
     */
    private List<String> getData(){
        String[] list = null;
        try{
            list = getAssets().list("Sample");
        }catch (IOException e){
            e.printStackTrace();
        }
        for(int i=0;i<list.length;++i)
        {
            String str = list[i].toString();
            String[] tempStr = str.split("/");
            String index1 = tempStr[tempStr.length-1];
            String index2 = index1.substring(index1.length()-3);
            if(index2.equals("lua"))
                data.add(index1);
        }
        return data;
    }
    /**
     * Picks one mount point from getSdCardPath's semicolon list. Trailing empty parts are dropped
     * by split, so "/a;" gives one entry, and an empty list gives an empty result. Example:
     * "/mnt/sdcard0;/mnt/sdcard1;" gives "/mnt/sdcard1".
     */
    private String getPath(){
        String sdcard_path_forPhone = "";
        String sdcard_path = "";
        sdcard_path = getSdCardPath();

        String[] pathArray = sdcard_path.split(";");
        if(pathArray.length == 1)
            sdcard_path_forPhone = pathArray[0];
        else
        {
            String[] tempStr = pathArray[0].split("/");
            if(tempStr[tempStr.length-1].equals("sdcard2"))
            {
                sdcard_path_forPhone = pathArray[1];
            }
            else if(tempStr[tempStr.length-1].equals("sdcard0"))
            {
                sdcard_path_forPhone = pathArray[1];
            }
            else
            {
                sdcard_path_forPhone = pathArray[0];
            }
        }
        return sdcard_path_forPhone;
    }
    /**
     * Runs the mount command and collects the second space-separated column of each line
     * containing "fat" (which also matches "vfat") or "fuse". Lines containing "secure" or "asec"
     * are skipped. Each entry ends with ';'. Example: "/dev/fuse /storage/emulated fuse rw 0 0"
     * adds "/storage/emulated;". An I/O error returns whatever was collected so far.
     */
    private String getSdCardPath() {
        String path = new String();
        try {
            Runtime runtime = Runtime.getRuntime();
            java.lang.Process process = runtime.exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(ir);

            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("secure") || line.contains("asec")) {
                    continue;
                }

                if (line.contains("fat")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        path = path.concat(columns[1] + ";");

                    }
                }
                else if (line.contains("fuse")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        path = path.concat(columns[1] + ";");

                    }
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;

    }

    public void onEngineInited() {
        FancyInterface.IFancyCallback cb = GameActivity.getFancyCallback();
        if (cb != null) {
            cb.onFancyEngineInited();
        }
        mEngineInited = true;
        //检查该游戏是否需要安装OBB
        String str = FancyApplication.mCfgTab.get("hasobb");
        // OBB handling runs only when the config entry is exactly "true".
        if (str == null || !str.equals("true")) {
            return;
        }
        try {
            String packageName = this.getPackageName();
            PackageInfo pi = this.getPackageManager().getPackageInfo(packageName, 0);
            File obb=this.getObbDir();
            if(obb==null)
            {
                System.out.println("[OBB] getObbDir null");
                return;
            }
            // Follows the expansion-file naming scheme. For example, versionCode 12 and package
            // com.example.game give <obbdir>/main.12.com.example.game.obb. mkdir creates only the
            // last directory level.
            mOBBFilePath = obb + File.separator + "main."+ pi.versionCode + "." + packageName + ".obb";
            if(!obb.exists()){
                obb.mkdir();
            }

            // 在UI线程请求下载或挂载OBB
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  int ret = requestDownloadOBB();
                  System.out.println("[OBB]RequestDownloadOBB, state code = "+ ret);
              }
            });
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("[OBB]Can not find packageName");
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("[OBB] Init Exception!");
        }
    }
    /**
     * Set through setSoPath before the activity is created; null selects the default library
     * location in onCreate.
     */
    private static String mSoPath = null;
    private static FancyInterface.IFancyCallback mFancyCallback = null;

    /**
     * Null is ignored, so once a callback is set it cannot be cleared. Being static, it is shared
     * by every activity instance in the process.
     */
    public static void setFancyCallback(FancyInterface.IFancyCallback callback) {
        if (callback == null) {
            return ;
        }
        mFancyCallback = callback;
    }    

    public static FancyInterface.IFancyCallback getFancyCallback() {
        return mFancyCallback;
    }

    public static void setSoPath(String path) {
        mSoPath = path;
    }

    /**
     * Depends on mOBBFilePath, which onEngineInited sets only for games with an OBB.
     */
    public Boolean IsOBBMounted() {
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        return sm.isObbMounted(mOBBFilePath);
    }

    public String GetMountedOBBPath() {
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        return sm.getMountedObbPath(mOBBFilePath);
    }

    public String GetOBBFilePath() {
        return mOBBFilePath;
    }

    private void MountOBB() {
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        // Mounts without a key. The engine receives the final state whether the mount succeeded or
        // failed.
        sm.mountObb(mOBBFilePath, null, new OnObbStateChangeListener() {
            @Override
            public void onObbStateChange(String path, int state) {
                super.onObbStateChange(path, state);
                if(state == OnObbStateChangeListener.MOUNTED){
                    System.out.println("[OBB]OBB Mount Success.");
                }else{
                    System.out.println("[OBB]OBB Mount Failed. state =" +state);
                }
                UIGlobal.jni.FancyMessageOBBMountStateChanged(state);
            }
        });
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo info) {
        // Each long field is narrowed to int, so a value above 2147483647 wraps around when sent
        // to the engine.
        UIGlobal.jni.FancyMessageOBBDownloadProgress((int)info.mOverallTotal, (int)info.mOverallProgress, (int)info.mTimeRemaining, (int)info.mCurrentSpeed);
    }

    @Override
    public void onDownloadStateChanged(int state) {
        switch(state)
        {
            // On completion the mount starts before the engine hears of the state change.
            case IDownloaderClient.STATE_COMPLETED:
                MountOBB();
                break;
            default:
                break;
        }
        UIGlobal.jni.FancyMessageOBBDownloadStateChanged(state);
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Passing the stub's messenger to the service lets it send progress and state updates back
        // to this activity.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        if (mDownloaderClientStub != null) {
            mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
        }
    }

    public boolean IsExistOBB() {
        File obbFile = new File(this.mOBBFilePath);
        // True only when a regular file exists at the path; a directory or a missing file returns
        // false.
        if (obbFile.isFile() == true)
            return true;
        return false;
    }

    /**
     * When the OBB file exists, it is mounted and 0 is returned. Otherwise the downloader is
     * started with a notification intent that relaunches this activity with the original action
     * and categories. Only when a download is actually needed is the client stub created and the
     * start code returned. onStart, which follows onCreate, then connects the stub. Every other
     * path returns 0.
     */
    public int requestDownloadOBB() {
        if (IsExistOBB() == false) {
            try {
                Intent launchintent = getIntent();
                Intent intent = new Intent(this, this.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(launchintent.getAction());
                if (launchintent.getCategories() != null) {
                    for (String category : launchintent.getCategories()) {
                        intent.addCategory(category);
                    }
                }
                int startResult = 0;
                // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any earlier
                // identical pending intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, OBBDownloaderService.class);
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, OBBDownloaderService.class);
                    return startResult;
                }
            } catch (PackageManager.NameNotFoundException e) {
                System.out.println("[OBB]Cannot find own package! MAYDAY!");
            }
        } else {
            MountOBB();
        }
        return 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * The raw Display rotation stored by the polling thread; it stays 0 until the first change.
     */
    public int getDeviceOrientation() {
        return mDeviceOrientation;
    }
    
    /**
     * The shake and gyroscope switches below do nothing, or report false, until Initialize has
     * created their listeners.
     */
    public void enableShake(final boolean enable) {
        if (mShakeListener == null) {
            return;
        }
        mShakeListener.enableShake(enable);
    }
    
    public boolean IsShakeEnabled() {
        if (mShakeListener == null) {
            return false;
        }
        return mShakeListener.IsShakeEnabled();
    }
    
    //陀螺仪开关设置
    public boolean isSupportGyroscope() {
        if (mGyroscopeListener == null) {
            return false;
        }
        return mGyroscopeListener.isSupportGyroscope();
    }    
    public boolean isEnableGyroscope() {
        if (mGyroscopeListener == null) {
            return false;
        }
        return mGyroscopeListener.isEnableGyroscope();
    }
    public void enableGyroscope(final boolean enable) {
        if (mGyroscopeListener == null) {
            return;
        }
        mGyroscopeListener.enableGyroscope(enable);
    }

}
