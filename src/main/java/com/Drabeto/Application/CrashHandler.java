package com.Drabeto.Application;

import com.Drabeto.F3D.NativeBreakpad;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends the stack trace of an uncaught Java exception to the crash server as a Java dump, then
 * passes the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static final CrashHandler mInstance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance()
	{
		return mInstance;
	}

	public void init()
	{
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current == this)
			return;
		mDefaultHandler = current;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		if (UIGlobal.jni != null)
		{
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			final String dump = "thread: " + thread.getName() + "\n" + trace;
			// The upload is network work, which the UI thread may not do: it runs on its own thread.
			Thread upload = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					NativeBreakpad.javaDmp(dump);
				}
			});
			upload.start();
			try
			{
				upload.join(5000);
			}
			catch (InterruptedException ignored)
			{
			}
		}
		if (mDefaultHandler != null)
		{
			mDefaultHandler.uncaughtException(thread, ex);
		}
		else
		{
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
}
