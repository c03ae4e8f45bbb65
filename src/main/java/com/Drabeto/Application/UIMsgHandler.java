package com.Drabeto.Application;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries work from the engine's threads to the UI thread: a message whose obj is a Runnable is
 * run there.
 */
public class UIMsgHandler extends Handler
{
	public UIMsgHandler()
	{
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.obj instanceof Runnable)
		{
			((Runnable) msg.obj).run();
		}
	}
}
