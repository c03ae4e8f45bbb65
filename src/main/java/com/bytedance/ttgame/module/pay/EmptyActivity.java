package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import gsdk.impl.account.toutiao.EmptyActivityLauncher;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Host activity that hands its creation, result and permission calls to the static handlers.
 * Callers must set the handlers before starting it, because onCreate reads them at that point.
 */
public class EmptyActivity extends Activity {
    public static final String EXTRA_CUSTOM_DATA = "custom_data";

    public static boolean sFullscreen;
    public static EmptyActivityLauncher.ActivityResultCallback2 sActivityHandler;
    public static EmptyActivityLauncher.PermissionCallback sPermissionHandler;
    private EmptyActivityLauncher.ActivityResultCallback2 mActivityHandler;
    private EmptyActivityLauncher.PermissionCallback mPermissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("EmptyActivity").d("onCreate: ");
        // Window features must be requested before any content is set, so this runs first in
        // onCreate.
        if (sFullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Intent intent = getIntent();
        // This is null when the starter put no extra under EXTRA_CUSTOM_DATA, and it is handed on
        // as is.
        Serializable customData = intent.getSerializableExtra(EXTRA_CUSTOM_DATA);
        mActivityHandler = sActivityHandler;
        mPermissionHandler = sPermissionHandler;

        // An activity made again (savedInstanceState set) keeps the request already pending, so the
        // handlers are not started a second time.
        //监听onActivityResult
        if (sActivityHandler != null && savedInstanceState == null) {
            sActivityHandler.onEmptyActivityStart(this, customData);
        }
        //监听onRequestPermissionsResult
        if(sPermissionHandler != null && savedInstanceState == null) {
            sPermissionHandler.onEmptyActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.tag("EmptyActivity").d("onDestroy: ");
        // Cleared when this launch ends, so a later launch never reaches the handlers of an earlier
        // one; each start must set them again. A recreation keeps them, and handlers that a newer
        // launch has set already stay.
        if (isFinishing()) {
            if (sActivityHandler == mActivityHandler) {
                sActivityHandler = null;
            }
            if (sPermissionHandler == mPermissionHandler) {
                sPermissionHandler = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //监听onRequestPermissionsResult
        if (sPermissionHandler != null) {
            // The handler runs before finish(), while this activity is still alive.
            sPermissionHandler.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }
        //返回启动位置
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.tag("EmptyActivity").d("onActivityResult: ");
        if (sActivityHandler != null) {
            sActivityHandler.onActivityResult(requestCode, resultCode, data);
        }
        //返回启动位置
        finish();
    }

}
