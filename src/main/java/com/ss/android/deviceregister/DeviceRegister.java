/*
 * Static facade over one lazily created DeviceRegister that owns a DeviceRegistrationManager. init
 * builds that instance once; the constructor runs legacy-id migration and the init helpers before
 * it creates the manager. Afterwards the getters delegate to the manager. Before init they return
 * empty strings, or, on the WithBackup and getSSIDs paths, read values straight from
 * SharedPreferences through the app context. Most setters only forward values to
 * RegisterBaseConfig, RegisterConfig, RegisterCoreManager or StorageConfig. Flags such as child
 * mode and tourist mode, and the request id, are static and shared across the process.
 */
package com.ss.android.deviceregister;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLogMonitor;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.util.LogUtil;
import com.ss.android.deviceregister.base.RegisterBaseConfig;
import com.ss.android.deviceregister.base.RegisterInitHelper;
import com.ss.android.deviceregister.base.RegisterLogger;
import com.ss.android.deviceregister.base.RegisterMonitor;
import com.ss.android.deviceregister.base.StorageConfig;
import com.ss.android.deviceregister.core.DeviceRegistrationManager;
import com.ss.android.deviceregister.core.PrivacyAcceptance;
import com.ss.android.deviceregister.core.RegisterCoreManager;
import com.ss.android.deviceregister.core.RegisterConfig;
import com.ss.android.deviceregister.core.cache.CacheProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceRegister {
	/**
	 * Assigned once inside init under the class lock. It is volatile so the double-checked read in
	 * init and the unlocked reads in the getters see the published object.
	 */
	private static volatile DeviceRegister instance;
	/**
	 * Set by init or setContext. The fallback getters read SharedPreferences through it when no
	 * instance exists, and return nothing useful if it is still null.
	 */
	private static Context appContext;
	private final DeviceRegistrationManager registerManager;
	/**
	 * Set true at the start of init, before the instance exists. clearDidAndIid uses it to pick
	 * the shared cache provider over a freshly built one.
	 */
	private static volatile boolean initialized;
	
	//是否用activity启动register
	private static boolean initWithActivity;

	//游客模式
	private static volatile boolean touristMode;

	//是否为儿童模式
	private static volatile boolean childMode;
	//随机数
	private static String requestId;

	@Deprecated
	public static void setUseGoogleAdId(boolean use) {

	}


	/**
	 * The constructor writes the same static field from init's childMode argument, so a value set
	 * here is replaced when the instance is built.
	 */
	public static void setChildModeBeforeInit(boolean childMode) {
		DeviceRegister.childMode = childMode;
	}

	public static boolean isChildMode() {
		return childMode;
	}

	public static void setContext(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * hasInit Register SDK is inited or not
	 */
	public static boolean hasInit(){
		return initialized;
	}

	public static void init(Context context, boolean childMode) {
		if (context == null) {
			throw new IllegalArgumentException("context = null");
		}
		// Set before the instance check, so repeated init calls are harmless. Only the first call
		// builds the instance; childMode arguments of later calls are ignored.
		initialized = true;
		// Only an Activity context turns the flag on. Any other context leaves a value set through
		// setInitWithActivity as it is.
		if (context instanceof Activity) {
			initWithActivity = true;
		}

		appContext = context.getApplicationContext();
		if (instance == null) {
			synchronized (DeviceRegister.class) {
				if (instance == null) {
					instance = new DeviceRegister(childMode);
					// Runs only in the call that creates the instance. Later init calls skip both
					// the manager init and the privacy acceptance.
					instance.registerManager.init();
					PrivacyAcceptance.setAccepted(appContext);
				}
			}
		}

		LogUtil.d("DeviceRegister init, DeviceRegister : " + instance.toString() + ", process : " + Process.myPid());
	}


	public static void setInitWithActivity(boolean isActivity) {
		initWithActivity = isActivity;
	 }
	
	public static void setAppContext(AppContext app){
		RegisterBaseConfig.setAppContext(app);
		NetUtil.setAppContext(app);
	}

	public static void setAntiCheatingSwitch(boolean enable) {
		RegisterConfig.setAntiCheatingSwitch(enable);
	}
	
	public static void setDeviceRegisterURL(String[] urls){
		RegisterConfig.setDeviceRegisterURL(urls);
	}

	/**
	 * 设置当前登录的账号
	 * @param account
	 */
	public static void setAccount(Context context,Account account) {
		DeviceStateStore.setAccount(context,account);
	}

	public static String getSigHash(Context context) {
		return RegisterBaseConfig.getSigHash(context);
	}

	public static void addCustomerHeaser(Bundle bundle){
		// Null or empty bundles are dropped here, so RegisterCoreManager only receives bundles
		// with at least one entry.
		if(null != bundle && bundle.size() > 0){
			RegisterCoreManager.addCustomHeader(bundle);
		}
	}


	public static void setAppId(final int appId){
		RegisterBaseConfig.setAppId(appId);
	}

	public static void setChannel(final String channel) {
		RegisterBaseConfig.setChannel(channel);
	}

	public static void setCustomMonitor(RegisterMonitor monitor){
		RegisterCoreManager.setCustomMonitor(monitor);
	}

	public static void setSDKVersion(final String version) {
		RegisterBaseConfig.setSDKVersion(version);
	}

	public static String getAppVersionMinor() {
		return appVersionMinor;
	}

	public static void setAppVersionMinor(String versionMinor) {
		appVersionMinor = versionMinor;
	}

	/**
	 * Defaults to an empty string, so the getter returns null only if null was set explicitly.
	 */
	private static volatile String appVersionMinor = "";

	private static volatile com.bytedance.bdinstall.intf.AppTraitCallback appTraitCallback;
	
	private DeviceRegister(boolean childMode){
		// childMode is static, so this write through the instance changes the process-wide flag
		// that isChildMode reports.
		this.childMode = childMode;
		// Migration and the init helpers run on appContext before the manager is created, so the
		// manager starts from the already migrated storage. appContext must be set first, which
		// init does just before construction.
		DeviceIdMigrator.migrateLegacyDeviceIds(appContext);
		RegisterInitHelper.doInDeviceRegisterInit(appContext);
		registerManager = new DeviceRegistrationManager(appContext, childMode);
		RegisterConfig.setInitWithActivity(initWithActivity);
		// Publishes the new manager to RegisterBaseConfig as the register controller once it
		// exists.
		RegisterBaseConfig.setRegisterController(registerManager);
	}

	/**
	 * clearValue 清除缓存的单个设备属性
	 * 
	 */
	public static void clearValue(Context context,String column) {
		// Only a LocalCacheProvider gets the column cleared. With any other provider this method
		// only triggers a device-id refresh on an existing instance.
		CacheProvider provider = DeviceStateStore.getProvider(context);
		if(provider instanceof LocalCacheProvider){
			LocalCacheProvider lProvider = (LocalCacheProvider) provider;
			lProvider.clear(column);
		}
		// A local copy of the volatile field, so the null check and the call use the same
		// reference. The getters below follow the same pattern.
		final DeviceRegister instance = DeviceRegister.instance;
		if (null != instance) {
			instance.refreshDeviceId();
		}
	}
	
	/**
	 * setPreInstallChannelCallback 设置预安装渠道回调
	 * 
	 * 
	 */
	public static void setPreInstallChannelCallback(
			ChannelProvider callback) {
		RegisterCoreManager.setPreInstallChannelCallback(callback);
	}
	
	/**
	 * 设置游客模式
	 * 
	 */
	public static void setTouristMode(boolean touristMode) {
		DeviceRegister.touristMode = touristMode;
	}
	
	/**
	 * 是否游客模式
	 * 
	 * 
	 */
	public static boolean isTouristMode() {
		return touristMode;
	}
	
	/**
	 * 设置获取应用属性的回调
	 * @param getter
	 */
	public static void setAppTraitCallback(com.bytedance.bdinstall.intf.AppTraitCallback getter) {
		appTraitCallback = getter;
	}
	
	/**
	 * 获取应用属性的回调
	 * @return
	 */
	public static com.bytedance.bdinstall.intf.AppTraitCallback getAppTraitCallback() {
		return appTraitCallback;
	}
	
	private void refreshDeviceId(){
		if(registerManager != null){
			registerManager.tryUpdateDeviceId();
		}
	}

	
	/**
	 * getInstallId 获取install id
	 */
	public static String getInstallId() {
		// Returns "" before init. Unlike the other getters, it logs only when an instance exists.
		String ret = "";
		DeviceRegister instance  = DeviceRegister.instance;
		if(null == instance){
			return ret;
		}else{
			ret = instance.registerManager.getInstallId();
			LogUtil.d("getInstallId() called,return value : "+ret);
			return ret;
		}
	}
	
	public static String getDeviceId() {
		String ret = "";
		final DeviceRegister instance = DeviceRegister.instance;
		if(null != instance){
			ret = instance.registerManager.getDeviceId();
		}
		LogUtil.d("getDeviceId() called,return value : "+ret);
		return ret;
	}
	
	/**
	 * 获取openudid
	 * @return openudid
	 */
	public static String getOpenUdId() {
		String ret = "";
		final DeviceRegister instance = DeviceRegister.instance;
		if(null != instance){
			ret = instance.registerManager.getOpenUdid();
		}
		LogUtil.d("getOpenUdId() called,return value : "+ret);
		return ret;
	}
	
	/**
	 * 获取clientUDID
	 * @return clientUDID
	 */
	public static String getClientUDID() {
		String ret = "";
		final DeviceRegister instance = DeviceRegister.instance;
		if(null != instance){
			ret = instance.registerManager.getClientUDID();
		}
		LogUtil.d("getClientUDID() called,return value : "+ret);
		return ret;
	}

	
	public static void onPause() {
		//update activity time
		RegisterCoreManager.onUpdateActivityTime();
	}

	public static void onResume() {
		//update activity time
		RegisterCoreManager.onUpdateActivityTime();
	} 
	
	/**
	 * 保存app的track_id
	 * @param context
	 * @param trackId
	 */
	public static void saveAppTrack(Context context ,String trackId){
		final DeviceRegister daInstance = instance;
		if(null != daInstance){
			daInstance.registerManager.saveAppTrack(context,trackId);
		}
	}

	public static void addOnDeviceConfigUpdateListener(DeviceRegistrationListener listener) {
		RegisterCoreManager.addOnDeviceRegisterConfigUpdateListener(listener);
	}
	
	/**
	 * Get the SSIDs
	 * @param ssids map to fill
	 */
	public static void getSSIDs(Map<String, String> ssids) {

		// Fills the caller's map in place. A null map, or a null app context before init, leaves
		// the map untouched.
		if (null == ssids) {
			return;
		}

		final DeviceRegister instance = DeviceRegister.instance;
		// Before init, device_id and install_id come from the main preferences and openudid from
		// the device-params preferences. Each is added only if it is non-empty, and clientudid is
		// never added on this path.
		if (instance == null) {
			Context context = appContext;
			if (context == null) {
				return;
			}

			SharedPreferences prefs = context.getSharedPreferences(StorageConfig.getSPName(), 0);
			String deviceId = prefs.getString("device_id", "");
			if (!TextUtils.isEmpty(deviceId)) {
				ssids.put("device_id", deviceId);
			}

			String installId = prefs.getString("install_id", "");
			if (!TextUtils.isEmpty(installId)) {
				ssids.put("install_id", installId);
			}

			String openUdid = context.getSharedPreferences(StorageConfig.getDeviceParamsSpName(), 0).getString("openudid", null);
			if (!TextUtils.isEmpty(openUdid)) {
				ssids.put("openudid", openUdid);
			}

			return;
		}

		// With an instance, each value is added whenever it is not null, so an empty string is
		// added too, unlike the fallback path above.
		String openUdid = DeviceRegister.getOpenUdId();
		if (openUdid != null) {
			ssids.put("openudid", openUdid);
		}

		String clientUDID = DeviceRegister.getClientUDID();
		if (clientUDID != null) {
			ssids.put("clientudid", clientUDID);
		}

		String installId = DeviceRegister.getInstallId();
		if (installId != null) {
			ssids.put("install_id", installId);
		}
	
		String deviceId = DeviceRegister.getDeviceId();
		if(deviceId != null){
			ssids.put("device_id", deviceId);
		}
	}

	public static String getDeviceIdWithBackup() {
		// Before init, and with a context, device_id is read from the main preferences with "" as
		// the default; the other WithBackup methods default to null. With neither an instance nor
		// a context, getDeviceId returns "".
		if (instance == null) {
			Context context = appContext;
			if (context != null) {
				SharedPreferences prefs = context.getSharedPreferences(StorageConfig.getSPName(), 0); 
				return prefs.getString("device_id", "");
			}
		}
		
		return getDeviceId();
	}
	
	public static String getOpenIdWithBackup() {
		if (instance == null) {
			Context context = appContext;
			if (context != null) {
				SharedPreferences prefs = context.getSharedPreferences(StorageConfig.getSPName(), 0); 
				// openudid is read here from the main store named by getSPName, while getSSIDs
				// reads it from the device-params store.
				return prefs.getString("openudid", null);
			}
		}
		
		return getOpenUdId();
	}
	
	public static String getClientUDIDWithBackup() {
		if (instance == null) {
			Context context = appContext;
			if (context != null) {
				SharedPreferences prefs = context.getSharedPreferences(StorageConfig.getSPName(), 0); 
				return prefs.getString("clientudid", null);
			}
		}
		
		return getClientUDID();
	}
	
	public static String getInstallIdWithBackup() {
		if (instance == null) {
			Context context = appContext;
			if (context != null) {
				SharedPreferences prefs = context.getSharedPreferences(StorageConfig.getSPName(), 0); 
				return prefs.getString("install_id", null);
			}
		}
		
		return getInstallId();
	}
	
	/**
	 * custom version for multi-app
	 * 
	 */
    public static void setCustomVersion(String customVersion) {
    	RegisterBaseConfig.setCustomVersion(customVersion);
    }
    
    /**
     * 停止reg服务
     */
    public void stop(){
    	// An instance method, unlike the static API, so it needs a reference to the instance.
    	if(registerManager != null){
    		registerManager.stop();
    	}
    }

	/**
	 * 设置新用户模式
	 *
	 * @param context
	 * @param newUserMode
	 */
	public static void setNewUserMode(Context context,boolean newUserMode){
		DeviceStateStore.setNewUserMode(context,newUserMode);
	}
	
	public static boolean isNewUserMode(Context context){
		return DeviceStateStore.isNewUserMode(context);
	}

	public static void clearDidAndIid(Context context, String logTag) {
		CacheProvider cacheProvider;
		// After init, the shared provider from DeviceStateStore is used; before it, a new
		// LocalCacheProvider is built with the localTest flag. DeviceIdMigrator calls this during
		// construction, when initialized is already true.
		if (initialized) {
			cacheProvider = DeviceStateStore.getProvider(context);
		}else{
			cacheProvider = new LocalCacheProvider(context,isLocalTest());
		}

		if (cacheProvider instanceof LocalCacheProvider) {
			((LocalCacheProvider) cacheProvider).clearDidAndIid(context, logTag);
		}

		// device_token is removed in every case with a synchronous commit, so getRequestHeader
		// afterwards sends an empty token value.
		StorageConfig.getApplogStatsSp(context)
				.edit()
				.remove("device_token")
				.commit();
	}
	

	public static void setForbidReportPhoneDetailInfo(boolean bool) {
		RegisterBaseConfig.setForbidReportPhoneDetailInfo(bool);
	}

	public static void setAnonymous(boolean anonymous) {
		StorageConfig.setAnonymous(anonymous);
	}

	public static boolean isLocalTest() {
		return localTest;
	}

	public static void setLocalTest(boolean localTest) {
		DeviceRegister.localTest = localTest;
	}

	/**
	 * localTest 是否采用本地测试模式
	 */
	private static boolean localTest;  
	
	public static void tryWaitDeviceIdInit() {
		RegisterCoreManager.tryWaitDeviceInit(appContext);
	}
	
	public static void setILogDepend(RegisterLogger logger) {
		RegisterCoreManager.setILogDepend(logger);
	}

	/**
	 * 更新设备信息
	 */
	public static void updateDeviceInfo() {
		final DeviceRegister instance = DeviceRegister.instance;
		if (null != instance) {
			instance.registerManager.updateDeviceInfo();
			LogUtil.d("updateDeviceInfo call  device_register");
		}
	}
	
	private static final Object requestIdLock = new Object();
	
	/**
	 * Double-checked creation under requestIdLock. It returns the same UUID string until
	 * clearWhenSwitchChildMode resets it.
	 */
	public static String getRequestId() {
		if (TextUtils.isEmpty(requestId)) {
			synchronized (requestIdLock) {
				if (TextUtils.isEmpty(requestId)) {

					requestId = UUID.randomUUID().toString();
				}
			}
		}
		return requestId;
	}

	public static boolean clearWhenSwitchChildMode(boolean childMode) {
		//保存childMode
		DeviceRegister.childMode = childMode;
		final DeviceRegister instance = DeviceRegister.instance;
		// Returns true only after init with a live instance, after resetting requestId and handing
		// the clearing to the manager. Otherwise only the flag changes and false is returned.
		if (hasInit() && null != instance && instance.registerManager != null) {
			//置空后下次获取时重新生成requestId
			requestId = null;
			instance.registerManager.clearWhenSwitchChildMode(childMode);
			return true;
		}
		return false;
	}

	public static void resetDidWhenSwitchChildMode(boolean isChildMode,long switchTimeOut,DidUpdateCallback callback){
		//保存childMode
		childMode = isChildMode;
		final DeviceRegister instance = DeviceRegister.instance;
		// Without an instance this method does nothing beyond storing the flag, and it never
		// invokes the callback itself.
		if (hasInit() && null != instance && instance.registerManager != null) {
			instance.registerManager.resetDidWhenSwitchChildMode(isChildMode,switchTimeOut,callback);
		}
	}

	public static Map<String, String> getRequestHeader() {
		// Returns null without an app context. Otherwise it returns a one-entry map whose value is
		// the stored device_token, or "" when none is saved.
		if (appContext == null) {
			return null;
		}

		SharedPreferences spApplog = StorageConfig.getApplogStatsSp(appContext);
		String token = spApplog.getString("device_token", "");
		Map<String, String> requestHeader = new HashMap<String, String>();
		requestHeader.put("x-tt-dt", token);

		return requestHeader;
	}


	//外部构建好后通过此方法传入
	public static void setContextAndUploader(Context context, com.bytedance.applog.monitor.MonitorUploader uploader) {
		AppLogMonitor.initMonitor(context, uploader);
	}
	

	public static boolean isNeedSharedStorage() {
		return sharedStorageEnabled;
	}


	public static boolean isDeleteSharedStorage() {
		return deleteSharedStorage;
	}
	
	/**
	 * Defaults: shared storage is enabled and not deleted until setSharedStorageConfig changes
	 * both flags together.
	 */
	private static volatile boolean deleteSharedStorage = false;
	private static volatile boolean sharedStorageEnabled = true;

	public static void setSharedStorageConfig(boolean needSharedStorage, boolean deleteSharedStorage) {
		DeviceRegister.sharedStorageEnabled = needSharedStorage;
		DeviceRegister.deleteSharedStorage = deleteSharedStorage;
	}

	/**
	 * Starts with the default config, and setAdIdConfig ignores null, so getAdIdConfig never
	 * returns null.
	 */
	private static volatile AdIdConfig adIdConfig = new AdIdConfig.DefaultAdIdConfig();
	public static AdIdConfig getAdIdConfig() {
		return adIdConfig;
	}

	public static void setAdIdConfig(AdIdConfig config) {
		if (config == null) {
			return;
		}
		adIdConfig = config;
	}

	/**
	 * Instances are registered with RegisterCoreManager through addOnDeviceConfigUpdateListener.
	 */
	public interface DeviceRegistrationListener
	{	
		void onRemoteConfigUpdate(boolean ret, boolean cacheChanged);
		
		void onDidLoadLocally(boolean success);

		void onDeviceRegistrationInfoChanged(String iid, String did);
	}
	
}
