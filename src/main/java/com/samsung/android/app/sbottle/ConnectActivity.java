/*
 * Lets the user pick a bottle over Bluetooth: the screen lists scanned devices and bonded bottles
 * from DeviceManager, runs discovery, and reacts to results that arrive through its own Handler
 * callback, a messenger handler tied to the bound BluetoothSppService, and two broadcast
 * receivers. onCreate builds the views, listeners, receivers and service binding. onResume asks
 * for Bluetooth, refreshes both lists and starts a scan once permissions are held, while
 * onWindowFocusChanged asks for the runtime permissions. The flag bluetoothRequestPending is
 * shared by the enable request, the permission result and the permission dialog, so one prompt
 * does not trigger another. When SppService reports state 2, the activity hands over to
 * MainActivity, depending on the extra it was started with.
 */
package com.samsung.android.app.sbottle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.sbottle.adapter.DeviceListAdapter;
import com.samsung.android.app.sbottle.bluetooth.DeviceManager;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PermissionUtils;
import com.samsung.android.app.sbottle.util.ScreenMetrics;
import com.samsung.android.app.sbottle.service.BluetoothSppService;
import com.samsung.android.app.sbottle.views.ListViewInScrollView;

import java.util.List;

@SuppressWarnings("deprecation")
public class ConnectActivity extends BaseActivity implements Callback {
    /** title return button */
    private ImageView titleReturnView;
    /** bottle list view */
    private ListViewInScrollView deviceListView;
    /** paired bottle list view */
    private ListViewInScrollView pairedListView;
    private Button freshButton;
    private ProgressBar progressBar;
    
    /**
     * Set to true on the first focus callback, whether focus is gained or lost, and never reset;
     * showConnectingDialog does nothing until then.
     */
    private boolean windowFocused;
    
    private DeviceListAdapter deviceAdapter;
    /** define adapter */
    private DeviceListAdapter pairedAdapter;

    /**
     * Both receivers stay null until registerReceivers runs, and onDestroy uses discoveryReceiver
     * as the sign that registration and binding happened.
     */
    private ConnectDiscoveryReceiver discoveryReceiver;
    private ConnectStateReceiver sppStateReceiver;
    private TextView pairTipView;
    protected Dialog bluetoothSettingDialog;
    private TApplication app;
    private Dialog connectingDialog;
    
    TextView connectingText;
    
    /**
     * Passed to PermissionUtils.requestPermissions and matched again as the case label in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 110;
    
    /**
     * Starts at 0, so the first isIntervalElapsed call passes for any interval smaller than the
     * current epoch time.
     */
    long lastClickTime;
    
    Dialog permissionDialog;
    
    private final int secondRequestCode = 111;

    /**
     * Built with this activity as its Callback, so its messages reach handleMessage; onDestroy
     * empties its queue.
     */
    Handler handler = new Handler(this);
    
    /**
     * True only when onCreate saw the settings extra; onBackPressed then finishes without opening
     * MainActivity.
     */
    boolean fromSettings;
    
    /**
     * While true, the next onResume that finds all permissions granted starts one scan and clears
     * it; onResume sets it back when permissions are missing.
     */
    private boolean needsDiscovery = true;
	private Handler messengerHandler = new ConnectHandler(this);
	/**
	 * Wraps messengerHandler so replies can be addressed to this activity; the messenger field
	 * below is never assigned in this class.
	 */
	final Messenger replyMessenger = new Messenger(messengerHandler);
	Messenger messenger;
	/**
	 * The same connection object is needed for both bindService and unbindService.
	 */
	private ServiceConnection serviceConnection = new ConnectServiceConnection(this);
	boolean bluetoothRequestPending = false;
    
    /**
     * <BR>
     * start bluetooth setting view.
     * @param action is the set the action
     */
	void startActivityByAction(String action) {
		// An implicit intent built from the action alone; startActivity throws
		// ActivityNotFoundException if no activity handles it.
		Intent intent = new Intent(action);
		startActivity(intent);
	}

    /**
     * set the scanning button enable and disEnable
     * @param scanning the value
     */
	void setScanning(boolean scanning) {
		// With scanning requested but permissions missing, only the progress bar is hidden and the
		// button keeps its current label.
		if (scanning) {
			if (PermissionUtils.hasAllPermissions(this)) {
				progressBar.setVisibility(View.VISIBLE);
				freshButton.setText(getResources().getString(R.string.btn_stop));
			} else {
				progressBar.setVisibility(View.GONE);
			}
		} else {
			progressBar.setVisibility(View.GONE);
			freshButton.setText(getResources().getString(R.string.btn_scan));
		}
	}
	
	/**
	 * judge the button Interval
	 * @param interval minimum time in milliseconds since the last accepted click
	 * */
	boolean isIntervalElapsed(int interval) {
		long times = System.currentTimeMillis();
		// Example: lastClickTime 1000, interval 500; a click at 1300 gives 300 < 500, returns
		// false and leaves lastClickTime unchanged; a click at 1600 returns true and stores the
		// new time.
		if (times - lastClickTime >= interval) {
			lastClickTime = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}

	private void bindSppService() {
        // startService comes before bindService, so the service stays started after onDestroy
        // unbinds.
        Intent i = new Intent(this, BluetoothSppService.class).setPackage(TApplication.packageName);
	    startService(i);
	    bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	
    /**
     * init span of the view
     */
    private void initViews() {
        titleReturnView = (ImageView) findViewById(R.id.title_return);
        deviceListView = (ListViewInScrollView) findViewById(R.id.listView1);
        pairedListView = (ListViewInScrollView) findViewById(R.id.listView2);
        freshButton = (Button) findViewById(R.id.bt_fresh);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        pairTipView = (TextView) findViewById(R.id.tv_pair);
        app = TApplication.getInstance();
        // Building the lists here creates deviceAdapter, which startDiscovery and
        // notifyDeviceListChanged use later.
        refreshDeviceList();
        refreshPairedList();
    }
    
    final void refreshDeviceList() {
		List<BluetoothDevice> devList = DeviceManager.getScannedDevices();
		Logger.logDebug("ConnectActivity", "devList.size()---》" + devList.size());
		for (int i = 0; i < devList.size(); i++) {
		    // The loop stops at the first pass where the state is not 2, so filtering, and the
		    // getDevice call, happen only in state 2.
		    if(SppService.getInstance().getState() != 2){
				Logger.logDebug("ConnectActivity", "show ListView data---》");
				break;
			}
			// Takes out the entry with the same address as SppService's current device, so that
			// device does not appear among the scanned ones.
			if (devList.get(i).getAddress()
						.equals(SppService.getInstance().getDevice().getAddress())){
				Logger.logDebug("ConnectActivity", "delect ListView data---》" + devList.get(i).getName());
				devList.remove(i);
			}
		}
		Logger.logDebug("ConnectActivity", "devList.size()---》" + devList.size());
		// A new adapter is set on each call instead of notifying the old one.
		deviceAdapter = new DeviceListAdapter(this, devList);
		deviceListView.setAdapter(deviceAdapter);
    }
	
	final void refreshPairedList() {
		// With no bonded bottle, both the list and its tip label are hidden; otherwise both are
		// shown and refilled.
		if (DeviceManager.getInstance().hasNoBottleBonded()) {
			pairedListView.setVisibility(View.GONE);
			pairTipView.setVisibility(View.GONE);
		} else {
			pairedListView.setVisibility(View.VISIBLE);
			pairTipView.setVisibility(View.VISIBLE);
			List<BluetoothDevice> pairedDevList;
			pairedDevList = DeviceManager.getInstance().getBondedBottles();
			pairedAdapter = new DeviceListAdapter(this, pairedDevList);
			pairedListView.setAdapter(pairedAdapter);
		}
	}

    private void setListeners() {
    	// Listen return button click
        ConnectButtonClickListener connectButtonLis = new ConnectButtonClickListener(this);
        titleReturnView.setOnClickListener(connectButtonLis);
        // Listen freshButton click
		freshButton.setOnClickListener(new DiscoveryClickListener(this));
		// Listen ListView item click
		pairedListView.setOnItemClickListener(new ConnectItemClickListener(this, 0));
		pairedListView.setOnItemLongClickListener(new ConnectItemLongClickListener(this));
		deviceListView.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
        deviceListView.setOnItemClickListener(new ConnectItemClickListener(this, 1));
    }
    
	/**
	 * request bluetooth enable
	 */
	final void requestBluetoothEnable() {
		// Make sure bluetooth is open, if not open, requestion open
		if (!DeviceManager.getInstance().isBluetoothOn()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Request code 1 is matched in onActivityResult; the pending flag keeps
			// onWindowFocusChanged from asking for permissions while the system enable prompt is
			// up.
			startActivityForResult(enableIntent, 1);
			bluetoothRequestPending = true;
		}
		
	}
    
	private void registerReceivers(){
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
		// Register BroadcastReceiver when Discovery found a device
		discoveryReceiver = new ConnectDiscoveryReceiver(this);
		// ACTION_DISCOVERY_FINISHED is both the constructor action and the first addAction call.
		registerReceiver(discoveryReceiver, filter);
		
		// Register the receiver of connection state change
        IntentFilter connectFilter = new IntentFilter();
        connectFilter.addAction("com.samsung.android.app.sbottle.action.SPPService_BLUETOOTH_STATECHANGE");
        sppStateReceiver = new ConnectStateReceiver(this);
        // The broadcast permission argument means only senders holding that permission reach
        // sppStateReceiver; the null scheduler runs it on the main thread.
        registerReceiver(sppStateReceiver, connectFilter, "com.samsung.android.app.sbottle.LocalReceiver",
                null);
	}
    
    final void startDiscovery() {
    	// Start Discovery mode
    	stopDiscovery();
		DeviceManager.scannedDevices.clear();
		notifyDeviceListChanged();
		DeviceManager.getInstance().startDiscovery();
        // After the list is cleared, SppService's current device is added back so it stays listed
        // during the new scan.
        DeviceManager.addDevice(SppService.getInstance().getDevice());
		Logger.logDebug("ConnectActivity", "mStartDiscovery");
    }
    
    final void stopDiscovery() {
    	// Stop Discovery mode
    	DeviceManager.getInstance().cancelDiscovery();
    	Logger.logDebug("ConnectActivity", "mStopDiscovery");
    }
    
    /**
     * show connecting dialog
     */
    final void showConnectingDialog() {
        if (windowFocused) {
           	LayoutInflater inflater = getLayoutInflater();
        	View dialogLayout = inflater.inflate(R.layout.pop_connecting,
        			new LinearLayout(this));
        	connectingText = (TextView) dialogLayout.findViewById(R.id.textView2);
        	// Nothing new is shown while a connecting dialog is already visible.
        	if (connectingDialog != null && connectingDialog.isShowing()) {
        	} else {
        		connectingDialog = new Dialog(this);
        		connectingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		connectingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        		connectingDialog.setCanceledOnTouchOutside(false);
        		connectingDialog.setContentView(dialogLayout);
        		// Layout parameters are applied after show(): full screen width and height, with
        		// dimAmount 0 so nothing behind the dialog is darkened.
        		connectingDialog.show();
        		WindowManager.LayoutParams lp = connectingDialog.getWindow().getAttributes(); 
        		lp.width = ScreenMetrics.getScreenWidth(); 
        		lp.height = ScreenMetrics.getScreenHeight();
        		lp.dimAmount = 0.0f;
        		connectingDialog.getWindow().setAttributes(lp);
        		connectingDialog.setOnKeyListener(new ConnectDialogKeyListener(this));
        	}
		}
    }
    
    /**
     * Finishes this screen and then every activity the application tracks.
     */
    final void exitApp() {
    	finish();
    	TApplication.getInstance().finishAllActivities();
    }
    
    /**
     * show bluetooth setting dialog
     */
    private void showBluetoothSettingDialog() {

        // A dialog that is already showing is kept, so repeated calls do not stack copies.
        if (null != bluetoothSettingDialog && bluetoothSettingDialog.isShowing()) {
            return;
        }

        // Extend the connection failed pop-up window
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.pop_go_blue_setting, new RelativeLayout(this));
        Button positiveButton = (Button) dialogLayout.findViewById(R.id.button1);
        Button negativeButton = (Button) dialogLayout.findViewById(R.id.button2);
        TextView contentTextView = (TextView) dialogLayout.findViewById(R.id.textView2);
        // The two failure strings are joined with a newline into one message.
        contentTextView.setText(getResources()
                .getString(R.string.pop_connect_fail_text1)
                + "\n" + getResources()
                .getString(R.string.pop_connect_fail_text2));

        ConnectDialogDismissListener dialogDismissListener = new ConnectDialogDismissListener(this);
        negativeButton.setOnClickListener(dialogDismissListener);
        positiveButton.setOnClickListener(new BluetoothSettingsClickListener(this));

        // Show PopupWindow connection failed
        bluetoothSettingDialog = new Dialog(this);
        bluetoothSettingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bluetoothSettingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bluetoothSettingDialog.setCanceledOnTouchOutside(false);// Set to click outside the box layout is not off object window
        bluetoothSettingDialog.setContentView(dialogLayout);
        bluetoothSettingDialog.show();
        // Only the width is forced to the screen width; the height stays as the layout gives it.
        WindowManager.LayoutParams lp = bluetoothSettingDialog.getWindow().getAttributes(); 
        lp.width = ScreenMetrics.getScreenWidth(); 
        lp.dimAmount = 0.0f;
        bluetoothSettingDialog.getWindow().setAttributes(lp);
    
    }
    
    /**
     * show permission Dialog
     */
    private synchronized void showPermissionDialog() {
        // The method is synchronized and also checks whether the dialog is showing, so only one
        // permission dialog is built at a time.
        if (null != permissionDialog && permissionDialog.isShowing()) {
            return;
        }

        // Extend the permission pop-up window
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.pop_go_permission, new RelativeLayout(this));
        dialogLayout.setFocusable(true);
        dialogLayout.setFocusableInTouchMode(true);
        Button positiveButton = (Button) dialogLayout.findViewById(R.id.button1);
        Button negativeButton = (Button) dialogLayout.findViewById(R.id.button2);
        TextView contentTextView = (TextView) dialogLayout.findViewById(R.id.textView2);
        ListView permissionListView = (ListView) dialogLayout.findViewById(R.id.lv_permissions);
        
        contentTextView.setText(String.format(getResources().getString(R.string.m_permit_functions),
        		getResources().getString(R.string.app_name)));
        
        PermissionListAdapter permissionAdapter = new PermissionListAdapter(this, PermissionConstants.permissions);
        permissionListView.setAdapter(permissionAdapter);
        // The list is disabled so its rows only show the permissions and cannot be clicked.
        permissionListView.setEnabled(false);
        permissionListView.setDivider(null);

        ConnectDialogClickListener permissionCancelListener = new ConnectDialogClickListener(this);
        negativeButton.setOnClickListener(permissionCancelListener);
        positiveButton.setOnClickListener(new PermissionOkListener(this));
        Logger.logError("ConnectActivity", "isShowing=========----->>=============================");
        // Raised before showing, so onWindowFocusChanged does not fire a new permission request
        // while this dialog is open.
        bluetoothRequestPending = true;
        // Show permission dialog
        permissionDialog = new Dialog(this);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.setCanceledOnTouchOutside(false);// Set to click outside the box layout is not off object window
        permissionDialog.setContentView(dialogLayout);
        permissionDialog.show();
        permissionDialog.setOnDismissListener(new ConnectDismissListener(this));
        WindowManager.LayoutParams lp = permissionDialog.getWindow().getAttributes(); 
        lp.dimAmount = 0.0f;
        permissionDialog.getWindow().setAttributes(lp);
    }

    public void notifyDeviceListChanged() {
        // Relies on deviceAdapter having been created by refreshDeviceList.
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
	public boolean handleMessage(Message msg) {
		// Message 14 dismisses the connecting dialog and rebuilds both lists, and it opens the
		// settings dialog only when obj equals the given string; message 15 dismisses the dialog
		// and opens MainActivity only while the application is not paused.
		switch (msg.what) {
		case 14:
		{
			if (null != connectingDialog)
				connectingDialog.dismiss();
			refreshDeviceList();
			refreshPairedList();
			if (msg.obj != null && msg.obj.equals("SAMSUNG_BOTTLE_CONNECTION_FRESH")) {
				showBluetoothSettingDialog();
			}
		}
			break;
		case 15:
		{
			if (null != connectingDialog)
				connectingDialog.dismiss();
	    	if(!TApplication.isPaused()){
	    		Intent i = new Intent(this, MainActivity.class);
	    		startActivity(i);
	    		finish();
	    	}
	    	Logger.logError("ConnectActivity", "connect success---》" + TApplication.isPaused() + "  :" + TApplication.getInstance().isMainActivityAlive());
		}
			break;
		default:
			break;
		}
		// Returns false for every message, so Handler.handleMessage also runs, and it does nothing
		// on a plain Handler.
		return false;
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Code 1 comes from requestBluetoothEnable: OK clears the pending flag and starts a scan,
		// cancel closes the whole app, and other result codes are ignored.
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				bluetoothRequestPending = false;
				// The paired list is rebuilt before the scan starts.
				setScanning(true);
				freshButton.setText(getResources()
						.getString(R.string.btn_stop));
				pairedAdapter = new DeviceListAdapter(this, DeviceManager.getBondedBottles());
				pairedListView.setAdapter(pairedAdapter);
				startDiscovery();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				exitApp();
			}
		}

	}
    
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this screen; in state 2, MainActivity is opened
		// unless the screen came from settings, in state 0 the whole app exits, and other states
		// do nothing more.
		super.onBackPressed();
		if (SppService.getInstance().getState() == 2) {
			if(!fromSettings){
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
			}
			finish();
		} else if (SppService.getInstance().getState() == 0) {
			exitApp();
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        // Without a Bluetooth adapter nothing is set up, so onDestroy finds discoveryReceiver null
        // and skips unregistering.
        if (!DeviceManager.getInstance().isAdapterAvailable()) {
			TApplication.getInstance().showToast("Phone don`t support Bluetooth!");
			finish();
		} else {
	        initViews();
	        setListeners();
	        registerReceivers();
	        bindSppService();
	        Logger.logDebug("ConnectActivity", "onCreate_-------------->");
	        // In state 2: extra 1000 returns early with a scan pending for onResume, extra 10000
	        // marks fromSettings and returns, and any other value closes all activities and starts
	        // MainActivity.
	        if(SppService.getInstance().getState() == 2){
	        	Intent i = getIntent();
	        	if(i.getIntExtra("com.samsung.android.app.sbottle.FROM_MAINACTIVITY", -1) == 1000) {
	                needsDiscovery = true;
	        		return;
	        	} else {
		        	int serviceState = i.getIntExtra("com.samsung.android.app.sbottle.FROM_SETTINGACTIVITY", -1);
		        	if(serviceState == 10000){
		        		fromSettings = true;
		        		return;
		        	}else{
			        	// This branch has no return, so execution still reaches the permission
			        	// check below after finish().
			        	TApplication.getInstance().finishAllActivities();
		        		Intent intent = new Intent(this, MainActivity.class);
		        		startActivity(intent);
		        		finish();
		        		Logger.logDebug("ConnectActivity", "current connect state_-->" + serviceState);
		        	}
	        	}
	        }

	        // System-connected devices are loaded here only when every permission is already
	        // granted.
	        if(PermissionUtils.hasAllPermissions(this)){
				DeviceManager.getInstance().loadSystemConnectedDevices(true);
				Logger.logError("ConnectActivity", "onCreate()");
	        }
		}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Showing dialogs are dismissed so the window does not leak when the activity is
        // destroyed.
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();        	
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
        	permissionDialog.dismiss();
        }
        if (bluetoothSettingDialog != null && bluetoothSettingDialog.isShowing()) {
        	bluetoothSettingDialog.dismiss();        	
        }
        stopDiscovery();
        // Receivers and service binding exist only when onCreate got past the Bluetooth check
        if (discoveryReceiver != null) {
            unregisterReceiver(discoveryReceiver);
            unregisterReceiver(sppStateReceiver);
            unbindService(serviceConnection);
        }
        // Passing null removes every pending callback and message.
        if(handler!= null)handler.removeCallbacksAndMessages(null);
        Logger.logError("ConnectActivity", "onDestroy");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Log the pressed key
    	Logger.logDebug("ConnectActivity", "------onKeyDown()------->" + keyCode);
        return super.onKeyDown(keyCode, event);        
    }
    
    @Override
    protected void onPause() {
      super.onPause();
    }
    
    @SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // The log line reads permissions.length and grantResults.length directly.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logDebug("ConnectActivity", "onRequestPermissionsResult_-->" + requestCode 
        		+ "  permissions" + permissions.length 
        		+ "  grantResults" + grantResults.length);
        switch (requestCode) {
            case permissionRequestCode:
                // Example with three permissions: denied, denied, granted, with both denials
                // marked never-ask, gives grantedCount 1 and neverAskCount 2; neither equals 3,
                // anyDenied is true, so the app exits.
                int grantedCount = 0;
                boolean anyDenied = false;
                int neverAskCount = 0;
                for (int i = 0; i < grantResults.length; i++) {
                	if ( grantResults[i] == PackageManager.PERMISSION_DENIED) {
						anyDenied = true;
                		if (!shouldShowRequestPermissionRationale(permissions[i])) {
                			neverAskCount++;
                		}
					} else if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						grantedCount ++;
					}
				}
                // A scan starts only when every requested permission was granted.
                if (grantedCount == permissions.length) {
                	// all permissions granted
                	DeviceManager.getInstance().loadSystemConnectedDevices(true);
                	setScanning(true);
                	startDiscovery();
                } else if(neverAskCount == grantResults.length){
                	if (!bluetoothRequestPending) {
                		bluetoothRequestPending = true;
						showPermissionDialog();
                	}
                } else if (anyDenied) {
					// must exit app without permission;
					exitApp();
				}
            break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the Bluetooth prompt or from settings refreshes
        // both lists.
        requestBluetoothEnable();
        refreshDeviceList();
        refreshPairedList();
        if(PermissionUtils.hasAllPermissions(this)){
        	if(null != permissionDialog && permissionDialog.isShowing()){
        		permissionDialog.dismiss();
        	}
	        // System-connected devices are reloaded only while SppService is in state 0.
	        if(SppService.getInstance().getState() == 0){
	    		DeviceManager.getInstance().loadSystemConnectedDevices(true);
	        }
        }
        if(PermissionUtils.hasAllPermissions(this)){
        	if(needsDiscovery){
	        	setScanning(true);
	        	startDiscovery();
	        	needsDiscovery = false;
        	}
        }else{
        	needsDiscovery = true;
        }
        Logger.logError("ConnectActivity", "onResume");
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Set before the hasFocus test, so losing focus also enables showConnectingDialog.
		windowFocused = true;
		Logger.logDebug("ConnectActivity", "onWindowFocusChanged_-->" + hasFocus);
		if(hasFocus){
			if(PermissionUtils.hasAllPermissions(this)){
				// dissmiss permission dialog
				if (null != permissionDialog && permissionDialog.isShowing()) {
					permissionDialog.dismiss();
					setScanning(true);
					startDiscovery();
		            DeviceManager.getInstance().loadSystemConnectedDevices(true);
				}
			}else{
				// Permissions are requested only while no enable prompt or permission dialog is
				// pending.
				if(!bluetoothRequestPending){
					PermissionUtils.requestPermissions(this, PermissionConstants.permissions, permissionRequestCode);
				}
			}
		}
	}
}
