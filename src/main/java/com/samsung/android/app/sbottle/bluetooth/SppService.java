/*
 * Process-wide singleton that owns one RFCOMM link and the bookkeeping around it. connectDevice
 * starts ConnectThread, which fills the shared socket, stream, device and state fields and then
 * calls startReading; that starts ReadThread and broadcasts state 2. Outgoing commands go through
 * sendData, which spaces them at least 30 ms apart on sendHandler. After a connect, pollHandler
 * keeps running FirstDataPoller, which requests each of six values whose flag in receivedFlags is
 * still false, until all of them are marked received through setFlag.
 */
package com.samsung.android.app.sbottle.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.samsung.android.app.sbottle.MainActivity;
import com.samsung.android.app.sbottle.R;
import com.samsung.android.app.sbottle.TApplication;
import com.samsung.android.app.sbottle.receiver.BluetoothConnectStateReceiver;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SppService {
    private static SppService instance;
    final BluetoothAdapter bluetoothAdapter;
    private BluetoothConnectStateReceiver connectStateReceiver;
    private TApplication app;
    /**
     * UUID passed to createInsecureRfcommSocketToServiceRecord in ConnectThread.
     */
    static final UUID sppUuid = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ConnectThread connectThread;
    private ReadThread readThread;
    // connection state: 0 none, 1 connecting, 2 connected, 3 disconnecting
    int state = 0;
    /**
     * showNotification posts under this id, but cancelNotification clears every notification of
     * the app, not only this one.
     */
    final int notificationId = 10000;
    BluetoothDevice device = null;
    /**
     * socket, inputStream and outputStream are set by ConnectThread and used by ReadThread and
     * SppHandler on other threads; disconnectDevice and closeSocket null them.
     */
    BluetoothSocket socket = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    /**
     * Counts FirstDataPoller runs since the last ReadThread start.
     */
    int pollCount = 0;
    /**
     * Maps each initial-data action string to whether its reply has arrived. requestInitialData
     * unboxes these values, so initReceivedFlags must have put every key it reads first.
     */
    private Map<String, Boolean> receivedFlags = new HashMap<String, Boolean>();

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * polls and request Runnables run there; sendHandler is bound the same way.
     */
    Handler pollHandler = new Handler();
    /**
     * FirstDataPoller checks this before it reschedules. It is cleared when all flags are true,
     * when a write fails, or when reading ends.
     */
    boolean polling = true;
    /**
     * A single shared instance, so that removeCallbacks can cancel the pending poll by identity.
     */
    Runnable pollRunnable = new FirstDataPoller(this);


    private SppService() {
        app = TApplication.getInstance();
        mNotificationManager = (NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE);
        bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        state = 0;
        registerStateReceiver();
    }

    public static SppService getInstance() {
        if (instance == null) {
            instance = new SppService();
        }
        return instance;
    }

    /**
     * Called by FirstDataPoller on each poll. It posts one request Runnable on pollHandler for
     * each value whose flag is still false, then stops polling once every flag is true.
     */
    final void requestInitialData() {
        //  获取灯光亮度
        int nextTime = 100;
        // Requests are staggered from 100 ms in 100 ms steps over the missing values only: if just
        // GSENSOR and CLOSETIME are still false, they are posted at 100 and 200 ms.
        if (!receivedFlags.get("com.samsung.android.app.sbottle.action.GET_LIGHTLEVEL")) {
            pollHandler.postDelayed(new LightLevelRequest(this), nextTime);
            nextTime += 100;
        }
        // 获取智能灯光模式
        if (!receivedFlags.get("com.samsung.android.app.sbottle.action.GET_LIGHTMODE")) {
            pollHandler.postDelayed(new LightModeRequest(this), nextTime);
            nextTime += 100;
        }
        // 获取水瓶摇晃状态
        if (!receivedFlags.get("com.samsung.android.app.sbottle.action.GET_GSENSOR")) {
            pollHandler.postDelayed(new GsensorRequest(this), nextTime);
            nextTime += 100;
        }
        // 获取电量
        if (!receivedFlags.get("com.samsung.android.app.sbottle.action.GET_BATTERY")) {
            pollHandler.postDelayed(new BatteryRequest(this), nextTime);
            nextTime += 100;
        }
        // 获取soft版本号
        if (!receivedFlags.get("com.samsung.android.app.sbottle.action.BTR_SOFTVERSION")) {
            pollHandler.postDelayed(new SoftVersionRequest(this), nextTime);
            nextTime += 100;
        }
        // 获取水瓶关闭时间
        if (!receivedFlags.get("com.samsung.android.app.sbottle.action.GET_CLOSETIME")) {
            pollHandler.postDelayed(new CloseTimeRequest(this), nextTime);
            nextTime += 100;
        }
        // True flags are counted over the whole map, so any extra key added by setFlag must also
        // be true. With all true, polling is cleared and FirstDataPoller does not reschedule.
        int count = 0;
        for (Map.Entry<String, Boolean> m : receivedFlags.entrySet()) {
            if (m.getValue())
                count++;
        }
        if (count == receivedFlags.size()) {
            polling = false;
            pollHandler.removeCallbacks(pollRunnable);
        }
        // pollCount only drives this warning log, and polling goes on past the fifth run.
        pollCount++;
        if (pollCount >= 5) {
            Logger.logDebug("SPPService",
                    "==================app heve exception, not receiver data!=============================");
        }
        Logger.logDebug("SPPService", "getFirstData()==" + count
                + "  SIZE=" + receivedFlags.size());
    }

    /**
     * ReadThread calls this in its constructor before scheduling the first poll, which gives
     * requestInitialData all six keys to read.
     */
    final void initReceivedFlags() {
        receivedFlags.put("com.samsung.android.app.sbottle.action.GET_LIGHTLEVEL", false);
        receivedFlags.put("com.samsung.android.app.sbottle.action.GET_LIGHTMODE", false);
        receivedFlags.put("com.samsung.android.app.sbottle.action.GET_GSENSOR", false);
        receivedFlags.put("com.samsung.android.app.sbottle.action.GET_BATTERY", false);
        receivedFlags.put("com.samsung.android.app.sbottle.action.BTR_SOFTVERSION", false);
        receivedFlags.put("com.samsung.android.app.sbottle.action.GET_CLOSETIME", false);
    }

    /**
     * Registers one receiver, which is given this service, for A2DP connection-state changes and
     * the app's own action strings, including each key used in receivedFlags.
     */
    private void registerStateReceiver() {
        connectStateReceiver = new BluetoothConnectStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction("com.samsung.android.app.sbottle.GET_DEVICE_VERSION");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.GET_BATTERY");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.BTR_SOFTVERSION");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.GET_MCU_VER");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.GET_GSENSOR");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.GET_LIGHTLEVEL");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.BLINK.FLAG");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.GET_CLOSETIME");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.SET_CLOSETIME");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.GET_LIGHTMODE");
        intentFilter.addAction("com.samsung.android.app.sbottle.action.GET_LIGHTCOLOR");
        app.registerReceiver(connectStateReceiver, intentFilter);
    }

    /**
     * socket is nulled only when close succeeds; if close throws, the field keeps the old socket.
     */
    final void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends blink flag 1 while TApplication reports music playing, and a single zero byte
     * otherwise; the call goes through getInstance, which returns this same object.
     */
    final void sendMusicPlayState() {
        final TApplication app = TApplication.getInstance();
        boolean playing = app.isMusicPlaying();
        if (playing) {
            getInstance().sendData(
                    BtrCommands.setBlinkFlag(new byte[] { 1 }));
        } else {
            getInstance().sendData(
                    BtrCommands.setBlinkFlag(new byte[1]));
        }
        Logger.logDebug("SPPService", "sendMusicPlayState-");
    }

    /**
     * On API 23 and later this returns silently, with no state broadcast, if either permission is
     * denied. Any current link is torn down without a broadcast before state 1 is announced.
     */
    @SuppressLint("NewApi")
    public synchronized void connectDevice(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermissionStorage = app
                    .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasPermissionAccessLocation = app
                    .checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPermissionAccessLocation == PackageManager.PERMISSION_DENIED || hasPermissionStorage == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }
        Logger.logDebug("SPPService",
                ++eventCount + "connectDevice-------=" + device.getName());
        // Runs under the instance lock, which disconnectDevice and broadcastState also take, so
        // the old link's fields are cleared before ConnectThread starts writing them.
        disconnectDevice(false);
        Logger.logDebug("SPPService", ++eventCount + "connect count:");

        broadcastState(1, null);

        // Kept so that isConnecting can compare its device address and disconnectDevice can
        // interrupt it.
        connectThread = new ConnectThread(this, device);
        connectThread.start();
    }

    /**
     * Marks one initial-data value as received or not. An unknown key is added and then counts in
     * requestInitialData's all-true check.
     */
    public void setFlag(String flag, boolean b) {
        receivedFlags.put(flag, b);
    }

    /**
     * Interrupts both threads, closes the streams and the socket, and clears device. state is 3
     * during teardown and ends at 0, which is broadcast only when sendState is true.
     */
    public synchronized void disconnectDevice(boolean sendState) {
        Logger.logDebug("SPPService", "disconnectDevice=" + sendState);
        state = 3;
        if (connectThread != null && connectThread.isAlive()) {
            connectThread.interrupt();
            connectThread = null;
        }
        if (readThread != null && readThread.isAlive()) {
            readThread.interrupt();
            readThread = null;
        }
        // If inputStream.close throws, outputStream is left open and set, and closeSocket below
        // still runs.
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (device != null) {
            device = null;
        }
        closeSocket();
        if (sendState) {
            broadcastState(0, null);
        } else {
            state = 0;
        }
    }

    /**
     * Unboxes the map value, so name must be a key already put by initReceivedFlags or setFlag;
     * containsFlag tells whether the key exists.
     */
    public boolean isFlagSet(String name) {
        return receivedFlags.get(name);
    }

    /**
     * Spaces messages at least sendIntervalMs apart on sendHandler's uptime clock. With an
     * interval of 30 and a last send at 1000, a call at 1010 is queued for 1030 and a call at 1015
     * for 1060, while a call at 1100 goes out at once and resets the base. It returns true every
     * time, even when SppHandler later drops the bytes.
     */
    public synchronized boolean sendData(byte[] data) {
        Message msg1 = new Message();
        msg1.what = 0;
        msg1.obj = data;
        if(SystemClock.uptimeMillis() - lastSendTime > sendIntervalMs){
            lastSendTime = SystemClock.uptimeMillis();
            sendHandler.sendMessage(msg1);
        }else{
            lastSendTime += sendIntervalMs;
            sendHandler.sendMessageAtTime(msg1, lastSendTime);
        }
        return true;
    }

    /**
     * Uptime in ms of the latest scheduled send; it lies in the future while messages are queued.
     */
    long lastSendTime = 0;
    int sendIntervalMs = 30;
    /**
     * Running counter that is prefixed to log lines from the connect, read and send paths; it is
     * used only in logging.
     */
    int eventCount = 0;

    final Handler sendHandler = new SppHandler(this);


    /**
     * ConnectThread calls this once the streams are set. ReadThread's constructor schedules
     * polling and message 1 before the state-2 broadcast here.
     */
    public void startReading() {
        readThread = new ReadThread(this);
        readThread.start();
        broadcastState(2, null);
    }

    /**
     * Sets state and sends it as an extra on the state-change broadcast, which only holders of the
     * app's local receiver permission can receive. The error string is added only when it is
     * non-null, as ConnectThread passes it on failure.
     */
    synchronized void broadcastState(int nextState, String errorString) {
        state = nextState;
        // 广播通知各事件
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.app.sbottle.action.SPPService_BLUETOOTH_STATECHANGE");
        intent.putExtra("com.samsung.android.app.sbottle.extra.SPPService_BLUETOOTH_STATECHANGE", state);
        if (errorString != null) {
            intent.putExtra("com.samsung.android.app.sbottle.bluetooth.extra.CONNECT_EXTRA_DATA", errorString);
        }
        app.sendBroadcast(intent,
                "com.samsung.android.app.sbottle.LocalReceiver");
        Logger.logDebug("SPPService", "send_-->" + state);
    }

    private NotificationManager mNotificationManager;

    /**
     * Posts an ongoing notification titled with the name stored in PrefsHelper under the device's
     * address, or the device name when that is empty, with battery text from DeviceState. Nothing
     * is posted when no device is set.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    public void showNotification() {
        Intent intent = new Intent(TApplication.getInstance(),
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(
                app);
        builder.setContentIntent(pendingIntent);
        builder.setContentInfo("").setAutoCancel(false);
        // This clears nothing while connected (state 2); notify with the same id then replaces the
        // earlier notification.
        cancelNotification();
        BluetoothDevice dev = getDevice();
        if (dev != null) {
            String devName = PrefsHelper.getString(dev.getAddress(), "");
            if (devName.length() > 0) {
                builder.setContentTitle(devName);
                Logger.logDebug("SPPService", "====devName==" + devName);
            } else {
                builder.setContentTitle(getDeviceName());
                Logger.logDebug("SPPService", "====devName==" + getDeviceName());
            }
            byte[] battery = DeviceState.getInstance().getCurrentBattery();
            // A nonzero battery[0] means charging, and battery[1] is the level passed to
            // getBatteryText.
            String b = getBatteryText(battery[0] != 0, battery[1]);
            builder.setContentText(b);
            builder.setSmallIcon(R.drawable.bottle_quick_panel);
            builder.setOngoing(true);
            builder.setShowWhen(false);
            Notification notification = builder.build();
            mNotificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Maps the level to a string by thresholds. Only charging has a separate fully-charged string,
     * and only for exactly 5, so 5 without charging falls into very high with 4. Charging at 3
     * gives the charging-high string, and any level below 1, including a negative one, gives very
     * low.
     */
    private String getBatteryText(boolean isCharging, int level) {
        if (isCharging) {
            if (level == 5) {
                return app.getResources().getString(
                        R.string.battery_changing_fully);
            } else if (level >= 4) {
                return app.getResources().getString(
                        R.string.battery_changing_level_very_high);
            } else if (level >= 3) {
                return app.getResources().getString(
                        R.string.battery_changing_level_high);
            } else if (level >= 2) {
                return app.getResources().getString(
                        R.string.battery_changing_level_middle);
            } else if (level >= 1) {
                return app.getResources().getString(
                        R.string.battery_changing_level_low);
            } else {
                return app.getResources().getString(
                        R.string.battery_changing_level_very_low);
            }
        } else {
            if (level >= 4) {
                return app.getResources().getString(
                        R.string.battery_level_very_high);
            } else if (level >= 3) {
                return app.getResources()
                        .getString(R.string.battery_level_high);
            } else if (level >= 2) {
                return app.getResources().getString(
                        R.string.battery_level_middle);
            } else if (level >= 1) {
                return app.getResources().getString(
                        R.string.battery_level_low);
            } else {
                return app.getResources().getString(
                        R.string.battery_level_very_low);
            }
        }

    }

    /**
     * Does nothing while connected; otherwise it cancels every notification of the app, not only
     * notificationId.
     */
    public void cancelNotification() {
        if (mNotificationManager != null && state != 2) {
            mNotificationManager.cancelAll();
            Logger.logDebug("SPPService", "cancelNotification");
        }
    }

    /**
     * Scans receivedFlags for key. Unlike isFlagSet, it returns false for an absent key instead of
     * unboxing null.
     */
    public boolean containsFlag(String key) {
        for (Map.Entry<String, Boolean> map : receivedFlags.entrySet()) {
            if (map.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * True while a connect to this device's address is under way.
     */
    public boolean isConnecting(BluetoothDevice d) {
        return state == 1 && connectThread != null && connectThread.device.getAddress().equals(d.getAddress());
    }

    public String getDeviceName() {
        return device != null ? device.getName() : "";
    }

    public int getState() {
        return state;
    }
}
