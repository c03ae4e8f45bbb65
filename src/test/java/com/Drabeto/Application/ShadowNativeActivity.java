package com.Drabeto.Application;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host side: NativeActivity cannot start under Robolectric (it loads its native code through a
 * dex class loader). This shadow runs Activity's own onCreate, onStart and onResume in its place,
 * as far as the start and the tests take the engine activity.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity
{
	@RealObject
	private NativeActivity real;

	@Implementation
	protected void onCreate(Bundle savedInstanceState)
	{
		Shadow.directlyOn(real, Activity.class, "onCreate", ClassParameter.from(Bundle.class, savedInstanceState));
	}

	@Implementation
	protected void onStart()
	{
		Shadow.directlyOn(real, Activity.class, "onStart");
	}

	@Implementation
	protected void onResume()
	{
		Shadow.directlyOn(real, Activity.class, "onResume");
	}
}
