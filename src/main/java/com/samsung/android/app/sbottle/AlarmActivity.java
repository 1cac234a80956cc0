/*
 * Runs a sleep timer screen for a Bluetooth device. The user picks a duration in 5-minute steps up
 * to 180 minutes on a circular seek bar. Start, pause, resume, cancel and reset are each sent to
 * the device as a 5-byte power-off-time packet through SppService. At creation the screen rebuilds
 * itself from the alarm bytes cached in DeviceState; later state and remaining-time changes come
 * in through the package-visible updateState and updateSpareTime. While the alarm runs, a local
 * one-second countdown refreshes the progress ring and the mm:ss text.
 */
package com.samsung.android.app.sbottle;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.service.AlarmListener;
import com.samsung.android.app.sbottle.service.DeviceEventDispatcher;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;
import com.samsung.android.app.sbottle.views.CircleSeekBar;
import com.samsung.android.app.sbottle.views.CircleSeekBar2;

import java.util.Arrays;

public class AlarmActivity extends BaseActivity implements OnClickListener {

	private Button startButton;
	private Button resetButton;
	Button pauseButton;
	Button cancelButton;
	private ImageView minusButton;
	private ImageView plusButton;
	private CircleSeekBar progressRing;
	CircleSeekBar2 timeSeekBar;
	private TextView progressText;
	private TextView minuteLabel;

	/**
	 * Set in restoreState to the device's alarm timestamp minus the seconds already elapsed (total
	 * minus remaining), in milliseconds.
	 */
	long startTimeMillis = 0;

	/**
	 * 用于计算进度环的总时间，单位：s
	 */
	int totalSeconds = 0;
	/**
	 * 剩余时间，单位：s
	 */
	int remainingTime = 0;

	private final int maxMinutes = 180;

	CountDownTimer countDownTimer;

	Dialog dialog;

	/**
	 * Same layout as the packet built in sendPowerOffTime: byte 0 is the state (0 stopped, 1
	 * paused, 2 running), bytes 1-2 the set time and bytes 3-4 the remaining time, each a
	 * little-endian unsigned 16-bit value in seconds.
	 */
	byte[] alarmData = new byte[5];

	/**
	 * 用于调节闹钟时间的时间步长
	 */
	private int stepSize = 5;

	/**
	 * Limits the one-time tip dialog to a single showing per activity instance, because window
	 * focus can change many times.
	 */
	private boolean showAgainPending = true;

	/**
	 * Registered with DeviceEventDispatcher in bindListeners and removed in onDestroy, so it lives
	 * exactly as long as this screen.
	 */
	private AlarmListener stateCallback = new AlarmTimeListener(this);

	/**
	 * restoreState must run after bindViews, because updateState writes to every bound view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm1);
		setupTitleBar(this, getResources().getString(R.string.sleep_timer));
		bindViews();
		bindListeners();
		restoreState();

	}

	/**
	 * Reads bytes[i] as the low byte and bytes[j] as the high byte, so {0x2C, 0x01} gives 44 +
	 * 1*256 = 300. Returns 0 for a null array or when j is past the end; only j is range-checked.
	 */
	public static int readUnsignedShort(byte[] bytes, int i, int j) {
		if (null != bytes) {
			if (j < bytes.length) {
				return (bytes[i] & 255) + (bytes[j] & 255) * 256;
			}
		}
		return 0;
	}

	// restarts the local countdown from remainingTime
	private void startCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		Logger.logInfo("AlarmActivity", "currentSpareTime=="
				+ remainingTime);
		// The total adds 20 ms to whole seconds with a one-second tick, e.g. 90 s remaining gives
		// 90020 ms. The old timer is cancelled first so that two countdowns never update the views
		// at once.
		countDownTimer = new AlarmCountDownTimer(this, remainingTime * 1000 + 20, 1000)
				.start();
	}

	/**
	 * Switches the whole layout between stopped (0: picker visible), paused (1: ring frozen,
	 * button reads resume) and running (2: ring visible and the local countdown restarted). Any
	 * other value changes no views. Button enabling is then recomputed from the seek bar in every
	 * case.
	 */
	final void updateState(int state) {
		Logger.logDebug("AlarmActivity", "------onStateChange----------" + Arrays.toString(alarmData));
		switch (state) {
		case 0:
			// stopped
			startButton.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);

			plusButton.setVisibility(View.VISIBLE);
			minusButton.setVisibility(View.VISIBLE);
			minuteLabel.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			progressRing.resetProgress();
			progressRing.setVisibility(View.INVISIBLE);
			timeSeekBar.setVisibility(View.VISIBLE);
			// The saved value is in seconds (onDestroy stores minutes times 60), so the seek bar
			// gets seconds while the label gets the same value divided by 60.
			timeSeekBar.setProgress(PrefsHelper.getInt(
					"com.samsung.android.app.sbottle.SP_SET_TIME", 0));

			showMinutes(PrefsHelper.getInt("com.samsung.android.app.sbottle.SP_SET_TIME", 0) / 60);
			cancelCountdown();
			break;
		case 1:
			// paused
			startButton.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			// The selected flag marks the paused state, and onClick reads it to choose between
			// sending resume or pause.
			pauseButton.setSelected(true);
			pauseButton.setText(getResources().getString(R.string.resume));
			cancelButton.setVisibility(View.VISIBLE);
			plusButton.setVisibility(View.INVISIBLE);
			minusButton.setVisibility(View.INVISIBLE);
			minuteLabel.setVisibility(View.GONE);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText(formatTime(remainingTime));
			timeSeekBar.setVisibility(View.INVISIBLE);
			progressRing.setVisibility(View.VISIBLE);
			progressRing.setProgress(remainingTime, totalSeconds);
			cancelCountdown();
			break;
		case 2:
			// running
			startButton.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setSelected(false);
			pauseButton.setText(getResources().getString(R.string.pause));
			cancelButton.setVisibility(View.VISIBLE);
			plusButton.setVisibility(View.INVISIBLE);
			minusButton.setVisibility(View.INVISIBLE);
			minuteLabel.setVisibility(View.GONE);
			progressText.setVisibility(View.VISIBLE);
			progressRing.setVisibility(View.VISIBLE);
			timeSeekBar.setVisibility(View.INVISIBLE);

			startCountdown();
			break;
		default:
			break;
		}

		updateButtons();
	}

	/**
	 * Packs the state byte, then the low and high bytes of each time. For example, setTime 300
	 * becomes 0x2C, 0x01. Only the low 16 bits of each time are sent.
	 */
	void sendPowerOffTime(int state, int setTime, int squareTime) {
		byte[] resumTime = new byte[5];
		resumTime[0] = (byte) state;
		resumTime[1] = (byte) (setTime & 0xFF);
		resumTime[2] = (byte) (setTime >> 8 & 0xFF);
		resumTime[3] = (byte) (squareTime & 0xFF);
		resumTime[4] = (byte) (squareTime >> 8 & 0xFF);
		SppService.getInstance().sendData(
				BtrCommands.setPowerOffTime(resumTime));
		Logger.logInfo("AlarmActivity", "sendPowerOffTime_state =" + state
				+ " setTime: " + setTime + " squareTime: " + squareTime);
	}

	private void cancelCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	final void showMinutes(int minutes) {
		progressText.setText(String.valueOf(minutes));

		if (minutes != 1) {
			minuteLabel.setText(getResources().getString(R.string.minutes));
		} else {
			minuteLabel.setText(getResources().getString(R.string.one_mins));
		}

	}

	/**
	 * Builds a minutes:seconds string with minutes past 60 left as is. 125 gives "02:05", 600
	 * gives "10:00", 3725 gives "62:05", 45 gives "00:45" and 0 gives "00:00". Minutes are
	 * zero-padded only below one hour.
	 */
	private String formatTime(int seconds) {
		String releText = "";
		if (seconds >= 60) {
			if (seconds / 60 % 60 < 10) {
				if (seconds >= 60 * 60) {
					releText = seconds / 60 + ":";
				} else {
					releText = "0" + seconds / 60 + ":";
				}
			} else {
				releText = seconds / 60 + ":";
			}
		} else if (seconds < 60 && seconds != 0) {
			releText = "00:";
		}

		if (seconds % 60 < 10) {
			releText = releText + "0" + seconds % 60;
		} else {
			releText = releText + seconds % 60 + "";
		}

		if (seconds == 0) {
			releText = "00:00";
		}
		return releText;
	}

	/**
	 * Rounds the set time down to a multiple of ten, so 305 s becomes a 300 s total for the ring.
	 * A paused alarm keeps the stored remaining time as is.
	 */
	private void restoreState() {
		alarmData = DeviceState.getInstance().getAlarmData();
		byte runSate = alarmData[0];
		// 向下取整到10s
		totalSeconds = readUnsignedShort(alarmData, 1, 2) / 10 * 10;
		startTimeMillis = DeviceState.getInstance().getAlarmSystemTime()
				- (totalSeconds - readUnsignedShort(alarmData, 3, 4)) * 1000;
		switch (runSate) {
		case 1:
			remainingTime = readUnsignedShort(alarmData, 3, 4);
			break;
		case 2:
			// While running, the seconds elapsed since the device reported are subtracted. A
			// stored 300 s that was reported 20000 ms ago gives 280 s.
			remainingTime = (int) (readUnsignedShort(alarmData, 3, 4)
					- (System.currentTimeMillis() - DeviceState.getInstance().getAlarmSystemTime()) / 1000L);
			break;
		default:
			break;
		}
		updateState(runSate);
		updateButtons();
		// TApplication.active is cleared here and set back in onDestroy.
		TApplication.active = false;
	}

	private void bindViews() {

		timeSeekBar = (CircleSeekBar2) findViewById(R.id.circleSeekBar2);
		progressRing = (CircleSeekBar) findViewById(R.id.circleSeekBar1);
		minusButton = (ImageView) findViewById(R.id.imageView1);
		plusButton = (ImageView) findViewById(R.id.imageView2);
		minuteLabel = (TextView) findViewById(R.id.tv_mimute);
		progressText = (TextView) findViewById(R.id.tv_progress);
		startButton = (Button) findViewById(R.id.bt_start);
		resetButton = (Button) findViewById(R.id.bt_reset);
		pauseButton = (Button) findViewById(R.id.bt_pause);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
	}

	/**
	 * Takes the remaining seconds and redraws the text and the ring. At 1 s the pause and cancel
	 * buttons are disabled so the run can finish. Below 1 s it shows 00:00 and then resets with a
	 * delay.
	 */
	final void updateSpareTime(int squareTime) {
		this.remainingTime = squareTime;
		Logger.logDebug("AlarmActivity", "currentSpareTime-->"
				+ this.remainingTime);
		progressText.setText(formatTime(this.remainingTime));
		progressRing.setProgress(remainingTime, totalSeconds);
		if (squareTime == 1) {
			// 剩余1s时禁用暂停和取消按钮，直到闹钟完全结束
			pauseButton.setEnabled(false);
			cancelButton.setEnabled(false);
		}
		if (squareTime < 1) {
			// 时间到00:00后，延时重置为初始状态
			progressText.setText("00:00");
			progressRing.setProgress(remainingTime, totalSeconds);
			// After 500 ms the screen goes back to stopped, the picker is cleared and state 0 with
			// zero times is sent, the same as pressing reset.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					alarmData[1] = 0;
					alarmData[2] = 0;
					updateState(0);
					timeSeekBar.setProgress(0);
					showMinutes(0);
					sendPowerOffTime(0, 0, 0);
				}
			}, 500);

			// The buttons are enabled again only after 1000 ms, which is after the 500 ms reset
			// has switched the layout.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					pauseButton.setEnabled(true);
					cancelButton.setEnabled(true);
				}
			}, 1000);

			Logger.logDebug("AlarmActivity", "squareTime < 1-->"
					+ this.remainingTime);
		} else {
			progressText.setText(formatTime(this.remainingTime));
			progressRing.setProgress(remainingTime, totalSeconds);
			Logger.logDebug("AlarmActivity", "currentSpareTime-->"
					+ this.remainingTime);
		}
	}

	/**
	 * Uses the seek bar's value in minutes. At 0 only plus stays enabled, and start and reset are
	 * off. At 180 or more plus is disabled. Anything in between enables all four buttons.
	 */
	final void updateButtons() {
		int time = timeSeekBar.getProgress();

		if (time == 0) {
			minusButton.setEnabled(false);
			plusButton.setEnabled(true);
			startButton.setEnabled(false);
			resetButton.setEnabled(false);
		} else if (time >= maxMinutes) {
			minusButton.setEnabled(true);
			plusButton.setEnabled(false);
			startButton.setEnabled(true);
			resetButton.setEnabled(true);
		} else {
			minusButton.setEnabled(true);
			plusButton.setEnabled(true);
			startButton.setEnabled(true);
			resetButton.setEnabled(true);
		}
	}

	private void bindListeners() {
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);

		startButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		timeSeekBar.setOnLightChangeListener(new AlarmSeekListener(this));
		DeviceEventDispatcher.getInstance().addListener(stateCallback);
	}

	/**
	 * Shows a tip with a close icon. If the checkbox is ticked when closing, SP_SHOW_AGAIN is
	 * stored as true, and onWindowFocusChanged then never shows it again.
	 */
	private void showAgainDialog() {

		View view = getLayoutInflater().inflate(R.layout.pop_alarm_again,
				new RelativeLayout(this));
		final CheckBox ce = (CheckBox) view.findViewById(R.id.imageView2);
		ImageView qx = (ImageView) view.findViewById(R.id.imageView11);
		RelativeLayout relative = (RelativeLayout) view
				.findViewById(R.id.rel_2);

		// With accessibility on, the whole row toggles the checkbox instead of the box itself, so
		// one focusable target carries the action.
		if (TApplication.getInstance().isAccessibilityEnabled()) {
			ce.setClickable(false);
			ce.setFocusable(false);
			relative.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					/* relative事件监听 */

					/*
					 * CheckBox的初始状态是isChecked = false，所以初始状态的!isChecked =
					 * true
					 */

					/* 将CheckBox的值等于!isChecked的值 */

					ce.setChecked(!ce.isChecked());
				}
			});

		}

		qx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ce.isChecked()) {
					PrefsHelper.putBoolean("com.samsung.android.app.sbottle.SP_SHOW_AGAIN", true);
				}
				dialog.dismiss();
			}

		});

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		// The dim amount is set only after show(), so the attributes apply to a window that is
		// already created.
		wl.dimAmount = 0.0f;
		dialog.getWindow().setAttributes(wl);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_pause:

			// Selected means paused, so this sends running (2) to resume or paused (1) to pause,
			// with the current total and remaining seconds. The UI is not changed here.
			if (pauseButton.isSelected()) {
				sendPowerOffTime(2, totalSeconds,
						remainingTime);

			} else {
				sendPowerOffTime(1, totalSeconds,
						remainingTime);
			}
			break;

		case R.id.bt_start:

			// Sends running with the picked minutes converted to seconds as both set and remaining
			// time, e.g. 30 min becomes 1800, 1800. Nothing is sent at zero or while the reset
			// button is pressed.
			if (timeSeekBar.getProgress() != 0
					&& !(findViewById(R.id.bt_reset).isPressed())) {
				sendPowerOffTime(2,
						timeSeekBar.getProgress() * 60, timeSeekBar
								.getProgress() * 60);
			}

			break;

		case R.id.bt_reset:
			// Clearing bytes 1-2 makes the set time read back as 0 before the stopped layout is
			// drawn.
			alarmData[1] = 0;
			alarmData[2] = 0;
			updateState(0);
			timeSeekBar.setProgress(0);
			showMinutes(0);
			sendPowerOffTime(0, 0, 0);
			break;
		case R.id.bt_cancel:
			// Sends stopped, keeping the device's set time from alarmData and the current
			// remaining seconds.
			sendPowerOffTime(0,
					readUnsignedShort(alarmData, 1, 2), remainingTime);
			break;
		case R.id.imageView1:
			// Steps down to the previous multiple of 5 minus one step: 17 becomes 10, and 3 would
			// give -5, which is clamped to 0. The seek bar is set in seconds.
			int pmins = (timeSeekBar.getProgress() / stepSize - 1) * stepSize;
			if (pmins <= 0) {
				pmins = 0;
			}
			timeSeekBar.setProgress(pmins * 60);
			showMinutes(timeSeekBar.getProgress());
			updateButtons();
			break;
		case R.id.imageView2:
			// 17 becomes 20, and 178 becomes 180, which is then capped at maxMinutes.
			int plus_mins = (timeSeekBar.getProgress() / stepSize + 1)
					* stepSize;
			if (plus_mins >= maxMinutes) {
				plus_mins = maxMinutes;
			}
			timeSeekBar.setProgress(plus_mins * 60);
			showMinutes(timeSeekBar.getProgress());
			updateButtons();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The picked minutes are saved as seconds, the unit updateState reads back when stopped.
		PrefsHelper.putInt("com.samsung.android.app.sbottle.SP_SET_TIME",
				timeSeekBar.getProgress() * 60);
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		DeviceEventDispatcher.getInstance().removeListener(stateCallback);
		cancelCountdown();

		TApplication.active = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		boolean showAgain = PrefsHelper.getBoolean(
				"com.samsung.android.app.sbottle.SP_SHOW_AGAIN", false);
		if (!showAgain && showAgainPending) {
			showAgainDialog();
			showAgainPending = false;
		}

		if (hasFocus) {
			// shrink the text so the widest time label fits inside the dial
			TextPaint textPaint = progressText.getPaint();
			// "180:60" is treated as the widest label. If it exceeds the dial width minus 10 px,
			// the text size is scaled by (dialWidth - 8*stroke)/textWidth. Size 100, width 400,
			// dial 350 and stroke 5 give 100*310/400 = 77 px.
			String text = "180:60";
			float width = Layout.getDesiredWidth(text, 0, text.length(),
					textPaint);
			int textWidth = (int) (width);
			if (textWidth > (timeSeekBar.getWidth() - 10)) {
				progressText.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						(int) (1.0 * textPaint.getTextSize() * (textWidth - (textWidth
								- timeSeekBar.getWidth() + 8 * progressRing
								.getStroke())) / textWidth));

			}

			progressRing.setProgress(remainingTime, totalSeconds);
			// The seek bar's value is read in minutes and written back in seconds, so the same
			// position is redrawn once the views have their sizes.
			timeSeekBar.setProgress(timeSeekBar.getProgress() * 60);
		}
	}

}
