/*
 * enableShake records whether shakes are wanted and then registers or unregisters the listener.
 * start and stop can be called from lifecycle code without changing that choice, and start does
 * nothing while shakes are disabled. mRegistered keeps the listener registered at most once. Each
 * reading is scaled to units of g, tested against the threshold and then debounced before the
 * callback runs.
 */
package com.Drabeto.Application;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detection from the accelerometer: an acceleration above SHAKE_G times gravity counts as a
 * shake, at most one every SHAKE_INTERVAL_MS.
 */
public class ShakeListener implements SensorEventListener
{
	private static final float SHAKE_G = 2.5f;
	private static final long SHAKE_INTERVAL_MS = 500;

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private boolean mEnable = false;
	/**
	 * Guards against registering twice and against unregistering when nothing was registered.
	 */
	private boolean mRegistered = false;
	private long mLastShake = 0;

	public interface OnShakeListener
	{
		public void onShake();
	}

	private OnShakeListener mOnShakeListener;

	public ShakeListener(Context context)
	{
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null)
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public boolean IsShakeEnabled()
	{
		return mEnable;
	}

	public void enableShake(boolean enable)
	{
		mEnable = enable;
		if (enable)
			start();
		else
			stop();
	}

	public void start()
	{
		if (!mEnable)
			return;
		// mSensor is null when there is no sensor service or no accelerometer, and then shakes are
		// never reported.
		if (mSensor != null && !mRegistered)
		{
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
			mRegistered = true;
		}
	}

	public void stop()
	{
		if (mSensor != null && mRegistered)
		{
			mSensorManager.unregisterListener(this);
			mRegistered = false;
		}
	}

	public void setOnShakeListener(OnShakeListener l)
	{
		mOnShakeListener = l;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (mOnShakeListener == null)
			return;
		float x = event.values[0] / SensorManager.GRAVITY_EARTH;
		float y = event.values[1] / SensorManager.GRAVITY_EARTH;
		float z = event.values[2] / SensorManager.GRAVITY_EARTH;
		// A phone at rest reads about 1 g, so it never passes. A reading of (20, 15, 5) m/s² gives
		// about (2.04, 1.53, 0.51) g, and sqrt(4.16 + 2.34 + 0.26) is about 2.6, which counts.
		if (Math.sqrt(x * x + y * y + z * z) < SHAKE_G)
			return;
		long now = System.currentTimeMillis();
		// mLastShake moves only when a shake is accepted, so steady shaking fires about once every
		// 500 ms.
		if (now - mLastShake < SHAKE_INTERVAL_MS)
			return;
		mLastShake = now;
		mOnShakeListener.onShake();
	}
}
