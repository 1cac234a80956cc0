/*
 * Follows one link from start to loss. After connect, the bottle must have received a frame of
 * each polled code, and the app must show notification 10000 with the high-battery text. When the
 * bottle hangs up, the main screen finishes, ConnectActivity is started and every notification is
 * removed.
 */
package com.samsung.android.app.sbottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.bluetooth.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LinkTest extends AppTestBase {

    @Test
    public void theLinkPollsTheBottleKeepsANotificationAndItsLossReturnsToConnect() throws Exception {
        connect();
        // Each code must have a payload recorded by the bottle; the failure message names the
        // missing code in decimal.
        for (int poll : new int[] {0x65, 0x61, 0xA1, 0x15, 0x28, 0x31, 0x6D}) {
            assertNotNull("frame " + poll, bottle.lastPayload(poll));
        }
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(10000);
        assertEquals(app.getString(R.string.battery_level_high),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bottle.hangUp();
        // The state reaching 0 and the screen finishing are awaited in one check.
        StartApp.waitFor(() -> SppService.getInstance().getState() == 0 && main.isFinishing());
        assertEquals(name(ConnectActivity.class), nextScreen());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
