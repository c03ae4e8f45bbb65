/*
 * Hosts a ByteWebFragment in an AppCompat activity and configures the window before any content is
 * set. onCreate registers the activity with ActivityStackManager, then applies either a
 * small-window layout or a forced orientation from intent extras. It then switches to fullscreen
 * immersive mode, sets up WebViewService's data directory and process flag, adds the fragment, and
 * requests a bridge whitelist if none is held. Activity results go to the fragment and then, via
 * reflection, to the share service; permission results are forwarded with localized refusal tips.
 * onDestroy unregisters the activity and runs the exit path once the last finishing one is gone.
 */
package gsdk.impl.webview.DEFAULT

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.common.utility.UIUtils
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.framework.module.util.PermissionMediator
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.bridge.base.BridgeService
import com.bytedance.ttgame.module.webview.ByteWebFragment
import com.bytedance.ttgame.module.webview.CustomByteWebActivity
import com.bytedance.ttgame.module.webview.CustomMainByteWebActivity
import com.bytedance.ttgame.module.webview.R
import com.bytedance.ttgame.module.webview.WebViewService
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import java.util.HashMap
import timber.log.Timber

open class WebMainActivity : AppCompatActivity() {
    /**
     * modeOne selects the small-window layout in onCreate; modeThree, received as a result code in
     * a webview process, finishes the activity.
     */
    val modeOne = 1
    val modeTwo = 2
    val modeThree = 3

    /**
     * Created on the first findCachedView call and cleared by clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushed first, so the stack size checked in onDestroy counts this activity.
        ActivityStackManager.getInstance().pushActivity(this)
        // Null when the intent has no extras; null matches no mode and falls through to the
        // orientation branch.
        val customsize = intent.extras?.getInt("customsize_screen", 0)
        if (customsize == modeOne) { // 小窗口模式
            // A missing size defaults to -1, the value of MATCH_PARENT in layout params.
            val width = intent.extras?.getInt("width", -1) ?: -1
            val height = intent.extras?.getInt("height", -1) ?: -1
            val x = intent.extras?.getInt("x", 0) ?: 0
            val y = intent.extras?.getInt("y", 0) ?: 0
            val screenWidth = UIUtils.getScreenWidth(this)
            val screenHeight = UIUtils.getScreenHeight(this)

            // The window is repositioned only if the rectangle fits on screen. E.g. x=100 and
            // width=600 on a 1080-wide screen pass, since 700 <= 1080. With the -1 defaults, the
            // check passes whenever x and y lie within the screen.
            if (x + width <= screenWidth && y + height <= screenHeight) {
                val attr = window.attributes
                window.setGravity(Gravity.START or Gravity.TOP)
                attr.x = x
                attr.y = y
                attr.width = width
                attr.height = height
                attr.type = WindowManager.LayoutParams.TYPE_PHONE
                // Assignment replaces every existing window flag with FLAG_NOT_TOUCH_MODAL, so
                // touches outside this window go to the windows behind it.
                attr.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                window.attributes = attr
            }
        } else if (this !is CustomByteWebActivity && this !is CustomMainByteWebActivity) {
            // 非 CustomByteWebActivity，强制横竖屏
            val orientation = intent.extras?.getInt("orientation", 0)
            if (orientation == 1) { // 横屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else if (orientation == 2) { // 竖屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }

        // On KitKat and later, applyImmersiveFlags overwrites the systemUiVisibility set in
        // setupFullscreen; the window flags added there stay.
        setupFullscreen()
        applyImmersiveFlags(this, true)

        setContentView(R.layout.gsdk_webview_activity_main)
        // Configured before the fragment transaction below adds the web fragment.
        WebViewService.setDataDirectorySuffix(SpUtil.getSharedPreferences("WebViewDataDirectorySuffix",
            ModuleManager.getAppContext(), false))
        if (WebViewService.needInitDetachedProcess()) {
            val cacheService = ModuleManager.getService(ICacheService::class.java)
            // The cached flag is read only when WebViewService still needs it set; a missing cache
            // service counts as false.
            WebViewService.setDetachedProcess(cacheService?.optBoolean("gsdk_webview_detached_process", false) ?: false)
        }
        WebViewService.logUtil?.d("gsdk_webview_service", "is detached process ${WebViewService.isDetachedProcess()}")

        // The fragment is built from the same intent extras read above.
        val fragment = ByteWebFragment.newInstance(intent.extras)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.add(R.id.web_main_container, fragment)
        transaction.commit()

        // Asks for the bridge whitelist again only when none is held yet.
        if (!BridgeService.hasWhiteList()) {
            Timber.tag("gsdk_webview_service").d("has no whitelist, request again")
            BridgeService.getWhiteList(false)
        }

        ViewportHeightFixer.attach(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // popActivity drops this activity whether or not it is finishing. A destroy for
        // recreation is not finishing, so it skips the exit path.
        ActivityStackManager.getInstance().popActivity(this)
        // The exit path runs only for a real finish that leaves no tracked activity. E.g. with two
        // web activities finishing, the first destroy leaves size 1 and skips; the second leaves 0
        // and exits.
        if (isFinishing && ActivityStackManager.getInstance().getStackSize() == 0) {
            // In a process whose name contains webview, the finish callback is registered before
            // shareActivityFinish is sent, and both happen before the process is killed.
            if (ProcessUtils.getProcessName(this).contains("webview")) {
                WebAidlManager.getInstance().setResultCallback(ShareFinishCallback())
                ModuleManager.getService(IWebViewService::class.java)
                    ?.handleWebSyncAction(this, 0, "shareActivityFinish", null)
                ProcessUtils.killCurrentProcess()
            }
            ActivityStackManager.exitCallback?.onExit()
            // Cleared after firing, so a registered callback runs at most once.
            ActivityStackManager.exitCallback = null
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus loss changes nothing, because applyImmersiveFlags ignores isFull = false;
        // regaining focus reapplies the full set.
        applyImmersiveFlags(this, hasFocus)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded to the fragment in web_main_container before any early return, so the fragment
        // sees every result.
        supportFragmentManager.findFragmentById(R.id.web_main_container)?.onActivityResult(requestCode, resultCode, data)
        // In a webview process, result code 3 finishes this activity and skips share handling.
        if (ProcessUtils.getProcessName(this).contains("webview") && resultCode == modeThree) {
            finish()
            return
        }

        // handle share result
        handleShareResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single storage permission picks the file tips and a single camera permission the
        // camera tips. Any other single permission, or an empty array, gives three nulls; two or
        // more permissions give the video tips.
        val (tip1, tip2, tip3) = when {
            permissions.size == 1 -> {
                val perm = permissions[0]
                when (perm) {
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                        Triple(getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused_once),
                            getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused),
                            getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused_permanent))

                    Manifest.permission.CAMERA ->
                        Triple(getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_camera_refused_once),
                            getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_camera_refused),
                            getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_camera_refused_permanent))

                    else -> Triple(null, null, null)
                }
            }

            // several permissions at once use the video tips
            permissions.size >= 2 -> Triple(
                getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_video_refused_once),
                getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_video_refused),
                getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_video_refused_permanent))

            else -> Triple(null, null, null)
        }
        // The tips, possibly null, are passed with the webview tag together with the raw request
        // results.
        PermissionMediator.dispatchPermissionResultNew("webview",
            this, requestCode, permissions, grantResults, tip1, tip2, tip3)
    }

    private fun handleShareResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Looked up by reflection, so a missing share class or method, or any exception thrown by
        // the calls, ends in the catch with only a debug log.
        try {
            val clazz = Class.forName("com.bytedance.ttgame.module.share.api.IShareService") as Class<IModuleApi>
            val method = clazz.getDeclaredMethod("handleShareResultOnActivityResult",
                Int::class.java,
                Int::class.java, Intent::class.java)
            method.invoke(ModuleManager.getService(clazz), requestCode, resultCode, intent)
            if (ProcessUtils.getProcessName(this).contains("webview")) {
                // The bundle is null when there is no intent or no "result" extra; it is still
                // passed to setWebShareBridgeResult.
                val bundle = intent?.getBundleExtra("result")
                val setWebShareBridgeResultMethod = clazz.getMethod("setWebShareBridgeResult", Int::class.java, Bundle::class.java)
                setWebShareBridgeResultMethod.invoke(ModuleManager.getService(clazz), resultCode, bundle)
            }
        } catch (e: Exception) {
            Timber.tag("gsdk_webview").d("can not invoke shareService handleShareResultOnActivityResult")
        }
    }

    private fun setupFullscreen() {
        // On P and later, lets content extend into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Below KitKat a raw visibility value is set. On M and later, drawing is edge-to-edge
        // under a transparent status bar with light status icons. KitKat to pre-M uses immersive
        // mode with a translucent status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = 8
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // ORs in the light status flag so the two layout flags set just above are kept.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun applyImmersiveFlags(activity: Activity, isFull: Boolean) {
        if (isFull && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView: View = activity.window.decorView
            // Replaces the whole visibility value instead of adding to it: both bars are hidden in
            // sticky immersive mode, and layout runs as if they were absent.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    open fun findCachedView(i: Int): View? {
        // The map is created on first use. Because getOrPut treats a stored null as absent, an id
        // whose lookup returned null is looked up again on the next call.
        val localCache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return localCache.getOrPut(i) { findViewById(i) }
    }

    open fun clearViewCache() {
        // Empties the map but keeps it; before the first findCachedView call there is no map and
        // nothing happens.
        viewCache?.clear()
    }
}
