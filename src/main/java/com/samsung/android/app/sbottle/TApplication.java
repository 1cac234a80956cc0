/*
 * Application object shared by every screen. Its constructor stores itself in a static, so
 * getInstance returns it once the process has created the application. onCreate fills the static
 * package name and screen size, gives BtrPacketHandler the application and fetches the audio and
 * accessibility managers. A name-keyed map of registered activities lets callers finish all but
 * ConnectActivity, or ask whether a Connect or Main activity is alive. Static fields also hold the
 * connected device, a paused flag and the last colour-picker values for other screens.
 */
package com.samsung.android.app.sbottle;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.sbottle.bluetooth.BtrPacketHandler;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.ScreenMetrics;

import java.util.HashMap;
import java.util.Map;

public class TApplication extends Application {

    public static int screenHeight;
    public static String packageName;
    public static int screenWidth;
    private static BluetoothDevice connectedDevice;
    /**
     * Starts true and changes through setPaused or through direct writes, since the field is
     * public.
     */
    public static boolean paused = true;
    private static TApplication instance;
    public static int lastPickerColor = -1;
    public static float[] lastPickerPosition = new float[2];
    public static int lastPickerPage = -1;

    private Map<String, Object> cacheMap;
    private long startTime;

    private AudioManager audioManager;
    private AccessibilityManager accessibilityManager;

    public static int myColorLastColor = 0;
    public static float[] myColorLastPosition = new float[2];
    public static boolean active = true;
    /**
     * Keyed by name, so registering a second activity under the same name replaces the first; the
     * map is not synchronised.
     */
    private Map<String, Activity> activityMap = new HashMap<String, Activity>();
    private Map<String, Object> dataMap;

    public TApplication() {
        instance = this;
    }

    public static synchronized void setConnectedDevice(BluetoothDevice device) {
        connectedDevice = device;
    }

    public static void setPaused(boolean flag) {
        paused = flag;
        Logger.logError("TApplication", "setOnPause()  " + paused);
    }

    public static TApplication getInstance() {
        return instance;
    }

    public static BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public static boolean isPaused() {
        return paused;
    }

    private void initDataMap() {
        dataMap = new HashMap<String, Object>();
    }

    public void removeActivity(String name) {
        activityMap.remove(name);
    }

    public void registerActivity(String name, Activity activity) {
        activityMap.put(name, activity);
    }

    /**
     * Needs onCreate to have run; before that the manager field is null.
     */
    public boolean isAccessibilityEnabled() {
        return accessibilityManager.isEnabled();
    }

    /**
     * Finishes every registered activity except ConnectActivity.
     */
    public void finishAllActivities() {
        Logger.logDebug("TApplication", "exitAllActivit-->");
        // Entries are not removed here, only finished; the map changes only through
        // removeActivity.
        for (Map.Entry<String, Activity> entry : activityMap.entrySet()) {
            Activity activity = entry.getValue();
            // This is an exact class comparison, so a subclass of ConnectActivity is finished too.
            if (activity.getClass() != ConnectActivity.class) {
                activity.finish();
            } else {
                Logger.logDebug("TApplication", "ConnectActivity_-->" + activity.getClass().getName());
            }
        }
    }

    public void showToast(String tip) {

        // Toast.makeText needs some text; the custom TextView set below replaces its view
        // entirely.
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        TextView text = new TextView(this);
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setTextColor(Color.WHITE);
        text.setText(tip);
        text.setGravity(Gravity.CENTER);
        toast.setView(text);
        // Placed from the top at one fifth of the screen height, e.g. 384 px on a 1920 px screen.
        toast.setGravity(Gravity.TOP, 0, ScreenMetrics.getScreenHeight() / 5);
        toast.show();
    }

    public boolean isConnectActivityAlive() {
        Logger.logDebug("TApplication", "ConnectActivity--judgeConnAcyIsAlive-" + activityMap.size());
        for (Map.Entry<String, Activity> entry : activityMap.entrySet()) {
            Activity activity = entry.getValue();
            // Returns true on the first exact ConnectActivity match; an empty map gives false.
            if (activity.getClass() == ConnectActivity.class) {
                Logger.logDebug("TApplication", "ConnectActivity---\u201cTrue" + activity.getClass().getName());
                return true;
            }
        }
        Logger.logDebug("TApplication", "ConnectActivity---\u201cfalse");
        return false;
    }

    public boolean isMainActivityAlive() {
        for (Map.Entry<String, Activity> entry : activityMap.entrySet()) {
            Activity activity = entry.getValue();
            if (activity.getClass() == MainActivity.class) {
                return true;
            }
        }
        return false;
    }

    public boolean isMusicPlaying() {
        // Like isAccessibilityEnabled, depends on onCreate having set audioManager.
        return audioManager.isMusicActive();
    }

    @Override
    public void onCreate() {
        // Hands the packet handler this application before the rest of the setup.
        BtrPacketHandler.setApplication(this);
        packageName = this.getPackageName();
        screenWidth = ScreenMetrics.getScreenWidth();
        screenHeight = ScreenMetrics.getScreenHeight();
        cacheMap = new HashMap<String, Object>();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initDataMap();
        this.startTime = System.currentTimeMillis();
        accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
