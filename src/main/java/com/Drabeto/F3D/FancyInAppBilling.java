package com.Drabeto.F3D;

import android.content.Intent;

/**
 * The engine's in-app billing: the current implementation registers itself as mInstance so the
 * engine activity can hand it activity results and release it.
 */
public abstract class FancyInAppBilling
{
	public static FancyInAppBilling mInstance = null;

	public abstract void Destory();

	// True when the result belonged to billing and was handled.
	public abstract boolean ActivityResult(int requestCode, int resultCode, Intent data);
}
