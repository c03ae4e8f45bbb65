/*
 * Sets up native crash capture through the breakpad library and builds the details sent with crash
 * reports. init loads the saved report user data, app name and version, and may take the crash URL
 * and app name from the engine config. It then creates the dump directory and calls nativeInit.
 * initInfo passes the server URL and URL-encoded device and app details to native code. getUrlStrs
 * builds the same details as a query string, and javaDmp uploads Java crash text with it.
 */
package com.Drabeto.F3D;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.Drabeto.Application.FancyApplication;
import com.Drabeto.Application.UIGlobal;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NativeBreakpad {

    /**
     * Set by the static block; init and initInfo return false while it is false.
     */
    private static boolean      loadBreakpadSuccess = false;
    private static String       mDumpFileDir = "";
    /**
     * Default report base, replaced in init when the config has a crashurl entry.
     */
    private static String       mErrorUrl = "http://report.crashlog.example:8111/log";
    /**
     * init overwrites these with saved values, which default to empty. An empty value makes the
     * builders below read native user data instead.
     */
    private static String       mReportUserData = "";
    private static String       mReportAppName = "Unknown";
    private static String       mReportAppVersion = "0.0.0";
    
    private static String TAG = "NativeCrash";
    private static native int nativeInit(String localPath);
    private static native int nativeInitInfo(String url, String version, String machine, String cpuidstring, String os_version, String package_name, String app_name, String app_version);
    static {
        try {
            System.loadLibrary("breakpad");
            loadBreakpadSuccess = true;
        }catch (Exception | UnsatisfiedLinkError e)
        {
            loadBreakpadSuccess = false;
            Log.e(TAG, "fail to load breakpad");
        }
    }

    public static boolean init(String localPath, Activity activity)
    {
        mReportUserData = activity.getSharedPreferences("Fancy3D", Activity.MODE_PRIVATE).getString("reportuserdata", "");
        mReportAppName = activity.getSharedPreferences("Fancy3D", Activity.MODE_PRIVATE).getString("appname", "");
        mReportAppVersion = activity.getSharedPreferences("Fancy3D", Activity.MODE_PRIVATE).getString("appversion", "");
        
        // The crash server of the engine config, when it names one.
        if(FancyApplication.mCfgTab.containsKey("crashurl"))
            mErrorUrl = FancyApplication.mCfgTab.get("crashurl");

        // The configured app name is saved for the next start, but this run keeps the value read
        // above.
        if(FancyApplication.mCfgTab.containsKey("appname"))
        {
            SharedPreferences.Editor editor = activity.getSharedPreferences("Fancy3D", Activity.MODE_PRIVATE).edit();
            // Returning here also skips dump setup.
            if (editor == null) return false;
            editor.putString("appname", FancyApplication.mCfgTab.get("appname"));
            editor.commit();
        }
        
        // The preference work above still runs when the path is empty or the library is missing;
        // only dump setup depends on these checks.
        if(TextUtils.isEmpty(localPath))
        {
            Log.e(TAG, "dumpFileDir can not be empty");
            return false;
        }
        if(!loadBreakpadSuccess ) return false;
        mDumpFileDir = localPath;
        File dumpDir = new File(localPath);
        if (!dumpDir.exists()) {
            dumpDir.mkdirs();
        }
        int ret = nativeInit(localPath);
        // Native code signals success with a positive value.
        return ret > 0;
    }

    public static boolean initInfo()
    {
        if(!loadBreakpadSuccess ) return false;
        // App name and version prefer the values loaded in init and fall back to native user data
        // when those are empty.
        int ret = nativeInitInfo(mErrorUrl, UrlEncode(UIGlobal.jni.GetUserData("fobversion")), UrlEncode(FancyJni.GetMachine()), UrlEncode(FancyJni.GetCPUIDString()),
                UrlEncode(FancyJni.GetOSVersion()), UrlEncode(FancyJni.getApplicationName()),
                UrlEncode(mReportAppName.isEmpty() ? UIGlobal.jni.GetUserData("appname") : mReportAppName),
                UrlEncode(mReportAppVersion.isEmpty() ? UIGlobal.jni.GetUserData("appversion") : mReportAppVersion));
        return ret > 0;
    }

    public static String UrlEncode(String strs)
    {
        try
        {
            // URLEncoder turns spaces into "+". A null input throws inside encode, and the
            // exception is caught here and turned into an empty string.
            return URLEncoder.encode(strs, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUrlStrs()
    {
        // Ends with "&os=android", and each value is encoded. Memory usage comes from
        // GetCurrentMemoryUsage(false).
        return "version=" + UrlEncode(UIGlobal.jni.GetUserData("fobversion")) + "&machine=" + UrlEncode(FancyJni.GetMachine()) + "&cpuidstring="
                + UrlEncode(FancyJni.GetCPUIDString()) + "&osversion=" + UrlEncode(FancyJni.GetOSVersion()) + "&packagename=" + UrlEncode(FancyJni.getApplicationName())
                + "&memusage=" + UrlEncode(String.valueOf(FancyJni.GetCurrentMemoryUsage(false)))
                + "&userdata=" + UrlEncode(mReportUserData.isEmpty() ? UIGlobal.jni.GetUserData("reportuserdata") : mReportUserData)
                + "&appname=" + UrlEncode(mReportAppName.isEmpty() ? UIGlobal.jni.GetUserData("appname") : mReportAppName)
                + "&appversion=" + UrlEncode(mReportAppVersion.isEmpty() ? UIGlobal.jni.GetUserData("appversion") : mReportAppVersion)
                + "&os=android";
    }

    public static void javaDmp(String outbuf)
    {
        String appName = UIGlobal.jni.GetUserData("appname");
        String appVersion = UIGlobal.jni.GetUserData("appversion");
        // The milliseconds in the timestamp keep dumps made within the same second apart.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss(SSSS)").format(new Date(System.currentTimeMillis()));
        // The path is base/app name/app version/timestamp.dmp, with Unknown and 0.0.0 for empty
        // names. "+" becomes "%20" because "+" stands for a space only in query strings.
        String url = mErrorUrl + "/" + (appName.isEmpty() ? "Unknown" : UrlEncode(appName).replace("+", "%20")) + "/" + (appVersion.isEmpty() ? "0.0.0" : UrlEncode(appVersion).replace("+", "%20")) + "/" + currentTime + ".dmp";
        String path = getUrlStrs();
        // The query repeats the dump file name and marks the dump as Java-side.
        path += "&dmpfilename=" + UrlEncode(currentTime + ".dmp");
        path += "&dmptype=java";
        url = url + "?" + path;
        AndroidHttp.UploadString(url, outbuf, null);
    }
}
