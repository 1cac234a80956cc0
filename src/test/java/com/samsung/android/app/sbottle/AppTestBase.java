/*
 * Gives every screen test a fresh app and a way to talk to the bottle. resetSingletons clears the
 * static singletons before each test, connect pairs a device and links SppService to a
 * BottleStandIn, and hangUp ends that link and waits for app threads afterwards. Tests observe the
 * app only through the frames the bottle records: count tallies them by code byte, and sent
 * returns the payload once the frames have settled. The touch, tap and intent helpers drive views
 * and read which screen the app asked to start.
 */
package com.samsung.android.app.sbottle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.app.sbottle.bluetooth.A2dpService;
import com.samsung.android.app.sbottle.bluetooth.BottleStandIn;
import com.samsung.android.app.sbottle.bluetooth.DeviceManager;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.bluetooth.StartApp;
import com.samsung.android.app.sbottle.service.BluetoothSppService;
import com.samsung.android.app.sbottle.service.DeviceEventDispatcher;
import com.samsung.android.app.sbottle.service.DeviceState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The app's singletons outlive a test inside one sandbox, so each test starts them afresh; a test
 * that links to the bottle stand-in drops the link when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set by connect, or directly by tests that start the bottle themselves; bottle stays null in
     * tests that never link, which is how hangUp knows to skip it.
     */
    protected BluetoothDevice device;
    protected BottleStandIn bottle;

    @Before
    public void resetSingletons() throws Exception {
        // Each listed class must declare a static field named instance, and BluetoothSppService
        // one named running; a missing field makes getDeclaredField throw, which fails the setup
        // of every test.
        for (Class<?> type : new Class<?>[] {SppService.class, DeviceEventDispatcher.class, DeviceState.class,
                DeviceManager.class, A2dpService.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(BluetoothSppService.class, "running", false);
        DeviceManager.scannedDevices.clear();
        TApplication.myColorLastColor = 0;
        TApplication.lastPickerColor = -1;
        TApplication.lastPickerPage = -1;
        // What the system hands to the screens that bind the service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothSppService.class),
                Robolectric.buildService(BluetoothSppService.class).get().onBind(null));
    }

    @After
    public void hangUp() throws Exception {
        if (bottle != null) {
            bottle.hangUp();
            bottle.stop();
        }
        // Waits up to 2000 ms for each live thread whose class lies in the app's package, so work
        // this test started has time to end before the next test resets the singletons; a thread
        // still running after that is left alone.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.samsung")) {
                thread.join(2000);
            }
        }
    }

    /**
     * Passing null as the target works because the field is static; setAccessible lets it reach
     * private fields.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Links the app to the bottle stand-in and waits for the bottle's first answers. */
    protected void connect() {
        // The bottle is started on the SppService instance created after the reset, and
        // connectDevice is then called on that same instance.
        device = StartApp.pairBottle(false);
        bottle = BottleStandIn.start(SppService.getInstance());
        SppService.getInstance().connectDevice(device);
        StartApp.waitForFirstData();
    }

    /** Does the action and returns the payload of the next frame with this code the bottle gets. */
    protected byte[] sent(int code, Runnable action) {
        // The count is taken before the action, so a frame with this code sent earlier cannot
        // satisfy the first wait.
        int before = count(code);
        action.run();
        StartApp.waitFor(() -> count(code) > before);
        // The app may send a frame twice: wait until no more come before taking the last.
        int[] last = {count(code)};
        // quiet counts checks in a row that saw no new frame, and any new frame sets it back to 0.
        // With counts of 3, then 4, then 4 and so on, it restarts at the 4 and needs 21 unchanged
        // checks before the wait ends.
        int[] quiet = {0};
        StartApp.waitFor(() -> {
            int now = count(code);
            quiet[0] = now == last[0] ? quiet[0] + 1 : 0;
            last[0] = now;
            return quiet[0] > 20;
        });
        return bottle.lastPayload(code);
    }

    protected int count(int code) {
        int n = 0;
        for (byte[] frame : bottle.commands.toArray(new byte[0][])) {
            // The code byte sits at index 3 of each frame. Masking with 0xFF reads it as 0 to 255,
            // so codes above 0x7F match: 0xA1 is stored as the byte -95 but masks to 161.
            n += (frame[3] & 0xFF) == code ? 1 : 0;
        }
        return n;
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    protected static byte[] rgb(int color) {
        // Each shift leaves one channel in the low byte, which the cast keeps, and alpha is
        // dropped. For example, 0xFF336699 gives 0x33, 0x66 and 0x99, the order the colour frames
        // carry.
        return new byte[] {(byte) (color >> 16), (byte) (color >> 8), (byte) color};
    }

    protected static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns from the queue, so successive calls
        // walk through the started screens in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextScreen() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static String name(Class<? extends Activity> screen) {
        return screen.getName();
    }
}
