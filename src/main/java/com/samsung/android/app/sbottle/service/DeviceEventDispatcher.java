/*
 * Keeps one list of DeviceListener objects and sends each kind of device event to the listeners
 * that implement the matching sub-interface, chosen with instanceof. A listener that implements
 * several sub-interfaces receives every event it supports. DeviceState calls the notify methods
 * from its setters, so callbacks run on whichever thread set the value. Registering an equal
 * listener again removes the earlier entry and appends it, so each listener appears once and moves
 * to the end.
 */
package com.samsung.android.app.sbottle.service;

import com.samsung.android.app.sbottle.util.Logger;

import java.util.Vector;

public class DeviceEventDispatcher {
 
    private Vector<DeviceListener> listeners = new Vector<DeviceListener>();
    public final static String TAG = DeviceEventDispatcher.class.getSimpleName();
    private static DeviceEventDispatcher instance;
    /**
     * This public constructor also replaces the shared instance, so getInstance returns the most
     * recently constructed dispatcher.
     */
    public DeviceEventDispatcher() {
    	instance = this;
    }
    
	public static DeviceEventDispatcher getInstance() {
		if (instance == null) {
			instance = new DeviceEventDispatcher();
		}
		return instance;
	}
 
    // register for events
    public void addListener(DeviceListener listener) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listener.equals(listeners.elementAt(i))) {
                // found match remove
            	removeListener(listener);
            	Logger.logDebug(TAG, "register -> unregister=");
            	break;
            }
        }
        listeners.add(listener);
        // Logs the count taken before any removal or append; for example, 0 on the first
        // registration.
        Logger.logDebug(TAG, "register="+size);
    }
 
    // unregister for events
    public void removeListener(DeviceListener listener) {
    	Logger.logDebug(TAG, "unregister=");
        int size = listeners.size();
        // Vector.remove(Object) drops only the first equal element; a listener that is not in the
        // list leaves the list unchanged.
        for (int i = 0; i < size; i++) {
            if (listener.equals(listeners.elementAt(i))) {
            	listeners.remove(listener);
            	break;
            }
        }
    }
    
    public void notifyModeChanged(int mode) {
    	// The size is read once before the loop, so every notify method expects that no listener
    	// registers or unregisters during a callback.
    	int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listeners.get(i) instanceof ModeListener) {
            	((ModeListener)listeners.get(i)).onModeChanged(mode);
            }
        }
    }
    
    public void notifyLightLevelChanged(int level, boolean isValid) {
    	int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listeners.get(i) instanceof LightLevelListener) {
            	((LightLevelListener)listeners.get(i)).onLightLevelChanged(level, isValid);
            }
        }
    }
    
    public void notifyGsensorChanged(boolean isOpen) {
    	int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listeners.get(i) instanceof GsensorListener) {
            	((GsensorListener)listeners.get(i)).onGsensorChanged(isOpen);
            }
        }
    }
    
    public void notifyBatteryChanged(byte[] data) {
    	int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listeners.get(i) instanceof BatteryListener) {
            	((BatteryListener)listeners.get(i)).onBatteryChanged(data);
            }
        }
    }
    
    public void notifyAlarmChanged(byte[] data, boolean isValid) {
    	int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listeners.get(i) instanceof AlarmListener) {
            	((AlarmListener)listeners.get(i)).onAlarmChanged(data, isValid);
            }
        }
    }
    
    public void notifyColorChanged(int color) {
    	int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listeners.get(i) instanceof ColorListener) {
            	((ColorListener)listeners.get(i)).onColorChanged(color);
            }
        }
    }
 
}
