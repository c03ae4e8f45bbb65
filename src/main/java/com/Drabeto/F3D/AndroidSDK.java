/*
 * Dispatches "name::command" strings to SDK handlers registered by name in a static map shared by
 * all instances. getInstance returns the most recently constructed AndroidSDK.
 */
package com.Drabeto.F3D;

import android.os.Looper;

import com.Drabeto.Application.FancyInterface.IFancySDK;

import java.util.HashMap;
import java.util.Map;

public class AndroidSDK
{
	private static Map<String, IFancySDK> 	  mSDKList = new HashMap<String, IFancySDK>();
	private static AndroidSDK                 mAndroidSDK;
	public AndroidSDK() {
		mAndroidSDK = this;
	}

    public static AndroidSDK getInstance() {
        return mAndroidSDK;
    }

	public void registerSDK(String typeName, IFancySDK fancySDK){
		// Null or empty names and null handlers are ignored, and re-registering a name replaces
		// its handler.
		if (typeName != null && !typeName.isEmpty() && fancySDK != null) {
			mSDKList.put(typeName, fancySDK);			
		}
		
	}
	
	// Commands have the form "<sdk name>::<command>".
	public int sdkcommand(String command) {
		// Prepares a Looper when the calling thread has none.
		if (Looper.myLooper() == null) 
			Looper.prepare();
		
		System.out.println(command);		

		String[] strs = command.split("::");
		// With no "::" this returns 0. Only the second piece reaches the SDK, so "pay::buy::x"
		// sends "buy" to the "pay" handler.
		if (strs.length <= 1) 
			return 0;
		
		IFancySDK fancySDK = mSDKList.get(strs[0]);
		if (fancySDK != null) {
			return fancySDK.command(strs[1]);
		}	
		
		return 0;
	}	

}
