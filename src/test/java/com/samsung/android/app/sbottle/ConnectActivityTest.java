/*
 * Drives ConnectActivity through each way it can start or end. The cases are scanning and listing
 * found devices, a refused request to turn Bluetooth on, denied permissions, and a tap on a paired
 * bottle that links and opens MainActivity. They also cover a failed link that offers the
 * Bluetooth settings, and an automatic link to a bottle that A2DP already reports. The system side
 * is set up through Robolectric shadows of the adapter, package manager, A2DP proxy and dialogs.
 * Tests that link start a BottleStandIn on the freshly reset SppService.
 */
package com.samsung.android.app.sbottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.app.sbottle.bluetooth.BottleStandIn;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.bluetooth.StartApp;
import com.samsung.android.app.sbottle.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

public class ConnectActivityTest extends AppTestBase {
    /**
     * Passed in this order to onRequestPermissionsResult and matched index by index with the grant
     * results; the tests set a rationale flag only for the first entry.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static String row(ListView list, int position) {
        // Builds a fresh row with no view to reuse and reads its textView1, so the name the user
        // sees is what gets checked.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void scanListsFoundAndPairedBottles() {
        StartApp.pairBottle(false);
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        Button scan = activity.findViewById(R.id.bt_fresh);
        // A scan is already running once setup returns: the button offers Stop and the progress
        // bar is visible.
        assertEquals(activity.getString(R.string.btn_stop), scan.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        ListView paired = activity.findViewById(R.id.listView2);
        // pairBottle registers a bonded device that the paired list shows as Bottle Design.
        assertEquals("Bottle Design", row(paired, 0));

        BluetoothDevice renamed = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(renamed).setName("Speaker");
        // A name saved in PrefsHelper under a device's address becomes its label. The Headphones
        // device has no saved name and is left out, so the list ends with one row.
        PrefsHelper.putString("00:11:22:33:44:66", "Kitchen");
        BluetoothDevice stranger = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(stranger).setName("Headphones");
        for (BluetoothDevice found : new BluetoothDevice[] {renamed, stranger}) {
            activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        // sendBroadcast only queues the found intents; idling the main looper delivers them to the
        // activity before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kitchen", row(list, 0));

        // A second click stops the scan: the label goes back to Scan and the adapter is no longer
        // discovering.
        scan.performClick();
        assertEquals(activity.getString(R.string.btn_scan), scan.getText().toString());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void refusingToTurnBluetoothOnExits() {
        // With the adapter off, the activity asks for ACTION_REQUEST_ENABLE through
        // startActivityForResult, and feeding back RESULT_CANCELED finishes it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsExitOrOfferTheAppSettings() {
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        ConnectActivity asked = Robolectric.buildActivity(ConnectActivity.class).setup().windowFocusChanged(true).get();
        // Permissions are requested with code 110 once the window has focus, and the results below
        // are handed back under the same code.
        assertEquals(110, shadowOf(asked).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        // While the system would still show a rationale, denying both permissions simply finishes
        // the screen.
        asked.onRequestPermissionsResult(110, PERMISSIONS, denied);
        assertTrue(asked.isFinishing());

        // "Never ask again" for both: the dialog, whose OK opens the app's settings page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        activity.onRequestPermissionsResult(110, PERMISSIONS, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has two rows here, matching the two denied permissions.
        assertEquals(2, ((ListView) dialog.findViewById(R.id.lv_permissions)).getAdapter().getCount());
        dialog.findViewById(R.id.button1).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Opening the settings page leaves the dialog up; only button2 finishes the screen.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAPairedBottleConnectsAndOpensTheMainScreen() {
        device = StartApp.pairBottle(false);
        // Started before the screen is built, on the same SppService instance that the tap below
        // links through.
        bottle = BottleStandIn.start(SppService.getInstance());
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().windowFocusChanged(true).get();
        ListView paired = activity.findViewById(R.id.listView2);
        shadowOf(paired).performItemClick(0);
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textView2);
        // peekNextStartedActivity leaves the intent queued, so nextScreen can still take it below.
        StartApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(activity.getString(R.string.connected_via_bluetooth), text.getText().toString());
        assertEquals(name(MainActivity.class), nextScreen());
        assertEquals(device.getAddress(), SppService.getInstance().getDevice().getAddress());
    }

    @Test
    public void aFailedConnectOffersTheBluetoothSettings() {
        StartApp.pairBottle(false);
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().windowFocusChanged(true).get();
        // Bluetooth is switched off after setup, so the tap on the paired row fails to link and
        // bluetoothSettingDialog appears; its button1 opens the Bluetooth settings and dismisses
        // it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf((ListView) activity.findViewById(R.id.listView2)).performItemClick(0);
        StartApp.waitFor(() -> activity.bluetoothSettingDialog != null);
        activity.bluetoothSettingDialog.findViewById(R.id.button1).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.bluetoothSettingDialog.isShowing());
    }

    @Test
    public void aBottleConnectedForAudioIsConnectedByItself() throws Exception {
        device = StartApp.pairBottle(true);
        // A device A2DP reports before its name is known is passed over.
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(ShadowBluetoothDevice.newInstance("00:11:22:33:44:88"), BluetoothProfile.STATE_CONNECTED);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        // The adapter hands this proxy to the app when it asks for the A2DP profile, and the proxy
        // lists both devices as connected.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        bottle = BottleStandIn.start(SppService.getInstance());
        ActivityController<ConnectActivity> controller = Robolectric.buildActivity(ConnectActivity.class).setup();
        // Only setup runs and no row is tapped, yet SppService reaches state 2 with the named
        // bottle.
        StartApp.waitFor(() -> SppService.getInstance().getState() == 2);
        assertEquals(device.getAddress(), SppService.getInstance().getDevice().getAddress());

        // The link drops while A2DP still reports the bottle: the next A2DP load links it again.
        bottle.hangUp();
        StartApp.waitFor(() -> SppService.getInstance().getState() == 0);
        // Pausing and resuming the screen is enough to start that load; no tap is needed.
        controller.pause().resume();
        StartApp.waitFor(() -> SppService.getInstance().getState() == 2);
        assertEquals(device.getAddress(), SppService.getInstance().getDevice().getAddress());
    }
}
