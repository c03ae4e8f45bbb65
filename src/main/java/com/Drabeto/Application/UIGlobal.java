package com.Drabeto.Application;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.AbsoluteLayout;

import com.Drabeto.F3D.FancyJni;

/**
 * Process-wide references shared by the launcher, the engine activity, services and the engine's
 * Java helpers.
 */
public class UIGlobal
{
	public static FancyActivity  launcher = null;
	public static GameActivity   active   = null;
	public static Context        context  = null;
	public static Handler        handler  = null;
	public static AbsoluteLayout glLayout = null;
	public static FancyJni       jni      = null;

	/**
	 * Lets glLayout, which the engine activity has made its content, take key focus so the back key
	 * reaches the activity.
	 */
	public static void CreateLayout(Activity activity)
	{
		glLayout.setFocusable(true);
		glLayout.setFocusableInTouchMode(true);
		glLayout.requestFocus();
	}
}
