package com.Drabeto.Application;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 陀螺仪传感器
 * 用于陀螺仪传感器操作
 */
@SuppressWarnings("unused")
public class GyroscopeListener implements SensorEventListener
{
	/** 陀螺仪传感器管理 */
	private SensorManager mSensorManager;

	/** 陀螺仪传感器 */
	private Sensor mSensor;

	/** 是否启用陀螺仪 */
	private boolean mEnable = false;

	/** 是否已经注册陀螺仪 */
	private boolean mRegistered = false;

	/**
	 * 陀螺仪事件
	 */
	public interface OnGyroscopeListener
	{
		/**
		 * 陀螺仪
		 * @param x 绕X轴的旋转角速度
		 * @param y 绕Y轴的旋转角速度
		 * @param z 绕Z轴的旋转角速度
		 */
		public void onGyroscope(float x, float y, float z);
	}

	private OnGyroscopeListener mOnGyroscopeListener;

	/**
	 * 构造函数
	 * @param context Context
	 */
	public GyroscopeListener(Context context)
	{
		mSensorManager = (SensorManager) context.getSystemService(
				Context.SENSOR_SERVICE);

		//初始化一个陀螺仪传感器
		if (mSensorManager != null)
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	}

	/**
	 * 是否支持陀螺仪
	 * @return boolean
	 */
	public boolean isSupportGyroscope()
	{
		return (mSensor != null);
	}

	/**
	 * 是否已经启用陀螺仪
	 * @return boolean
	 */
	public boolean isEnableGyroscope()
	{
		return mEnable;
	}

	/**
	 * 启用、关闭陀螺仪
	 * @param enable boolean
	 */
	public void enableGyroscope(boolean enable)
	{
		mEnable = enable;
		if (enable)
			start();
		else
			stop();
	}

	/**
	 * 启动陀螺仪
	 */
	public void start()
	{
		if (!mEnable)
			return;
		if (isSupportGyroscope() && !mRegistered)
		{
			//注册listener
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
			mRegistered = true;
		}
	}

	/**
	 * 停止陀螺仪
	 */
	public void stop()
	{
		if (isSupportGyroscope() && mRegistered)
		{
			mSensorManager.unregisterListener(this);
			mRegistered = false;
		}
	}

	/**
	 * 设置陀螺仪事件
	 * @param l OnGyroscopeListener
	 */
	public void setOnGyroscopeListener(OnGyroscopeListener l)
	{
		mOnGyroscopeListener = l;
	}

	/**
	 * 当传感器精度改变时回调该方法
	 * @param sensor Sensor
	 * @param accuracy int
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	/**
	 * 当传感器的值改变时回调该方法
	 * @param event SensorEvent
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (mOnGyroscopeListener == null)
			return;
		//获取绕X轴，Y轴，Z轴旋转的角速度信息
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		mOnGyroscopeListener.onGyroscope(x, y, z);
	}
}
