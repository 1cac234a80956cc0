/*
 * Process-wide store of the latest values the device reported: mode, light level, sensor flag,
 * battery bytes, alarm bytes with their arrival time, and color. Each setter saves and logs its
 * value, then pushes it to DeviceEventDispatcher listeners, while the getters only return what is
 * stored. The byte-array setters keep the caller's array reference, and the getters hand out that
 * same array.
 */
package com.samsung.android.app.sbottle.service;

import com.samsung.android.app.sbottle.util.Logger;

import java.util.Arrays;

public class DeviceState {
	public final static String TAG = DeviceState.class.getSimpleName();
	/**
	 * Mode 1 and level 40 are the values until the device reports its own.
	 */
	private int currentMode = 1;
	private int currentLevel = 40;

	private boolean gsensorOpen;
	private long alarmSystemTime;
	private int currentColor;
	/**
	 * Zero-filled arrays of 5 and 2 bytes, held until the first alarm or battery report replaces
	 * them.
	 */
	private byte[] alarmData = new byte[5];
	private byte[] batteryData = new byte[2];
	private static DeviceState instance;
	
	/**
	 * Captured once when the state is constructed, so a dispatcher constructed later is not used
	 * by this state.
	 */
	private DeviceEventDispatcher dispatcher = DeviceEventDispatcher.getInstance();
	
	private DeviceState() {
	}
	
	/**
	 * Synchronized lazy creation gives a single instance per process.
	 */
	public static synchronized DeviceState getInstance() {
		if (instance == null) {
			instance = new DeviceState();
		}
		return instance;
	}
	
	public void setCurrentMode(int mode) {
		Logger.logError(TAG, "setCurrentMode="+mode);
		currentMode = mode;
		dispatcher.notifyModeChanged(mode);
	}
	
	public void setCurrentLevel(int level, boolean isValid) {
		Logger.logError(TAG, "setCurrentLevel()="+level);
		currentLevel = level;
		dispatcher.notifyLightLevelChanged(level, isValid);
		Logger.logError(TAG, "setCurrentLevel="+level);
	}
	
	/**
	 * Only stores the time; unlike the other setters, it notifies no listener.
	 */
	public void setAlarmSystemTime(long alarmSystemTime) {
		Logger.logError(TAG, "setAlarmSystemTimeFlag()="+alarmSystemTime);
		this.alarmSystemTime = alarmSystemTime;
	}
	
	public void setOpenGsensor(boolean isOpen) {
		Logger.logError(TAG, "setOpenGsensor()="+isOpen);
		gsensorOpen = isOpen;
		dispatcher.notifyGsensorChanged(isOpen);
	}
	
	public void setCurrentBattery(byte[] data) {
		Logger.logError(TAG, "setCurrentBattery()="+Arrays.toString(data));
		batteryData = data;
		dispatcher.notifyBatteryChanged(data);
	}
	
	public void setAlarmData(byte[] data, boolean isValid) {
		Logger.logError(TAG, "setAlarmData()=");
		alarmData = data;
		dispatcher.notifyAlarmChanged(data, isValid);
	}
	
	public void setCurrentColor(int color) {
		Logger.logError(TAG, "setCurrentColor()="+color);
		currentColor = color;
		dispatcher.notifyColorChanged(color);
	}
	
	public byte[] getAlarmData() {
		Logger.logError(TAG, "getAlarmData()=");
		return alarmData;
	}
	
	public int getCurrentMode() {
		Logger.logError(TAG, "getCurrentMode="+currentMode);
		return currentMode;
	}

	public boolean isOpenGsensor() {
		Logger.logError(TAG, "isOpenGsensor()="+gsensorOpen);
		return gsensorOpen;
	}
	
	public int getCurrentLevel() {
		Logger.logError(TAG, "getCurrentLevel()="+currentLevel);
		return currentLevel;
	}
	
	public long getAlarmSystemTime() {
		Logger.logError(TAG, "getAlarmSystemTimeFlag()="+alarmSystemTime);
		return alarmSystemTime;
	}
	
	public byte[] getCurrentBattery() {
		Logger.logError(TAG, "getCurrentBattery()="+batteryData);
		return batteryData;
	}

}
