package com.samsung.android.app.sbottle.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.app.sbottle.FirstActivity;
import com.samsung.android.app.sbottle.service.BluetoothSppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The app's start, run as its users run it, in Robolectric, its host here (README: the start
 * command; not a test of the suite). Bluetooth is on, the permissions are granted and one paired
 * bottle, "Bottle Design", is connected for audio; its SPP link is the BottleStandIn. The helpers
 * play the parts the Android system plays: the adapter, the started and bound service, and opening
 * the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        pairBottle(true);
        BottleStandIn bottle = BottleStandIn.start(SppService.getInstance());
        Activity screen = open(Robolectric.buildActivity(FirstActivity.class).setup().get());
        System.out.println("screen: " + screen.getClass().getSimpleName());
        waitFor(() -> SppService.getInstance().getState() == 2);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        screen = open(screen);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        waitForFirstData();
        for (String line : bottle.log.toArray(new String[0])) {
            System.out.println(line);
        }
        bottle.stop();
    }

    /**
     * Waits until the bottle has answered each of the app's first polls.
     */
    public static void waitForFirstData() {
        String[] replies = {"GET_LIGHTLEVEL", "GET_LIGHTMODE", "GET_GSENSOR", "GET_BATTERY", "BTR_SOFTVERSION", "GET_CLOSETIME"};
        waitFor(() -> {
            for (String reply : replies) {
                String flag = "com.samsung.android.app.sbottle.action." + reply;
                if (!SppService.getInstance().containsFlag(flag) || !SppService.getInstance().isFlagSet(flag)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Bluetooth on, the app's permissions granted, and a bonded bottle, which A2DP reports
     * connected when audio is set.
     */
    public static BluetoothDevice pairBottle(boolean audio) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice bottle = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(bottle).setName("Bottle Design");
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(bottle);
        shadowOf(adapter).setBondedDevices(bonded);
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        if (audio) {
            shadowOf(a2dp).addDevice(bottle, BluetoothProfile.STATE_CONNECTED);
            shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        }
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        return bottle;
    }

    /**
     * Starts the service the app asked for and opens the activity it started last, as the system
     * would; returns that activity, or the given one when none was started.
     */
    public static Activity open(Activity from) {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null && !BluetoothSppService.isRunning()) {
            ServiceController<BluetoothSppService> controller = Robolectric.buildService(BluetoothSppService.class, service).create();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothSppService.class),
                    controller.get().onBind(service));
        }
        Intent next = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            next = started;
        }
        if (next == null) {
            return from;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock included, until the condition holds; the link's threads go
     * on meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the app did not get there");
        }
    }
}
