/*
 * Settings screen for the connected bottle. onCreate inflates the layout and wires click
 * listeners. It then sends volume, MCU-version and g-sensor queries through SppService and
 * registers SettingReceiver for the reply broadcasts. That receiver, SettingBatteryPollRunnable
 * and the SlotHolder task all receive this activity and work on its package-private fields. The
 * open-source and motion dialogs are built on demand, each skipped while one is already showing.
 * onDestroy unregisters the receiver, dismisses the popup and stops the polling runnable.
 */
package com.samsung.android.app.sbottle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.AppVersion;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;
import com.samsung.android.app.sbottle.util.RenameDialogFragment;
import com.samsung.android.app.sbottle.util.SlotHolder;

public class SettingActivity extends BaseActivity {

    protected String mcuVersion;
    TextView volumeView;
    TextView batteryMcuView;
    TextView mcuVersionView;
    TextView gsensorXView;
    TextView softVersionView;
    TextView gsensorZView;
    TextView statusView;
    Button gsensorOpenButton;
    boolean windowFocused;

    RenameDialogFragment renameFragment;
    private TextView scanView;
    private TextView deviceNameView;
    private TextView appVersionView;
    private TextView openLicenseView;
    private TextView swVersionView;
    private TextView infoView;
    private TextView userManualView;

    ToggleButton gsensorToggle;
    TextView gsensorYView;

    Dialog motionDialog, openSourceDialog;

    private PopupWindow popupWindow;
    private RelativeLayout motionLayout;
    private RelativeLayout deviceNameLayout;
    private int retryCount = 0;
    /**
     * Set on each resume unless the rename dialog is visible, and also by setLastResumeTime.
     */
    private long lastResumeTime;
    private int sampleCount = 0;
    String softVersion;

    /**
     * Starts true; stopPolling is the only code here that clears it.
     */
    boolean pollingActive = true;
    /**
     * Created with the activity, so it posts to the thread that built the activity.
     */
    Handler handler = new Handler();

	/**
	 * stopPolling removes any pending post of this runnable from handler.
	 */
	Runnable pollRunnable = new SettingBatteryPollRunnable(this);
    private BroadcastReceiver stateReceiver = new SettingReceiver(this);

    boolean gsensorOpen = false;
    int counter = 0;
    int blinkCount;
    /**
     * Built at field initialisation with this activity, before onCreate has run.
     */
    SlotHolder dataPoller = new SlotHolder(100, new SettingBaseTask(this));



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupTitleBar(this, getResources().getString(R.string.settings));
        initViews();
        bindListeners();
        loadSettings();
        registerStateReceiver();
    }

    /**
     * Registers for eight reply actions. The permission argument limits delivery to senders
     * holding that permission, and the null handler runs onReceive on the main thread.
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.sbottle.action.GET_BATTERY");
        filter.addAction("com.samsung.android.app.sbottle.action.GET_GSENSOR");
        filter.addAction("com.samsung.android.app.sbottle.action.GET_GSENSOR_OPEN");
        filter.addAction("com.samsung.android.app.sbottle.action.GET_MCU_VER");
        filter.addAction("com.samsung.android.app.sbottle.action.BTR_SOFTVERSION");
        filter.addAction("com.samsung.android.app.sbottle.action.GET_GSENSOR_DATA");
        filter.addAction("com.samsung.android.app.sbottle.action.GET_VOL");
        filter.addAction("com.samsung.android.app.sbottle.action.GET_BETTERY_MCU");
        registerReceiver(stateReceiver, filter, "com.samsung.android.app.sbottle.LocalReceiver", null);
    }

    /**
     * Sends the three queries and returns at once; nothing here waits for or checks an answer.
     */
    private void loadSettings() {
        SppService.getInstance().sendData(BtrCommands.getVolume());
        SppService.getInstance().sendData(BtrCommands.getMcuVersion());
        SppService.getInstance().sendData(BtrCommands.getGsensor());
    }

    // Reads a little-endian signed 16-bit value starting at offset
    public short readShort(byte[] data, int offset) {
        return (short) ((data[offset + 1] << 8) | (data[offset] & 0xff));
    }

    private void stopPolling() {
        // With no handler, only the log runs and pollingActive stays as it was.
        if (handler != null) {
            pollingActive = false;
            handler.removeCallbacks(pollRunnable);
        }
        Logger.logError("SettingActivity", "stopRunnable-->");
    }

    public void setLastResumeTime(long l) {
        this.lastResumeTime = l;
    }

    /**
     * Must run right after setContentView, since every lookup here and the later listener binding
     * depend on the inflated views.
     */
    private void initViews() {
        scanView = (TextView) findViewById(R.id.tv_scan);
        deviceNameView = (TextView) findViewById(R.id.tv_DeviceName);
        appVersionView = (TextView) findViewById(R.id.tv_AppVersion);
        infoView = (TextView) findViewById(R.id.tv_infomation);
        openLicenseView = (TextView) findViewById(R.id.tv_OpenLicense);
        swVersionView = (TextView) findViewById(R.id.tv_swversion);
        userManualView = (TextView) findViewById(R.id.tv_usermanual);
        gsensorToggle = (ToggleButton) findViewById(R.id.toggleButton1);
        motionLayout = (RelativeLayout) findViewById(R.id.rel_motion);
        deviceNameLayout = (RelativeLayout) findViewById(R.id.tv_DeviceName_rel);
        appVersionView.setText(getResources().getString(R.string.sw_version) + " " + AppVersion.getVersionName());
        // The name is shown only when a device exists and the service state is 2; otherwise the
        // field is blanked.
        if ((SppService.getInstance().getDevice() != null) && (SppService.getInstance().getState() == 2)) {
            // a user-given name stored for this address wins over the device's own name
            String str = PrefsHelper.getString(SppService.getInstance().getDevice().getAddress(), "");
            if (str.length() > 0) {
                deviceNameView.setText(str);
            } else {
                deviceNameView.setText(SppService.getInstance().getDeviceName());
            }
        } else {
            deviceNameView.setText("");
        }
        // The toggle mirrors the g-sensor flag kept in DeviceState, not a fresh device query.
        this.gsensorToggle.setChecked(DeviceState.getInstance().isOpenGsensor());
        Logger.logError("SettingActivity", "TApplication.getInstance().isOpenGsensor()=" + DeviceState.getInstance().isOpenGsensor());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(stateReceiver);
        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            this.popupWindow.dismiss();
        }
        // Removes the pending poll so it cannot run against the destroyed activity.
        stopPolling();
        Logger.logError("SettingActivity", "onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logError("SettingActivity", "onPause()");
        // toggleSoftInput flips the keyboard rather than hiding it, and is applied only while the
        // rename dialog is visible.
        if ((this.renameFragment != null) && (this.renameFragment.isVisible())) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While renaming, KeyboardShowRunnable is posted 700 ms later on a new main-thread
        // Handler; otherwise only the resume time is recorded.
        if ((this.renameFragment != null) && (this.renameFragment.isVisible())) {
            new Handler().postDelayed(new KeyboardShowRunnable(this), 700L);
        } else {
            this.lastResumeTime = System.currentTimeMillis();
        }
        Logger.logError("SettingActivity", "onResume()");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.logError("SettingActivity", "onWindowFocusChanged==" + hasFocus);
        // Only recorded here; this class does not read it.
        this.windowFocused = hasFocus;
    }

    private void bindListeners() {
        scanView.setOnClickListener(new ConnectClickListener(this));
        openLicenseView.setOnClickListener(new OpenLicenseClickListener(this));
        motionLayout.setOnClickListener(new GsensorToggleListener(this));
        // Constructed on the root layout and not stored, so whatever it does happens through its
        // constructor.
        new com.samsung.android.app.sbottle.views.ViewArrowListener(findViewById(R.id.lin_main));
        deviceNameLayout.setOnClickListener(new RenameClickListener(this));
        userManualView.setOnClickListener(new ManualClickListener(this));
    }

    final void showOpenLicenseDialog() {
        // A new dialog is built each time unless one is already showing, so repeated clicks never
        // stack copies.
        if ((this.openSourceDialog == null) || (!this.openSourceDialog.isShowing())) {
            // inflate with a non-null root attaches the layout to that new LinearLayout and
            // returns the wrapper. So view is the wrapper, and it becomes the dialog content.
            View view = getLayoutInflater().inflate(R.layout.pop_open_resoure, new LinearLayout(this));
            ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new DialogDismissListener(this));
            this.openSourceDialog = new Dialog(this);
            this.openSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.openSourceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside are ignored; the OK button carries DialogDismissListener.
            this.openSourceDialog.setCanceledOnTouchOutside(false);
            this.openSourceDialog.setContentView(view);
            this.openSourceDialog.show();
            // Attributes are changed after show; a dimAmount of 0 leaves the screen behind
            // undimmed.
            WindowManager.LayoutParams layoutParams = this.openSourceDialog.getWindow().getAttributes();
            layoutParams.dimAmount = 0.0F;
            this.openSourceDialog.getWindow().setAttributes(layoutParams);
        }
    }

    final void showMotionDialog() {
        // Uses the same wrapper inflation as the open-source dialog, so lookups search the
        // wrapper's descendants.
        if ((this.motionDialog == null) || (!this.motionDialog.isShowing())) {
            View view = getLayoutInflater().inflate(R.layout.pop_motion, new LinearLayout(this));
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.imageView2);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView11);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rel_2);
            // with accessibility on, the whole row takes the click instead of the check box
            if (TApplication.getInstance().isAccessibilityEnabled()) {
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
                relativeLayout.setOnClickListener(new SettingMotionBoxListener(this, checkBox));
            }
            Logger.logError("SettingActivity", "show----------00000000000000");
            // The image gets the same check box as the row listener, so both act on one box.
            imageView.setOnClickListener(new SettingMotionClickListener(this, checkBox));
            this.motionDialog = new Dialog(this);
            this.motionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.motionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.motionDialog.setCanceledOnTouchOutside(false);
            this.motionDialog.setContentView(view);
            this.motionDialog.show();
            WindowManager.LayoutParams layoutParams = this.motionDialog.getWindow().getAttributes();
            layoutParams.dimAmount = 0.0F;
            this.motionDialog.getWindow().setAttributes(layoutParams);
        }
    }

    public void setDeviceName(String name) {
        // The view is null before initViews runs, so calls that early are ignored.
        if (this.deviceNameView != null)
            this.deviceNameView.setText(name);
    }
}
