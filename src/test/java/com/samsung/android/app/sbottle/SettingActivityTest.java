/*
 * Drives the settings screen under Robolectric with a device already linked through connect().
 * Each test opens a SettingActivity, clicks rows and dialog buttons, and then checks the text on
 * screen, the stored preference, the notification, the command bytes sent and the intents started.
 * The rename helper must run after open. It clicks the name row and advances the main looper so
 * that the dialog's view exists before renameFragment is read.
 */
package com.samsung.android.app.sbottle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.samsung.android.app.sbottle.bluetooth.StartApp;
import com.samsung.android.app.sbottle.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SettingActivityTest extends AppTestBase {

    /**
     * connect() runs before the activity is built, so the screen starts against a linked device;
     * windowFocusChanged(true) then gives the window focus as a shown screen would have it.
     */
    private SettingActivity open() {
        connect();
        return Robolectric.buildActivity(SettingActivity.class).setup().windowFocusChanged(true).get();
    }

    private View rename(SettingActivity activity) {
        activity.findViewById(R.id.tv_DeviceName_rel).performClick();
        // The dialog raises the keyboard 100 ms after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The fragment's own root view is returned, so later lookups search the dialog layout
        // rather than the activity's.
        return activity.renameFragment.getView();
    }

    @Test
    public void settingsShowRenameToggleMotionAndOpenTheLinks() {
        SettingActivity activity = open();
        TextView name = activity.findViewById(R.id.tv_DeviceName);
        assertEquals("Bottle Design", name.getText().toString());
        assertEquals(activity.getString(R.string.sw_version) + " 1.0",
                ((TextView) activity.findViewById(R.id.tv_AppVersion)).getText().toString());

        View dialog = rename(activity);
        EditText field = dialog.findViewById(R.id.pop_save_et);
        assertEquals("Bottle Design", field.getText().toString());
        // The text area inside the padding must be wider than the measured default name, so the
        // name shows without being cut.
        assertTrue(field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight()
                > field.getPaint().measureText("Bottle Design"));
        assertEquals(1, ((TextView) dialog.findViewById(R.id.button1)).getLineCount());
        assertEquals(1, ((TextView) dialog.findViewById(R.id.button2)).getLineCount());
        field.setText("Kitchen");
        dialog.findViewById(R.id.button1).performClick();
        // Saving stores the name under the device address key. The same name must then reach the
        // screen row and the title of the notification with id 10000.
        assertEquals("Kitchen", PrefsHelper.getString(device.getAddress(), ""));
        assertEquals("Kitchen", name.getText().toString());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Kitchen", shadowOf(manager).getNotification(10000).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        ToggleButton motion = activity.findViewById(R.id.toggleButton1);
        assertTrue(motion.isChecked());
        View motionRow = activity.findViewById(R.id.rel_motion);
        // Motion starts checked, so the first click must send the single byte 0 under code 0xA0.
        // The toggle's new state is awaited with waitFor because it may change only after the
        // click returns.
        assertArrayEquals(new byte[] {0}, sent(0xA0, motionRow::performClick));
        StartApp.waitFor(() -> !motion.isChecked());
        // Turning motion back on sends 1 and must also leave motionDialog showing.
        assertArrayEquals(new byte[] {1}, sent(0xA0, motionRow::performClick));
        assertTrue(activity.motionDialog.isShowing());
        StartApp.waitFor(motion::isChecked);

        activity.findViewById(R.id.tv_OpenLicense).performClick();
        assertTrue(activity.openSourceDialog.isShowing());
        activity.findViewById(R.id.tv_usermanual).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        activity.findViewById(R.id.tv_scan).performClick();
        // The default of -1 makes a missing FROM_SETTINGACTIVITY extra fail the check instead of
        // passing silently.
        assertEquals(10000, nextStarted().getIntExtra("com.samsung.android.app.sbottle.FROM_SETTINGACTIVITY", -1));
    }

    @Test
    public void aBlankOrOverlongNameCannotBeSaved() {
        SettingActivity activity = open();
        View dialog = rename(activity);
        EditText field = dialog.findViewById(R.id.pop_save_et);
        // A name of spaces only counts as blank and disables the save button.
        field.setText("   ");
        assertFalse(dialog.findViewById(R.id.button1).isEnabled());
        // 32 characters is the longest name. Setting a 33-character text leaves the field at the
        // 32, so the input is capped rather than the save refused.
        String longest = "12345678901234567890123456789012";
        field.setText(longest);
        field.setText(longest + "3");
        assertEquals(longest, field.getText().toString());
    }

    @Test
    public void settingsReadTheMcuVersionAndLittleEndianValues() {
        SettingActivity activity = open();
        // The version first arrives over the link after opening. A GET_MCU_VER broadcast carrying
        // 10, sent with the LocalReceiver permission, must then replace it with 0.10.
        StartApp.waitFor(() -> "1.5".equals(activity.mcuVersion));
        activity.sendBroadcast(new Intent("com.samsung.android.app.sbottle.action.GET_MCU_VER")
                .putExtra("com.samsung.android.app.sbottle.extra.GET_MCU_VER", 10), "com.samsung.android.app.sbottle.LocalReceiver");
        StartApp.waitFor(() -> "0.10".equals(activity.mcuVersion));
        // readShort takes the low byte first: 0x34, 0x12 gives 0x1234 = 4660. At offset 1 the
        // bytes 0xFF, 0xFF give -1, so the result is signed and the offset skips the leading byte.
        assertEquals(4660, activity.readShort(new byte[] {0x34, 0x12}, 0));
        assertEquals(-1, activity.readShort(new byte[] {0, -1, -1}, 1));
    }
}
