/*
 * Checks the launch path. FirstActivity starts BluetoothSppService and, with no link, opens
 * ConnectActivity; once connect() has run, a second launch goes to MainActivity instead.
 */
package com.samsung.android.app.sbottle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.samsung.android.app.sbottle.service.BluetoothSppService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void startRunsTheServiceAndOpensConnectThenMainOnceLinked() {
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertEquals(BluetoothSppService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(name(ConnectActivity.class), nextScreen());

        connect();
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertEquals(name(MainActivity.class), nextScreen());
    }
}
