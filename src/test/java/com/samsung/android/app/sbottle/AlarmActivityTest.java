/*
 * Robolectric tests for AlarmActivity's sleep timer. They drive the real activity through its
 * views and check the payloads it sends for command 0x30, using connect, sent, count and touch
 * from AppTestBase. StartApp.waitFor is used for states reached later on the main looper.
 */
package com.samsung.android.app.sbottle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.app.sbottle.bluetooth.StartApp;
import com.samsung.android.app.sbottle.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AlarmActivityTest extends AppTestBase {

    /**
     * Builds the expected five-byte payload: a state byte, then set and remaining seconds as
     * little-endian 16-bit values. For example, time(0, 900, 900) is {0, 0x84, 0x03, 0x84, 0x03}.
     * The tests expect state 2 for start and resume, 1 for pause, and 0 for set, cancel and reset.
     */
    private static byte[] time(int state, int set, int remaining) {
        return new byte[] {(byte) state, (byte) set, (byte) (set >> 8), (byte) remaining, (byte) (remaining >> 8)};
    }

    /**
     * Takes one timer through its whole life: tip dialog, dial set, start, pause, resume, cancel
     * and reset, checking each payload in order.
     */
    @Test
    public void theTimerIsSetStartedPausedResumedCancelledAndReset() {
        connect();
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().windowFocusChanged(true).get();
        // The latest dialog after setup and focus is the tip. Checking its box and pressing its
        // button must store SP_SHOW_AGAIN as true.
        Dialog tip = ShadowDialog.getLatestDialog();
        ((CheckBox) tip.findViewById(R.id.imageView2)).setChecked(true);
        tip.findViewById(R.id.imageView11).performClick();
        assertTrue(PrefsHelper.getBoolean("com.samsung.android.app.sbottle.SP_SHOW_AGAIN", false));

        // A quarter turn of the dial from the top is 15 minutes, sent as the set time on release.
        View dial = activity.timeSeekBar;
        float centre = dial.getWidth() / 2f;
        // Touch points lie on a circle of 17/18 of the half-width. For example, a 360 px dial
        // gives a centre of 180 and a radius of 170.
        float radius = centre * 17 / 18;
        // sent returns the 0x30 payload produced while the action runs.
        byte[] set = sent(0x30, () -> {
            touch(dial, MotionEvent.ACTION_DOWN, centre, centre - radius);
            // The drag goes from the top, through 45 degrees (0.7071 is cos 45°), to 90 degrees at
            // the right.
            touch(dial, MotionEvent.ACTION_MOVE, centre + radius * 0.7071f, centre - radius * 0.7071f);
            touch(dial, MotionEvent.ACTION_MOVE, centre + radius, centre);
            touch(dial, MotionEvent.ACTION_UP, centre + radius, centre);
        });
        // 900 s is 15 minutes. Remaining equals set before the start.
        assertArrayEquals(time(0, 900, 900), set);
        TextView shown = activity.findViewById(R.id.tv_progress);
        // Before the start the display shows whole minutes, so 900 s reads 15.
        assertEquals("15", shown.getText().toString());
        assertArrayEquals(time(2, 900, 900), sent(0x30, () -> activity.findViewById(R.id.bt_start).performClick()));
        Button pause = activity.findViewById(R.id.bt_pause);
        // Waits for the pause button and a 14:5x display, which means the countdown has ticked
        // below 15:00.
        StartApp.waitFor(() -> pause.getVisibility() == View.VISIBLE && shown.getText().toString().startsWith("14:5"));

        byte[] paused = sent(0x30, pause::performClick);
        assertEquals(1, paused[0]);
        // Pause turns the button into resume, and pressing it again sends state 2.
        StartApp.waitFor(() -> activity.getString(R.string.resume).equals(pause.getText().toString()));
        assertEquals(2, sent(0x30, pause::performClick)[0]);
        // Only the state byte is checked for cancel.
        byte[] cancelled = sent(0x30, () -> activity.findViewById(R.id.bt_cancel).performClick());
        assertEquals(0, cancelled[0]);
        // Start showing again marks the idle state, and reset then sends set and remaining as 0.
        StartApp.waitFor(() -> activity.findViewById(R.id.bt_start).getVisibility() == View.VISIBLE);
        assertArrayEquals(time(0, 0, 0), sent(0x30, () -> activity.findViewById(R.id.bt_reset).performClick()));
    }

    /**
     * Lets a five-minute timer run out, then checks for exactly one reset payload and the idle
     * screen.
     */
    @Test
    public void aTimerLeftToRunOutSendsOneResetAndEndsAtZero() {
        connect();
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().windowFocusChanged(true).get();
        // With no dial drag, one plus press from 0 sets 5 minutes, as the 300 s in the start
        // payload confirms.
        activity.findViewById(R.id.imageView2).performClick();
        // Focus coming back, as when the tip closes, keeps the time just set.
        activity.onWindowFocusChanged(true);
        assertArrayEquals(time(2, 300, 300), sent(0x30, () -> activity.findViewById(R.id.bt_start).performClick()));
        StartApp.waitFor(() -> activity.findViewById(R.id.bt_pause).getVisibility() == View.VISIBLE);
        int before = count(0x30);
        // Idling the main looper for 301 s lets the 300 s countdown finish, and the captured
        // payload is the one sent at the end.
        assertArrayEquals(time(0, 0, 0), sent(0x30, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))));
        // Exactly one 0x30 send happens during the run-out, so finishing does not send twice.
        assertEquals(before + 1, count(0x30));
        // The display ends at a plain 0, not the mm:ss form that updateSpareTime gives below.
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_start).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_reset).getVisibility());
    }

    /**
     * Checks steps, limits and the two helpers without connecting.
     */
    @Test
    public void stepsAreFiveMinutesWithinZeroAndOneEightyAndTimesReadAsMinutesAndSeconds() {
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        View minus = activity.findViewById(R.id.imageView1);
        View plus = activity.findViewById(R.id.imageView2);
        activity.timeSeekBar.setProgress(17 * 60);
        // After a progress of 17*60, one minus press reads back 10, and two more reach 0, the
        // floor, where start is disabled.
        minus.performClick();
        assertEquals(10, activity.timeSeekBar.getProgress());
        minus.performClick();
        minus.performClick();
        assertEquals(0, activity.timeSeekBar.getProgress());
        assertFalse(activity.findViewById(R.id.bt_start).isEnabled());
        activity.timeSeekBar.setProgress(178 * 60);
        // From 178*60 one plus press reads 180, the ceiling, where plus is disabled.
        plus.performClick();
        assertEquals(180, activity.timeSeekBar.getProgress());
        assertFalse(plus.isEnabled());

        // Bytes are read little-endian from the two given indexes: 0x2C, 0x01 is 0x012C, which is
        // 300, and -1, -1 is 65535, not -1.
        assertEquals(300, AlarmActivity.readUnsignedShort(new byte[] {0x2C, 0x01}, 0, 1));
        assertEquals(65535, AlarmActivity.readUnsignedShort(new byte[] {-1, -1}, 0, 1));
        // A too-short array or null gives 0 rather than throwing.
        assertEquals(0, AlarmActivity.readUnsignedShort(new byte[] {0x2C}, 0, 1));
        assertEquals(0, AlarmActivity.readUnsignedShort(null, 0, 1));
        TextView shown = activity.findViewById(R.id.tv_progress);
        // Minutes are not capped at 60, so 3725 s is 62 minutes 5 seconds and shows as 62:05.
        int[] seconds = {3725, 65, 30, 600};
        String[] texts = {"62:05", "01:05", "00:30", "10:00"};
        for (int i = 0; i < seconds.length; i++) {
            activity.updateSpareTime(seconds[i]);
            assertEquals(texts[i], shown.getText().toString());
        }
    }
}
