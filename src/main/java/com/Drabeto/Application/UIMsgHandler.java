package com.Drabeto.Application;

import android.os.Handler;
import android.os.Looper;

/**
 * The UI thread's handler, which the engine activity keeps in UIGlobal.handler.
 */
public class UIMsgHandler extends Handler
{
	public UIMsgHandler()
	{
		super(Looper.getMainLooper());
	}
}
