/*
 * Runs a light-colour screen: the user picks a colour from a bitmap of the main layout's
 * background, sets brightness with a seek bar, and fills up to ten saved colour slots kept in
 * preferences. Colour and brightness commands go to the device through the SppService singleton.
 * onCreate builds the slot keys, binds the views and loads the slots, then registers the touch,
 * click and seek listeners and three dispatcher listeners before querying the device. onDestroy
 * unregisters those listeners and stores the seek-bar progress. A picker bubble is placed with
 * showBubbleAt and faded by an ObjectAnimator, and isBubbleShown decides whether the add-slot
 * buttons are active; the last colour and position are shared with other screens through
 * TApplication statics.
 */
package com.samsung.android.app.sbottle;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.service.ColorListener;
import com.samsung.android.app.sbottle.service.DeviceEventDispatcher;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.service.LightLevelListener;
import com.samsung.android.app.sbottle.service.ModeListener;
import com.samsung.android.app.sbottle.util.BitmapUtil;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;
import com.samsung.android.app.sbottle.util.ScreenMetrics;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.views.CircleAddView;
import com.samsung.android.app.sbottle.views.CirclePotView;

public class ColorActivity extends BaseActivity {
    private ImageView bubbleBorder;
    private ImageView bubbleBorder2;
    private ImageView bubbleChange;
    private ImageView bubbleChange2;
    private ImageView bubbleFlag;
    Bitmap bitmap;
    int bitmapHeight;
    RelativeLayout bubbleLayout;
    /**
     * Sentinel passed as the default to PrefsHelper.getInt, so a slot with no saved colour key
     * reads back as this value in initViews.
     */
    final int emptyColor = -11111111;
    int flagHalfHeight;
    /**
     * Replaced by setLightColor, but only when the colour command is actually sent.
     */
    int defaultColor = Color.parseColor("#8799e6");
    private TextView colorLabel;

    Dialog deleteDialog;

    int halfWidth;
    /**
     * These three listener instances are added in initListeners and removed in onDestroy; removal
     * needs these same objects, so they must not be recreated in between.
     */
    private ColorListener colorListener = new ColorModeStateListener(this);
    private ModeListener modeListener = new LightModeCallback(this);
    private LightLevelListener levelListener = new ColorLevelCallback(this);
    private Handler handler = new Handler();
    Dialog noticeDialog;
    /**
     * Null until a fade is first started; while it is started, including its start delay,
     * isBubbleShown reports the bubble as hidden.
     */
    private ObjectAnimator hideAnimator;

    private Runnable hideTask = new QueryColorModeRunnable(this);

    /**
     * circleAdds and circlePots are parallel by slot index 0..9; after initViews exactly one of
     * the two views for each slot is visible.
     */
    CircleAddView[] circleAdds = new CircleAddView[10];

    CirclePotView[] circlePots = new CirclePotView[10];
    SppService commandSender;
    int screenWidth;
    int lastY = 0;
    private RelativeLayout mainLayout;
    /**
     * Starts as the picker height dimension and is replaced by half the bubble layout's measured
     * height once the window gains focus; showBubbleAt subtracts it from the y coordinate.
     */
    int pickerHeight;
    /**
     * Last bubble anchor point, truncated to int by showBubbleAt and returned as floats by
     * getPosition.
     */
    int posX;
    int posY;
    int selectedColor;
    SeekBar seekBar;
    /**
     * Filled by initKeys; index i holds the preference names for slot i's colour, brightness and
     * position.
     */
    String[] colorKeys = new String[10];
    String[] brightnessKeys = new String[10];
    String[] positionKeys = new String[10];
    int downX = 0;
    long lastClickTime;
    int downY = 0;
    int lastX = 0;
    boolean pressed = false;

    /**
     * Maps progress 0..max linearly and adds 0.1, so it gives 0.1 at zero and 1.1 at max; if max
     * were 100, progress 50 gives 0.5 + 0.1 = 0.6.
     */
    float progressToAlpha(int progress) {
        //get alpha from seekbar's progress
        return (float) (1.0 * progress / seekBar.getMax() + 0.1);
    }

    /**
     * Expects "x,y" and splits the string twice; input without a comma throws
     * ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException, so
     * "12.5,40.0" gives {12.5, 40.0}.
     */
    float [] parseOffset(String str){
        float [] offset = new float [2];
        offset[0] = Float.valueOf(str.split(",")[0]);
        offset[1] = Float.valueOf(str.split(",")[1]);
        return offset;
    }

    /**
     * Builds the "x,y" form that parseOffset reads back, using Float's string form, so {12, 40}
     * becomes "12.0,40.0".
     */
    String formatOffset(float[] offset){
        return new StringBuilder().append(offset[0]).append(",").append(offset[1]).toString();
    }

    /**
     * Only the low byte of the level is sent, so 300 goes out as 44; commandSender is set in
     * initViews, so this must not run before it.
     */
    private void sendLightLevel(int level) {
        byte[] data = BtrCommands.setLightBrightness(new byte[]{(byte) (level & 0xFF)});
        commandSender.sendData(data);
        Logger.logError("ColorActivity", "sendLightLevelCmd=" + level);
    }

    /**
     * Sends the level and shows it as the alpha of the bubble's colour.
     */
    final void showBubble(int level) {
        sendLightLevel(level);
        // Uses the same progress-to-alpha mapping as the saved slot dots, so the bubble's shade
        // matches a slot saved at that level.
        this.bubbleChange.setAlpha(progressToAlpha(level));
    }

    /**
     * The command bytes are always built, but they are sent only when the mode is not 2 or music
     * is playing. Only on send are the label colour and defaultColor updated and
     * TApplication.lastPickerColor cleared.
     */
    final void setLightColor(int color) {
        byte[] r = BtrCommands.setLightColor(colorToBytes(color));

        if (DeviceState.getInstance().getCurrentMode() != 2 || TApplication.getInstance().isMusicPlaying()) {
            SppService.getInstance().sendData(r);
            colorLabel.setTextColor(color);
            defaultColor = color;
            TApplication.lastPickerColor = 0;
            Logger.logError("ColorActivity", "sendLightColorCmd=" + color);
        }
    }

    /**
     * Keeps red, green and blue and drops alpha; Color.rgb(255, 128, 0) becomes the signed bytes
     * {-1, -128, 0}, which carry 0xFF, 0x80, 0x00.
     */
    private byte[] colorToBytes(int color) {
        byte[] result = new byte[3];
        result[0] = (byte) Color.red(color);
        result[1] = (byte) Color.green(color);
        result[2] = (byte) Color.blue(color);
        return result;
    }

    /**
     * These strings are the stored preference names, so changing them would leave previously saved
     * slots unreadable; this must run before initViews, which reads them.
     */
    private void initKeys() {
        for (int i = 0; i < colorKeys.length; i++) {
            colorKeys[i] = "SamSung.ColorKeys" + i;
            brightnessKeys[i] = "SamSung.BringhtKeys" + i;
            positionKeys[i] = "SamSung.PositionKeys" + i;
        }
    }

    /**
     * Debounce: returns true and records the time only when at least interval ms have passed. With
     * lastClickTime 1000, now 1200 and interval 500 it returns false and leaves the time
     * unchanged, so the window counts from the last accepted click; the first call passes because
     * lastClickTime starts at 0.
     */
    final boolean checkClickInterval(int interval) {
        if (System.currentTimeMillis() - this.lastClickTime < interval) {
            return false;
        }
        this.lastClickTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Needs setContentView to have run already. It sizes the main layout to the screen width and
     * the computed height, then draws its background into a bitmap of exactly that size, so bitmap
     * pixels line up with layout coordinates.
     */
    private void initViews() {
        this.commandSender = SppService.getInstance();
        this.mainLayout = (RelativeLayout) findViewById(R.id.rel_main);
        this.bubbleLayout = (RelativeLayout) findViewById(R.id.rel_paopaotest);
        this.bubbleBorder = (ImageView) findViewById(R.id.img_paopaoborder);
        this.bubbleChange = (ImageView) findViewById(R.id.img_paopaochange);
        this.bubbleFlag = (ImageView) findViewById(R.id.paopao_flag);
        this.bubbleBorder2 = (ImageView) findViewById(R.id.img_paopaoborder2);
        this.bubbleChange2 = (ImageView) findViewById(R.id.img_paopaochange2);
        ViewGroup.LayoutParams params = this.mainLayout.getLayoutParams();
        params.width = ScreenMetrics.getScreenWidth();
        params.height = computeBitmapHeight();
        this.mainLayout.setLayoutParams(params);
        this.bitmap = BitmapUtil.drawableToBitmap(this.mainLayout.getBackground(), ScreenMetrics.getScreenWidth(), computeBitmapHeight());
        this.screenWidth = ScreenMetrics.getScreenWidth();
        this.bitmapHeight = computeBitmapHeight();

        Logger.logError("ColorActivity", "DisplayUtil===" + this.screenWidth + "   : bmp_height  :" + this.bitmapHeight);
        Logger.logError("ColorActivity", "DisplayUtil.getMetricsWidth()===" + ScreenMetrics.getScreenWidth() + "   : getAutoScreenHeight()  :" + computeBitmapHeight());
        // Provisional bubble offsets from dimensions; onWindowFocusChanged overwrites both with
        // the measured bubble size.
        this.pickerHeight = getResources().getDimensionPixelOffset(R.dimen.main_color_picker_height);
        this.halfWidth = getResources().getDimensionPixelOffset(R.dimen.main_color_picker_width) / 2;
        this.seekBar = (SeekBar) findViewById(R.id.seekBar1);
        //load seekbar's progress
        this.seekBar.setProgress(DeviceState.getInstance().getCurrentLevel());
        this.colorLabel = (TextView) findViewById(R.id.textView1);
        this.circlePots[0] = (CirclePotView) findViewById(R.id.circlePotView1);
        this.circlePots[1] = (CirclePotView) findViewById(R.id.circlePotView2);
        this.circlePots[2] = (CirclePotView) findViewById(R.id.circlePotView3);
        this.circlePots[3] = (CirclePotView) findViewById(R.id.circlePotView4);
        this.circlePots[4] = (CirclePotView) findViewById(R.id.circlePotView5);
        this.circlePots[5] = (CirclePotView) findViewById(R.id.circlePotView6);
        this.circlePots[6] = (CirclePotView) findViewById(R.id.circlePotView7);
        this.circlePots[7] = (CirclePotView) findViewById(R.id.circlePotView8);
        this.circlePots[8] = (CirclePotView) findViewById(R.id.circlePotView9);
        this.circlePots[9] = (CirclePotView) findViewById(R.id.circlePotView10);
        this.circleAdds[0] = (CircleAddView) findViewById(R.id.circleAddView1);
        this.circleAdds[1] = (CircleAddView) findViewById(R.id.circleAddView2);
        this.circleAdds[2] = (CircleAddView) findViewById(R.id.circleAddView3);
        this.circleAdds[3] = (CircleAddView) findViewById(R.id.circleAddView4);
        this.circleAdds[4] = (CircleAddView) findViewById(R.id.circleAddView5);
        this.circleAdds[5] = (CircleAddView) findViewById(R.id.circleAddView6);
        this.circleAdds[6] = (CircleAddView) findViewById(R.id.circleAddView7);
        this.circleAdds[7] = (CircleAddView) findViewById(R.id.circleAddView8);
        this.circleAdds[8] = (CircleAddView) findViewById(R.id.circleAddView9);
        this.circleAdds[9] = (CircleAddView) findViewById(R.id.circleAddView10);
        // emptyColor marks an unused slot, so a saved color whose int value equals it also reads
        // as empty.
        for (int i = 0; i < this.colorKeys.length; i++) {
            int color = PrefsHelper.getInt(this.colorKeys[i], this.emptyColor);
            if (color == this.emptyColor) {
                this.circlePots[i].setVisibility(View.GONE);
                this.circleAdds[i].setVisibility(View.VISIBLE);
                // An empty slot's add button is made active only when the bubble is not fully
                // shown and the mode is not 6; otherwise it keeps its existing state.
                if (!isBubbleShown() && DeviceState.getInstance().getCurrentMode() != 6) {
                    this.circleAdds[i].setActive();
                }
            } else {
                this.circleAdds[i].setVisibility(View.GONE);
                this.circlePots[i].setVisibility(View.VISIBLE);
                this.circlePots[i].setColor(PrefsHelper.getInt(this.colorKeys[i], this.emptyColor));
                // A slot with a colour but no saved brightness is drawn as if saved at progress
                // 100.
                this.circlePots[i].setAlpha(progressToAlpha(PrefsHelper.getInt(this.brightnessKeys[i], 100)));
            }
        }
    }

    /**
     * Does nothing while a delete dialog is already on screen, so repeated long presses cannot
     * stack dialogs; the confirm listener receives the slot position.
     */
    final void showDeleteDialog(int position) {
        if (this.deleteDialog == null || !this.deleteDialog.isShowing()) {
            View inView = getLayoutInflater().inflate(R.layout.pop_color_delect, new LinearLayout(this));
            Button okButton = (Button) inView.findViewById(R.id.button1);
            Button cancelButton = (Button) inView.findViewById(R.id.button2);
            inView.setOnKeyListener(new KeyBackListener(this));
            cancelButton.setOnClickListener(new DismissClickListener(this));
            okButton.setOnClickListener(new ColorSelectListener(this, position));
            this.deleteDialog = new Dialog(this);
            // The dim amount is cleared on the shown window so the screen behind stays undimmed.
            this.deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.deleteDialog.setCanceledOnTouchOutside(false);
            this.deleteDialog.setContentView(inView);
            this.deleteDialog.show();
            WindowManager.LayoutParams params = this.deleteDialog.getWindow().getAttributes();
            params.dimAmount = 0.0f;
            this.deleteDialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Picks the main area height from the width-to-height ratio, multiplying before dividing to
     * keep integer precision. A 1080x1920 screen has a ratio of 0.5625, at most 0.59, so it gets
     * 1080*584/720 = 876; a 1200x1600 screen has a ratio of 0.75, above 0.67, so it gets
     * 1200*450/720 = 750.
     */
    private int computeBitmapHeight() {
        float screen_p = (float) ((double) ScreenMetrics.getScreenWidth() / ScreenMetrics.getScreenHeight());
        if (screen_p > 0.67d) {
            return (ScreenMetrics.getScreenWidth() * 450) / 720;
        }
        return screen_p > 0.59d ? (ScreenMetrics.getScreenWidth() * 532) / 720 : (ScreenMetrics.getScreenWidth() * 584) / 720;
    }

    /**
     * Only tints the bubble and records the selection; nothing is sent to the device here, since
     * that is setLightColor's job.
     */
    final void setFlagColor(int color) {
        this.selectedColor = color;
        this.bubbleChange.setColorFilter(color);
        TApplication.lastPickerColor = 0;
        Logger.logError("ColorActivity", "setCirclePotColor= A=" + Color.alpha(color) + " R=" + Color.red(color) + " G=" + Color.green(color) + " B=" + Color.blue(color));
    }

    /**
     * Needs initViews first, because it uses the slot views and the seek bar; each slot view gets
     * its own listener instance.
     */
    private void initListeners() {
        this.mainLayout.setOnTouchListener(new ColorTouchListener(this));
        for (int i = 0; i < this.circlePots.length; i++) {
            this.circlePots[i].setOnClickListener(new ColorItemClickListener(this));
        }
        for (int i = 0; i < this.circlePots.length; i++) {
            this.circlePots[i].setOnLongClickListener(new ColorItemLongClickListener(this));
        }
        for (int i = 0; i < this.circleAdds.length; i++) {
            this.circleAdds[i].setOnClickListener(new ColorItemSaveListener(this));
        }
        this.seekBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this));
        DeviceEventDispatcher.getInstance().addListener(this.levelListener);
        DeviceEventDispatcher.getInstance().addListener(this.modeListener);
        DeviceEventDispatcher.getInstance().addListener(this.colorListener);
    }

    /**
     * Stores the values that onWindowFocusChanged reads back to restore the bubble; getPosition
     * returns a fresh array, so the stored position does not change with later moves.
     */
    final void saveLastColor() {
        TApplication.myColorLastColor = getSelectedColor();
        TApplication.myColorLastPosition = getPosition();
    }

    /**
     * Queries brightness, then mode; onCreate calls it after initListeners, so the dispatcher
     * listeners are already registered when these go out.
     */
    private void sendInitCommands() {
        this.commandSender.sendData(BtrCommands.getLightBrightness());
        this.commandSender.sendData(BtrCommands.getLightMode());
    }

    /**
     * Shown only if no notice dialog is already showing. With accessibility on, the checkbox is
     * made non-clickable and non-focusable and the surrounding row gets a click listener that
     * receives the checkbox instead.
     */
    final void showNoticeDialog() {
        if (this.noticeDialog == null || !this.noticeDialog.isShowing()) {
            View inView = getLayoutInflater().inflate(R.layout.pop_color_notice, null);
            CheckBox checkBox = (CheckBox) inView.findViewById(R.id.imageView2);
            ImageView okButton = (ImageView) inView.findViewById(R.id.imageView11);
            RelativeLayout rl_notice = (RelativeLayout) inView.findViewById(R.id.rel_2);
            if (TApplication.getInstance().isAccessibilityEnabled()) {
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
                rl_notice.setOnClickListener(new NoticeLayoutClickListener(this, checkBox));
            }
            okButton.setOnClickListener(new ZeroNoticeListener(this, checkBox));
            this.noticeDialog = new Dialog(this);
            this.noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.noticeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.noticeDialog.setCanceledOnTouchOutside(false);
            this.noticeDialog.setContentView(inView);
            this.noticeDialog.show();
            WindowManager.LayoutParams params = this.noticeDialog.getWindow().getAttributes();
            params.dimAmount = 0.0f;
            this.noticeDialog.getWindow().setAttributes(params);
        }
    }


    /**
     * Exact complement of resetAddColorButton. Buttons become active unless the bubble is fully
     * shown, progress is nonzero and the mode is 1.
     */
    final void setAddColorButtonDim() {
        if (!isBubbleShown() || this.seekBar.getProgress() == 0 || DeviceState.getInstance().getCurrentMode() != 1) {
            for (int i = 0; i < this.colorKeys.length; i++) {
                this.circleAdds[i].setActive();
            }
        }
        Logger.logError("ColorActivityTT", "setAddColorButtonDim()=" + DeviceState.getInstance().getCurrentMode());
    }

    /**
     * Sets every add button inactive only when the bubble is fully shown, progress is nonzero and
     * the mode is 1; in every other case it leaves them unchanged.
     */
    final void resetAddColorButton() {
        Logger.logError("ColorActivity", "resetAddColorButton==" + (!isBubbleShown()) + "  getCurrentMode() = " + DeviceState.getInstance().getCurrentMode());
        if (!isBubbleShown() || this.seekBar.getProgress() == 0 || DeviceState.getInstance().getCurrentMode() != 1) {
            return;
        }
        for (int i = 0; i < this.colorKeys.length; i++) {
            this.circleAdds[i].setInactive();
        }
        Logger.logError("ColorActivityTT", "resetAddColorButton()=" + DeviceState.getInstance().getCurrentMode());
    }

    final int getSelectedColor() {
        return this.selectedColor;
    }

    /**
     * Returns a new array on each call, widening the stored ints to float.
     */
    final float[] getPosition() {
        return new float[]{this.posX, this.posY};
    }


    /**
     * Offsets the layout by halfWidth to the left and pickerHeight upward. With halfWidth 60 and
     * pickerHeight 80, a point at (300, 500) puts the layout at (240, 420). Alpha is reset to 1
     * but a running hideAnimator is not cancelled, so isBubbleShown stays false until it ends or
     * is cancelled.
     */
    public void showBubbleAt(float[] xy) {
        this.bubbleLayout.setX(xy[0] - this.halfWidth);
        this.bubbleLayout.setY(xy[1] - this.pickerHeight);
        this.bubbleLayout.setVisibility(View.VISIBLE);
        this.bubbleLayout.setAlpha(1.0f);
        this.posX = (int) xy[0];
        this.posY = (int) xy[1];
    }

    /**
     * Returns false before initViews. Otherwise it needs all three: VISIBLE, alpha exactly 1, and
     * no started animator; a fade still in its start delay already counts as hidden.
     */
    public boolean isBubbleShown() {
        if (this.bubbleLayout == null) {
            return false;
        }
        Logger.logDebug("ColorActivity", "(rel_colorFlag_Text.getVisibility()==" + this.bubbleLayout.getVisibility());
        if (this.bubbleLayout.getVisibility() == View.VISIBLE && this.bubbleLayout.getAlpha() == 1.0f && (this.hideAnimator == null || !this.hideAnimator.isStarted())) {
            return true;
        }
        return false;
    }

    /**
     * Cancelling leaves alpha wherever the fade had reached, so a bubble stopped mid-fade still
     * reads as not shown until showBubbleAt resets it.
     */
    public void cancelHideSeekbar() {
        if (this.hideAnimator != null) {
            this.hideAnimator.cancel();
        }
        Logger.logError("ColorActivityTT", "cancelDelayHideSeekbar=" + DeviceState.getInstance().getCurrentMode());
    }

    /**
     * After a 1 s delay the bubble fades over 500 ms. It stays VISIBLE at alpha 0, which
     * isBubbleShown reports as not shown.
     */
    public void startHideSeekbar() {
        this.hideAnimator = ObjectAnimator.ofFloat(this.bubbleLayout, "alpha", new float[]{1.0f, 0.0f});
        this.hideAnimator.setDuration(500);
        this.hideAnimator.setStartDelay(1000);
        this.hideAnimator.start();
        Logger.logError("ColorActivityTT", "startDelayHideSeekbar=" + DeviceState.getInstance().getCurrentMode());
    }

    public void startHideSeekbarFromMain() {
        // Starts a fade only when none is running and the bubble is fully opaque, so repeated
        // calls do not restart a fade already under way.
        if ((this.hideAnimator == null || !this.hideAnimator.isStarted()) && this.bubbleLayout.getAlpha() == 1.0f) {
            this.bubbleLayout.setAlpha(1.0f);
            this.hideAnimator = ObjectAnimator.ofFloat(this.bubbleLayout, "alpha", new float[]{1.0f, 0.0f});
            this.hideAnimator.setDuration(500);
            this.hideAnimator.setStartDelay(1000);
            this.hideAnimator.start();
            Logger.logError("ColorActivityTT", "startFromMainDelayHideSeekbar=" + DeviceState.getInstance().getCurrentMode());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        initKeys();
        initViews();
        setupTitleBar(this, getResources().getString(R.string.my_color));
        initListeners();
        sendInitCommands();
        Logger.logDebug("ColorActivity", "onCreate->TApplication.myColorLastSelectColor=" + TApplication.myColorLastColor);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same instances that initListeners added, then saves the current progress
        // into DeviceState.
        DeviceEventDispatcher.getInstance().removeListener(this.levelListener);
        DeviceEventDispatcher.getInstance().removeListener(this.modeListener);
        DeviceEventDispatcher.getInstance().removeListener(this.colorListener);
        DeviceState.getInstance().setCurrentLevel(this.seekBar.getProgress(), false);
        Logger.logError("ColorActivity", "onDestroy");
        // Outside mode 1 the saved colour is cleared, so a later onWindowFocusChanged will not
        // restore the bubble.
        if (DeviceState.getInstance().getCurrentMode() != 1) {
            TApplication.myColorLastColor = 0;
        }
        // Open dialogs are dismissed before the activity goes away, so their windows do not
        // outlive it.
        if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
        }
        if (this.noticeDialog != null && this.noticeDialog.isShowing()) {
            this.noticeDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logError("ColorActivity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo("ColorActivity", "onResume");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.halfWidth = this.bubbleLayout.getWidth() / 2;
            this.pickerHeight = this.bubbleLayout.getHeight() / 2;
            this.flagHalfHeight = this.bubbleFlag.getHeight() / 2;
            if (DeviceState.getInstance().getCurrentMode() == 6) {
                Logger.logError("ColorActivity", "onWindowFocusChange==");
            } else if (!(TApplication.myColorLastColor == 0 || DeviceState.getInstance().getCurrentMode() != 1)) {
                setFlagColor(TApplication.myColorLastColor);
                showBubbleAt(TApplication.myColorLastPosition);
                this.colorLabel.setTextColor(TApplication.myColorLastColor);

                Logger.logError("ColorActivity", "onWindowFocusChange==TApplication.myColorLastSelectColor != 0");
            }
            // Outside mode 1, setAddColorButtonDim always activates every add button, because its
            // own mode check is then true; in mode 1, resetAddColorButton deactivates them only if
            // the bubble is shown and progress is nonzero.
            if (DeviceState.getInstance().getCurrentMode() != 1) {
                setAddColorButtonDim();
            } else {
                resetAddColorButton();
            }
        }
    }
}
