/*
 * Runs the main control screen for a connected light. It shows a four-page pager with six colour
 * dots per page, a vertical brightness seek bar with an on/off toggle, and a side drawer whose
 * rows open other screens or switch light modes. User actions go out as byte commands through the
 * SppService singleton. Mode, level and colour reports come back through listeners registered with
 * DeviceEventDispatcher and are shown again by applyLightMode and setSeekProgress. onCreate builds
 * views, drawer, pager and listeners in that order. Picker state passed between onDestroy, onPause
 * and onWindowFocusChanged lives in static TApplication fields.
 */
package com.samsung.android.app.sbottle;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.c.MainFragment;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;
import com.samsung.android.app.sbottle.util.ScreenMetrics;
import com.samsung.android.app.sbottle.indicator.CirclePageIndicator;
import com.samsung.android.app.sbottle.service.ColorListener;
import com.samsung.android.app.sbottle.service.DeviceEventDispatcher;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.service.LightLevelListener;
import com.samsung.android.app.sbottle.service.ModeListener;
import com.samsung.android.app.sbottle.views.CirclePotView;
import com.samsung.android.app.sbottle.views.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint warning about the TypedArrays obtained in initViews, which are held for the
 * activity's lifetime and recycled only in onDestroy.
 */
@SuppressLint("Recycle")
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Registered in registerStateReceiver and unregistered in onDestroy, so both must run exactly
	 * once per instance.
	 */
	private MainStateReceiver mReceiver;
	/**
	 * Filled with four pages by initPager and null before that, which is why applyLightMode and
	 * updateFragmentsState check it.
	 */
	List<MainFragment> fragments;
	final int maxLevel = 10;
	private ImageView returnButton,lightFlagImage;
	private RelativeLayout contentLayout;
	private TextView titleText;
	ImageView textImage;
	ViewPager pager;
	private CirclePageIndicator pageIndicator;
	ToggleButton toggleButton;
	VerticalSeekBar verticalSeekBar;
	private ImageView sideImageLeft, sideImageRight;
	LinearLayout allLayout;

	/**
	 * Indexed by applyLightMode from the device mode: mode 5 uses entry 0, 4 uses 1, 2 uses 2 and
	 * 3 uses 3.
	 */
	private int[] lightFlagIcons = new int[] { R.drawable.zhuangtai1,
			R.drawable.zhuangtai2, R.drawable.zhuangtai3, R.drawable.zhuangtai4 };
	/**
	 * Preference key read by both initViews and initPager, so the restored page, its colours and
	 * its text image all come from the same index.
	 */
	final String pagerIndexKey = "com.samsung.android.app.sbottle.PAGER_INDEX_KEY";

	/**
	 * Six dots recoloured by applyColors; dot i takes entry i of the current page's colour array.
	 */
	CirclePotView[] potViews = new CirclePotView[6];

	SppService connection;

	private DrawerLayout drawerLayout;
	View bottomView;
	/**
	 * Nine drawer rows; entries 4 to 7 pair with menuToggles 0 to 3 in onClick.
	 */
	private RelativeLayout[] menuLayouts;
	private ToggleButton[] menuToggles;

	Dialog musicLightDialog;

	/**
	 * Kept in fields so each new fade can cancel the previous one before touching alpha again.
	 */
	private ObjectAnimator textAnimator, seekBarAnimator;

	private PopupWindow popupWindow;

	/**
	 * One colour array per pager page, indexed by page in applyColors.
	 */
	private TypedArray[] colorArrays = new TypedArray[4];

	/**
	 * One caption image per pager page, so page must be 0 to 3.
	 */
	private int[] textImages = new int[] {
			R.drawable.main_text1,
			R.drawable.main_text2,
			R.drawable.main_text3,
			R.drawable.main_text4
	};

	int lastMode = 0;
	int currentLevel = 0;
	/**
	 * True between onPause and onResume, mirrored into TApplication.setPaused.
	 */
	protected boolean paused;

	/**
	 * Only sizes the menu arrays; initDrawer fills them, and they must be filled before
	 * bindDrawerListeners or onClick use them.
	 */
	public MainActivity(){
		menuLayouts = new RelativeLayout[9];
		menuToggles = new ToggleButton[4];
	}

	/**
	 * The toggle reflects on or off from the level alone: level 0 unchecks it, while any other
	 * level, for example 3, checks it.
	 */
	void setSeekProgress(int level) {
		verticalSeekBar.setProgress(level);
		if(0==level) toggleButton.setChecked(false);
		else toggleButton.setChecked(true);
	}

	/**
	 * Resets the view to fully opaque, then fades it to invisible over 1 s after a 1 s wait.
	 * Cancelling the old animator first keeps two fades from fighting over alpha when pages change
	 * quickly.
	 */
	void showTextImage(View view, int page) {
		textImage.setImageResource(textImages[page]);

		view.setAlpha(1f);
		if (textAnimator != null)
			textAnimator.cancel();
		textAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f,0f);
		textAnimator.setDuration(1000);
		textAnimator.setStartDelay(1000);
		textAnimator.start();

	}

	/**
	 * Same pattern as showTextImage, but with a 500 ms fade after a 1 s wait. The bar is
	 * re-enabled first so it stays usable while it fades, and SeekBarAnimatorListener reacts to
	 * the animation's events.
	 */
	private void fadeSeekBar(View view, boolean visible) {
		if (seekBarAnimator != null)
			seekBarAnimator.cancel();
		verticalSeekBar.setEnabled(true);
		view.setAlpha(1f);
		seekBarAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f,0f);
		seekBarAnimator.setDuration(500);
		seekBarAnimator.setStartDelay(1000);
		seekBarAnimator.start();
		seekBarAnimator.addListener(new SeekBarAnimatorListener(this));
	}

	/**
	 * page must be 0 to 3. If entry i of that page's array holds no value, getColor returns the
	 * fallback 0xffffff instead.
	 */
	void applyColors(int page) {
		for (int i = 0; i < potViews.length; i++) {
			int color = colorArrays[page].getColor(i, 0xffffff);
			potViews[i].setColor(color);
		}
	}

	/**
	 * Time of the last call accepted by isIntervalElapsed; it starts at 0, so the first call
	 * always passes.
	 */
	long lastClickTime;

	/**
	 * Throttle. For example, with lastClickTime 1000 and interval 200, a call at 1150 gives 150
	 * and returns false without moving the stamp. A call at 1200 returns true and sets the stamp
	 * to 1200.
	 */
	private boolean isIntervalElapsed(int interval) {
		long duration = System.currentTimeMillis() - lastClickTime;
		if (duration >= interval) {
			lastClickTime = System.currentTimeMillis();
			return true;
		}

		return false;
	}

	// ++ current light mode
	final void applyLightMode(int lightMode) {
		Logger.logError("MainActivity", "currentLightMode=" + lightMode);
		// The flag is shown by default and each case that has no icon hides it again. The case
		// mapping is the inverse of sendModeForMenu, so the toggle the user pressed is the one
		// that ends up checked.
		lightFlagImage.setVisibility(View.VISIBLE);
		switch (lightMode) {
		case 3:
			lightFlagImage.setImageResource(lightFlagIcons[3]);
			checkMenuToggle(1);
			break;
		case 2:
			lightFlagImage.setImageResource(lightFlagIcons[2]);
			checkMenuToggle(2);
			Logger.logDebug("MainActivity", "isMusiclight=false");
			 break;
		case 4:
			lightFlagImage
			.setImageResource(lightFlagIcons[1]);
			checkMenuToggle(3);
			break;
		case 5:
			lightFlagImage.setImageResource(lightFlagIcons[0]);
			checkMenuToggle(0);

			break;
		// The guard covers focus or listener callbacks that arrive before initPager has built the
		// fragments.
		case 6://white mode
			 lightFlagImage.setVisibility(View.INVISIBLE);
			 uncheckMenuToggles();
			if(fragments!=null) 
				fragments.get(pager.getCurrentItem()).startDelayHideFromMain();
			 Logger.logError("MainActivity","currentLightMode  LIGHT_WHITE="+lightMode);
			break;
		default:
			lightFlagImage.setVisibility(View.INVISIBLE);
			// Mode 1 only clears the UI. Any other unknown mode also resets myColorLastColor and
			// zeroes lastPickerColor through updateFragmentsState(true).
			if(lightMode!=1){
				  TApplication.myColorLastColor=0;
				updateFragmentsState(true);
			}
			uncheckMenuToggles();
			Logger.logError("MainActivity","currentLightMode  default="+lightMode);
			break;
		}
	}

	/**
	 * Builds four MainFragments, handing them the values 1 to 4 under "Fragment_img_frag". It then
	 * attaches the adapter and indicator and jumps to the saved page. pager must already exist, so
	 * initViews has to run first.
	 */
	private void initPager() {
		fragments = new ArrayList<MainFragment>();
		for (int i = 1; i < 5; i++) {
			Bundle bundle = new Bundle();
			bundle.putInt("Fragment_img_frag", i);
			MainFragment fragment = new MainFragment();
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		FragmentManager fm = getSupportFragmentManager();
		MainPagerAdapter adapter = new MainPagerAdapter(this, fm, fragments);
		pager.setAdapter(adapter);
		pageIndicator.setViewPager(pager);

		int index = PrefsHelper.getInt(pagerIndexKey, 0);
		pager.setCurrentItem(index);
	}

	/**
	 * The mode is cut to one byte before wrapping in a command, for example 5 becomes 0x05 and 300
	 * would become 44.
	 */
	private void sendLightMode(int mode) {
		byte[] command = BtrCommands
				.setLightMode(new byte[] { (byte) (mode & 0xff) });
		connection.sendData(command);
		Logger.logError("MainActivity", "sendLightMode = " + mode);

	}

	/**
	 * Must run before initPager and bindListeners, which use connection, pager, pageIndicator and
	 * potViews looked up here.
	 */
	private void initViews() {
		connection = SppService.getInstance();
		returnButton = (ImageView) findViewById(R.id.title_return);
		lightFlagImage = (ImageView) findViewById(R.id.img_lightflag);
		titleText = (TextView) findViewById(R.id.textView1);
		textImage = (ImageView) findViewById(R.id.img_text);
		pager = (ViewPager) findViewById(R.id.pager);
		// A limit of 4 with four pages keeps every page alive, so the fragments list always refers
		// to pages with live views.
		pager.setOffscreenPageLimit(4);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.circlePageIndicator1);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton1);

		Logger.logError("MainActivity", "initView=CurrentLevel()="+DeviceState.getInstance().getCurrentLevel());

		potViews[0] = (CirclePotView) findViewById(R.id.circlePotView1);
		potViews[1] = (CirclePotView) findViewById(R.id.circlePotView2);
		potViews[2] = (CirclePotView) findViewById(R.id.circlePotView3);
		potViews[3] = (CirclePotView) findViewById(R.id.circlePotView4);
		potViews[4] = (CirclePotView) findViewById(R.id.circlePotView5);
		potViews[5] = (CirclePotView) findViewById(R.id.circlePotView6);

		colorArrays[0] = getResources().obtainTypedArray(R.array.main_1);
		colorArrays[1] = getResources().obtainTypedArray(R.array.main_2);
		colorArrays[2] = getResources().obtainTypedArray(R.array.main_3);
		colorArrays[3] = getResources().obtainTypedArray(R.array.main_4);

		// read last page index
		int index = PrefsHelper.getInt(pagerIndexKey, 0);
		// The stored index must be 0 to 3, since it indexes colorArrays and, through
		// showTextImage, textImages.
		applyColors(index);

		verticalSeekBar = (VerticalSeekBar) findViewById(R.id.verticalSeekBar1);
		sideImageLeft = (ImageView) findViewById(R.id.imageView2);
		sideImageRight = (ImageView) findViewById(R.id.imageView3);
		showTextImage(textImage, index);

	}

	/**
	 * Maps drawer toggle position to device mode: 0 to 5, 1 to 3, 2 to 2 and 3 to 4. Other
	 * positions send nothing. Position 2 also shows the music-light dialog until the
	 * SHOW_MUSIC_LIGHT preference is true.
	 */
	private void sendModeForMenu(int position) {
		switch (position) {
		case 0:
			sendLightMode(5);
			break;
		case 1:
			sendLightMode(3);
			break;
		case 2:

			sendLightMode(2);
			if (!PrefsHelper
					.getBoolean("com.samsung.android.app.sbottle.SHOW_MUSIC_LIGHT", false)) {
				showMusicLightDialog();
			}
			break;
		case 3:
			sendLightMode(4);
			break;
		}
	}

	/**
	 * Stops any pending fade and makes the bar fully visible and enabled again, so the bar stays
	 * shown while the level is being changed.
	 */
	final void resetSeekBar() {
		if (seekBarAnimator != null)
			seekBarAnimator.cancel();
		verticalSeekBar.setAlpha(1f);
		verticalSeekBar.setEnabled(true);
	}

	/**
	 * Radio-style selection: only the toggle at position stays checked, and setChecked is called
	 * only when the state actually changes. A position outside 0 to 3 unchecks them all.
	 */
	private void checkMenuToggle(int position) {
		for (int index = 0; index < menuToggles.length; index++) {
			if (index == position) {
				if (!menuToggles[index].isChecked()) {
					menuToggles[index].setChecked(true);
				}
			} else {
				if (menuToggles[index].isChecked()) {
					menuToggles[index].setChecked(false);
				}
			}
		}
	}

	/**
	 * Must run after initViews, because every view used here is looked up there.
	 */
	private void bindListeners() {
		returnButton.setOnClickListener(new MainButtonClickListener(this));

		for (int i = 0; i < potViews.length; i++) {
			potViews[i].setOnClickListener(new CirclePotClickListener(this));
		}

		sideImageLeft
				.setOnClickListener(new BrightnessUpClickListener(this));

		sideImageRight
				.setOnClickListener(new BrightnessDownClickListener(this));

		sideImageRight.setOnTouchListener(new PotTouchListener(this));
		sideImageLeft.setOnTouchListener(new PotTouchListener(this));
		returnButton.setOnTouchListener(new PotTouchListener(this));

		verticalSeekBar
				.setOnSeekBarChangeListener(new MainSeekBarListener(this));
		verticalSeekBar
				.setOnStopTouchListener(new SeekBarStopTouchListener(this));

		pageIndicator
				.setOnPageChangeListener(new MainPageChangeListener(this));

		toggleButton.setOnClickListener(new MainToggleClickListener(this));

		// All three are removed in onDestroy.
		DeviceEventDispatcher.getInstance().addListener(modeListener);
		DeviceEventDispatcher.getInstance().addListener(levelListener);
		DeviceEventDispatcher.getInstance().addListener(colorListener);

	}
	/**
	 * Only senders holding the named permission can deliver the Bluetooth state broadcast. The
	 * null handler makes onReceive run on the main thread.
	 */
	private void registerStateReceiver() {
		mReceiver = new MainStateReceiver(this);
		IntentFilter intent = new IntentFilter();

		intent.addAction("com.samsung.android.app.sbottle.action.SPPService_BLUETOOTH_STATECHANGE");

		this.registerReceiver(mReceiver, intent,
				"com.samsung.android.app.sbottle.LocalReceiver", null);
	}

	private void exitActivity() {
		finish();
	}




	/**
	 * Gives the drawer content two thirds of the screen width, computed with integer division
	 * first. For example, 1080 gives 360 * 2 = 720, and 1000 gives 333 * 2 = 666. The scrim is
	 * fully transparent and there is no shadow. width_ is only logged.
	 */
	private void initDrawer() {

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(null, Gravity.START);
		int width_ = ScreenMetrics.getScreenWidth() / 3 * 2;
		drawerLayout.setScrimColor(0x00000000);

		menuLayouts[0] = (RelativeLayout) findViewById(R.id.rel_1);
		menuLayouts[1] = (RelativeLayout) findViewById(R.id.rel_2);
		menuLayouts[2] = (RelativeLayout) findViewById(R.id.rel_3);
		menuLayouts[3] = (RelativeLayout) findViewById(R.id.rel_4);

		menuLayouts[4] = (RelativeLayout) findViewById(R.id.rel_5);
		menuLayouts[5] = (RelativeLayout) findViewById(R.id.rel_5_add);
		menuLayouts[6] = (RelativeLayout) findViewById(R.id.rel_6);
		menuLayouts[7] = (RelativeLayout) findViewById(R.id.rel_7);

		menuLayouts[8] = (RelativeLayout) findViewById(R.id.rel_8);

		menuToggles[0] = (ToggleButton) findViewById(R.id.toggleButton1_left);
		menuToggles[1] = (ToggleButton) findViewById(R.id.toggleButton1_left_add);
		menuToggles[2] = (ToggleButton) findViewById(R.id.toggleButton2);
		menuToggles[3] = (ToggleButton) findViewById(R.id.toggleButton3);

		allLayout = (LinearLayout) findViewById(R.id.lin_all);
		bottomView = findViewById(R.id.view_bottom);

		// Posting defers the size adjustment until after allLayout's first layout pass, when
		// measured sizes exist.
		allLayout.post(new MainSizeAdjustRunnable(this));

		contentLayout = (RelativeLayout) findViewById(R.id.rel_all);
		ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
		lp.width = ScreenMetrics.getScreenWidth() / 3 * 2;
		lp.height = ScreenMetrics.getScreenHeight();
		contentLayout.setLayoutParams(lp);

		Logger.logError("MainActivity", "width_-->" + width_);

	}

	/**
	 * All nine rows and the bottom view route to this activity's onClick, which tells them apart
	 * by view id.
	 */
	private void bindDrawerListeners() {
		for (int i = 0; i < menuLayouts.length; i++) {
			menuLayouts[i].setOnClickListener(this);
		}
		bottomView.setOnClickListener(this);
		drawerLayout.setOnKeyListener(new MainKeyListener(this));

		drawerLayout.addDrawerListener(new MainDrawerListener(this));

	}

	private void uncheckMenuToggles() {
		for (int i = 0; i < menuToggles.length; i++) {
			if (menuToggles[i].isChecked())
				menuToggles[i].setChecked(false);
		}
	}

	/**
	 * Kept as fields so onDestroy can remove the exact instances that bindListeners added.
	 */
	private ColorListener colorListener = new MainLightColorListener(this);

	private ModeListener modeListener = new MainLightModeListener(this);
	private LightLevelListener levelListener = new MainLightLevelListener(this);

	/**
	 * A new dialog is built only when none is showing, so repeated mode-2 presses don't stack
	 * dialogs. requestWindowFeature has to come before setContentView. The dim amount is changed
	 * after show, once the window attributes are in place.
	 */
	private void showMusicLightDialog() {

		if(musicLightDialog==null ||!musicLightDialog.isShowing() ){
			// musicLight view
			View view = getLayoutInflater().inflate(R.layout.pop_music_light, null);

			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.imageView2);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView11);
			RelativeLayout relativeLayout = (RelativeLayout) view
					.findViewById(R.id.rel_2);

			// TalkBack mode
			if (TApplication.getInstance().isAccessibilityEnabled()) {
				checkBox.setClickable(false);
				checkBox.setFocusable(false);
				relativeLayout.setOnClickListener(new PopupOptionClickListener(this, checkBox));

			}
			imageView.setOnClickListener(new MusicLightDialogListener(this, checkBox));

			musicLightDialog = new Dialog(this);

			musicLightDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			musicLightDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			musicLightDialog.setCanceledOnTouchOutside(false);
			musicLightDialog.setContentView(view);
			musicLightDialog.show();
			WindowManager.LayoutParams params=musicLightDialog.getWindow().getAttributes();
			params.dimAmount=0.0f;
			musicLightDialog.getWindow().setAttributes(params);
		}
	
	}




	/**
	 * Reads the seek bar's progress, not DeviceState, so it reflects what the UI last showed.
	 */
	public int getLevel() {
		return verticalSeekBar.getProgress();
	}

	/**
	 * Sends at most one brightness command per 200 ms window, but always updates the bar and
	 * toggle, so dragging stays smooth while the link is not flooded.
	 */
	public void setLightLevel(int progress, boolean statistics) {
		if (isIntervalElapsed(200)) {
			sendLightLevel(progress,false);
		}
		resetSeekBar();
		setSeekProgress(progress);
	}



	/**
	 * Passing true asks the pager's ancestors, such as the drawer, not to intercept the current
	 * gesture; false lets them intercept again.
	 */
	public void setPagerSwipeEnabled(boolean enabled) {
		if (enabled) {
			pager.requestDisallowInterceptTouchEvent(true);
		} else {
			pager.requestDisallowInterceptTouchEvent(false);

		}
	}

	/**
	 * Makes the bar fully visible, then starts the delayed fade.
	 */
	public void hideSeekBar() {
		verticalSeekBar.getVisibility();
		resetSeekBar();
		fadeSeekBar(verticalSeekBar, false);
	}



	/**
	 * When statistics is true, setLightLevel runs first and may itself send the same level if 200
	 * ms have passed, so one call can send the level twice. The level is then sent and recorded in
	 * DeviceState in every case.
	 */
	public void sendLightLevel(int level, boolean statistics) {
		if (statistics) 
			setLightLevel(level, true);
		byte[] command = BtrCommands.setLightBrightness(new byte[] { (byte) (level & 0xff) });
		connection.sendData(command);
		DeviceState.getInstance().setCurrentLevel(level,true);
		Logger.logError("MainActivity","sendLightLevelCmd :"+level);
	}




	/**
	 * Does nothing before initPager. With animate true it also clears lastPickerColor, then passes
	 * true to every fragment's hidePicker.
	 */
	public void updateFragmentsState(boolean animate) {
		if (fragments != null) {
			if (animate) {
				// A zero lastPickerColor stops onDestroy from saving a picker page to restore.
				TApplication.lastPickerColor = 0;
			}
			setFragmentsVisible(true);
		}
	}

	public void openDrawer() {
		drawerLayout.openDrawer(Gravity.START);
	}

	/**
	 * Requires fragments to be built; callers other than updateFragmentsState must check that
	 * themselves.
	 */
	public void setFragmentsVisible(boolean visible) {
		for (int i = 0; i < fragments.size(); i++)
			fragments.get(i).hidePicker(visible);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawers();
		Logger.logError("MainActivity","--------------------------》close()");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_1:
		case R.id.view_bottom:
			closeDrawer();
			break;
		case R.id.rel_2:
			startActivity(new Intent(this, ColorActivity.class));
			break;
		case R.id.rel_3:
			startActivity(new Intent(this, AlarmActivity.class));
			break;
		case R.id.rel_4:
			Intent m_intent = new Intent(MainActivity.this,ConnectActivity.class);
			m_intent.putExtra("com.samsung.android.app.sbottle.FROM_MAINACTIVITY", 1000);// from mainactivity
			startActivity(m_intent);
			break;
		case R.id.rel_5:
		case R.id.rel_5_add:
		case R.id.rel_6:
		case R.id.rel_7:
			// Finds the toggle whose row was clicked (menuLayouts[4 + i]). A checked toggle is
			// unchecked and mode 1 is sent. Otherwise it becomes the only checked toggle and its
			// mode is sent; for example, rel_6 gives i = 2 and mode 2. If the current page shows a
			// picker, the picker state is then reset.
			for (int i = 0; i < menuToggles.length; i++) {
				if (v.getId() == menuLayouts[4 + i].getId()) {
					if (menuToggles[i].isChecked()) {
						menuToggles[i].setChecked(false);
						sendLightMode(1);
					} else {
						menuToggles[i].setChecked(true);
						checkMenuToggle(i);
						sendModeForMenu(i);
						if(fragments.get(pager.getCurrentItem()).isPickerVisible()){
							updateFragmentsState(true);
						}
					}
					break;
				}

			}
			// After any mode row, asks the device for its current mode so the reply can bring the
			// UI back in line.
			SppService.getInstance().sendData(BtrCommands.getLightMode());
			break;
		case R.id.rel_8:
			startActivity(new Intent(MainActivity.this, SettingActivity.class));
			break;
		}
		Logger.logDebug("MainActivity", "press menu button");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen must be set before setContentView. When the SPP state is not 2,
		// ConnectActivity is started, but this screen is still built behind it. The init calls
		// depend on their order.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (SppService.getInstance().getState() != 2) {
			startActivity(new Intent(this, ConnectActivity.class));
		}

		setContentView(R.layout.activity_main);
		initViews();
		initDrawer();
		initPager();
		bindListeners();
		bindDrawerListeners();
		registerStateReceiver();

		TApplication.getInstance().registerActivity(getClass().getName(), this);
		Logger.logDebug("MainActivity",
				"onCreate()=" + ScreenMetrics.getScreenWidth());
	}

	@Override
	protected void onDestroy() {

		// In mode 1, saves the index of the first fragment whose picker is visible while connected
		// (state 2) with a nonzero picker colour, otherwise -1. onWindowFocusChanged consumes it.
		if(DeviceState.getInstance().getCurrentMode()== 1){
			Logger.logError("MainActivity","getImagFlagVisbilliy===   : SPPService.getInstance().getCurrentState()"+SppService.getInstance().getState());


			// A match with state 2 breaks out of the loop, so only the first qualifying index
			// survives. Every non-matching page resets the value to -1.
			for(int i=0;i<fragments.size();i++){
				if(fragments.get(i).isPickerVisible() &&TApplication.lastPickerColor !=0){
					if( SppService.getInstance().getState()== 2){
						TApplication.lastPickerPage=i;
						Logger.logError("MainActivity", "_-->"+TApplication.lastPickerPage);
						break;
					}
					else 
						TApplication.lastPickerPage=-1;
				}
				else 
					TApplication.lastPickerPage=-1;
			}


		}

		// recycle TypedArray
		for (int i = 0; i < colorArrays.length; i++) {
			// After recycling, colorArrays must not be read again, so nothing may call applyColors
			// after this point.
			if (colorArrays[i] != null) {
				colorArrays[i].recycle();
			}
		}

		// Removing the listeners stops the dispatcher from calling into this destroyed activity.
		DeviceEventDispatcher.getInstance().removeListener(modeListener);
		DeviceEventDispatcher.getInstance().removeListener(levelListener);
		DeviceEventDispatcher.getInstance().removeListener(colorListener);
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (null != musicLightDialog && musicLightDialog.isShowing()) {
			musicLightDialog.dismiss();
		}
		// Pairs with registerStateReceiver; it would throw if the receiver had never been
		// registered.
		this.unregisterReceiver(mReceiver);

		TApplication.getInstance().removeActivity(getClass().getName());
		Logger.logDebug("MainActivity", "onDestroy()_-->");

		super.onDestroy();
	}

	/**
	 * Without the super call, the fragment manager's state isn't saved, so a recreated activity
	 * starts from the fresh fragments built by initPager.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Skips the default state saving.
	}

	/**
	 * Back finishes the activity directly and consumes the event, so the drawer is not closed by
	 * Back here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.logError("MainActivity","onKeyDown====================="+keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any visible picker resets myColorLastColor when the activity pauses.
		for(int i=0;i<fragments.size();i++){
			if(fragments.get(i).isPickerVisible()){
				TApplication.myColorLastColor=0;	 
				break;
			}
		}
		// Set after the picker check so TApplication sees the paused flag only once the colour
		// reset is done.
		paused=true;
		TApplication.setPaused(true);
		Logger.logError("MainActivity", "onPause");
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	/**
	 * Every transition request, from any caller, is replaced with no animation.
	 */
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(0, 0);
	}

	/**
	 * State 0 finishes the activity, but the title is still updated below. A custom name saved in
	 * preferences under the device address wins over the reported name, and an empty device name
	 * gives an empty title.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		paused=false;
		TApplication.setPaused(false);
		if (0 == SppService.getInstance().getState()) {
			exitActivity();
		}
		if (connection.getDeviceName().equals("")) {
			titleText.setText("");
		} else {
			String name = PrefsHelper.getString(connection.getDevice()
					.getAddress(), "");
			if (name.length() > 0) {
				titleText.setText(name);
			} else {
				titleText.setText(connection.getDeviceName());
			}
		}

		Logger.logError("MainActivity","onResume()=="+SppService.getInstance().getState() );

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.logDebug("MainActivity", "onStop_-->");
	}

	/**
	 * On gaining focus, restores the picker page saved in onDestroy once, then clears it to -1.
	 * Each page gets lin_rag's measured height as its bottom margin, which is measured by the time
	 * focus arrives. The mode and level from DeviceState are then shown again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (TApplication.lastPickerPage != -1) {
				fragments.get(TApplication.lastPickerPage).animatePickerTo(TApplication.lastPickerColor,TApplication.lastPickerPosition);
				Logger.logError("MainActivity", "onWindowFocusChanged=="+ TApplication.lastPickerPage);
				TApplication.lastPickerPage = -1;
			}
			for(int i=0;i<fragments.size();i++){
				fragments.get(i).setBottomMargin(findViewById(R.id.lin_rag).getMeasuredHeight());
			}
			applyLightMode(DeviceState.getInstance().getCurrentMode());
			setSeekProgress(DeviceState.getInstance().getCurrentLevel());
			Logger.logError("MainActivity", "height="+ findViewById(R.id.lin_rag).getMeasuredHeight()+"level="+DeviceState.getInstance().getCurrentLevel());

		}
	}

	/**
	 * Created on the main thread, so work posted to it, such as delayedTask, runs on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable delayedTask = new MainLightModeRunnable(this);

}
