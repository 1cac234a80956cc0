/*
 * Displays one of four background images, draws it into a screen-sized bitmap, and lets the user
 * pick light colors from its pixels with a marker view whose bottom-center sits on the chosen
 * point. The touch listener, the long-press runnable and the position helpers in this package read
 * and write the fragment's package-private fields directly, so the anchor, the offsets and the
 * drag flags are shared state. Picked colors go to the device as three RGB bytes through the
 * Bluetooth service, throttled during drags. moveToColor works the other way, searching the bitmap
 * for a color and moving the marker there. A delayed alpha animation fades the marker out, whereas
 * in mode 1 most paths cancel the fade and keep it shown.
 */
package com.samsung.android.app.sbottle.c;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.app.sbottle.MainActivity;
import com.samsung.android.app.sbottle.R;
import com.samsung.android.app.sbottle.TApplication;
import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.BitmapUtil;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.ScreenMetrics;

public class MainFragment extends Fragment {
    /**
     * Background drawn at screen size; touch coordinates index it directly, so callers keep x in
     * [0, mapWidth) and y in [0, mapHeight) before calling getPixel.
     */
    Bitmap colorMap;
    View rootView;
    RelativeLayout colorFlagView;
    private ImageView colorChangeImage;
    /**
     * Cached bitmap size, set in onCreateView and used as the right and bottom bounds for touches.
     */
    int mapWidth;
    int mapHeight;
    /**
     * Pixels kept free at the bottom of the map: drags and taps stop at mapHeight - bottomMargin.
     * setBottomMargin lets the host change it.
     */
    int bottomMargin;
    /**
     * Upper bound for touches, equal to the status bar height; presses above it are ignored or
     * clamped down to it.
     */
    int topLimit;
    /**
     * Light level at the start of a vertical swipe, read from the activity; the swipe distance is
     * added to it or taken from it.
     */
    int lightLevelBase;
    /**
     * Swipe distance that spans the full 0 to 210 light range; onCreate sets it to half the screen
     * height.
     */
    int lightLevelRange;
    private ObjectAnimator animator;
    private Runnable hideRunnable;
    Runnable pressRunnable;
    /**
     * Time of the last color let through by shouldSendNow, in milliseconds.
     */
    long lastSendTime;
    /**
     * Background choice 1 to 4 from the arguments; any other value leaves the layout's own
     * background.
     */
    private int backgroundIndex = 1;
    /**
     * Point of the latest ACTION_DOWN, used by the long press and for swipe deltas.
     */
    int pressX = 0;
    int pressY = 0;
    /**
     * Anchor point: the touch point under the marker's bottom-center, used for hit tests.
     */
    int pickerX = 0;
    int pickerY = 0;
    /**
     * Marker half width and full height, measured by PotMeasureTask; subtracting them from a touch
     * point gives the marker's top-left. Both are 0 until that task runs.
     */
    int pickerOffsetX;
    int pickerOffsetY;
    /**
     * Grid spacing in pixels for the color search; onCreate replaces it with a resource value.
     */
    private int colorStep;
    /**
     * Per-channel difference limit for the color search; it grows by one after each failed pass
     * and is reset to 5 after a match.
     */
    private int colorTolerance;
    /**
     * Color this fragment last showed; compared with TApplication.lastPickerColor to tell whether
     * another fragment picked a color since.
     */
    private int currentColor;
    /**
     * Set while the marker follows the finger, either after a hit on the marker or after a long
     * press.
     */
    boolean pickerDragging;
    /**
     * True until the current gesture's swipe direction is decided; cleared once it is, and set
     * again on down and up.
     */
    boolean touchStarted;
    /**
     * True while a vertical swipe changes the light level instead of moving the marker.
     */
    boolean lightLevelDragging;
    /**
     * Set when the press started low enough, below lightLevelRange / 3, to allow a light-level
     * swipe.
     */
    boolean lightLevelArmed;
    private boolean hideRequested;

    public MainFragment() {
        // Defaults; onCreate replaces lightLevelRange and colorStep using the screen size and
        // resources, while topLimit is read here at construction.
        this.bottomMargin = 100;
        this.topLimit = ScreenMetrics.getStatusBarHeight();
        this.lightLevelDragging = false;
        this.lightLevelBase = 100;
        this.lightLevelRange = 500;
        this.colorStep = 20;
        this.colorTolerance = 5;
        this.currentColor = -1;
        this.pickerDragging = false;
        this.hideRequested = false;
    }

    /**
     * The color is recorded in both currentColor and TApplication.lastPickerColor. hidePicker and
     * onResume compare the two to tell whether this fragment set the latest color.
     */
    final void setPickerColor(int color) {
        this.colorChangeImage.setColorFilter(color);
        this.currentColor = color;
        TApplication.lastPickerColor = color;
    }

    final void sendLightColor(int color) {
        // The command is built before the mode check; in mode 2 the color is dropped unless the
        // application reports music playing.
        byte[] cmd = BtrCommands.setLightColor(toRgbBytes(color));
        if (DeviceState.getInstance().getCurrentMode() == 2 && !TApplication.getInstance().isMusicPlaying()) {
            return;
        }
        Logger.logDebug("MainFragment", "sendLightColorCmd mode=" + DeviceState.getInstance().getCurrentMode());
        SppService.getInstance().sendData(cmd);
    }

    private byte[] toRgbBytes(int color) {
        // Color.red, green and blue give 0 to 255; the byte casts keep the low 8 bits, so 200
        // becomes -56 as a Java byte with the same bit pattern.
        return new byte[]{(byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color)};
    }

    final boolean shouldSendNow(int interval) {
        // With interval 200 and lastSendTime 1000, a call at 1150 returns false and keeps the
        // stamp, while a call at 1250 returns true and stamps the current time. The first call
        // passes because lastSendTime starts at 0.
        if (System.currentTimeMillis() - this.lastSendTime < interval) {
            return false;
        }
        this.lastSendTime = System.currentTimeMillis();
        return true;
    }

    private void createListeners() {
        // Must run before the first touch, because ACTION_DOWN posts pressRunnable.
        this.pressRunnable = new PotPressRunnable(this);
        this.hideRunnable = new HideRunnable(this);
    }

    private void updateBackground() {
        switch (this.backgroundIndex) {
            case 1:
                this.rootView.setBackgroundResource(R.drawable.beijin1);
                break;
            case 2:
                this.rootView.setBackgroundResource(R.drawable.beijin2);
                break;
            case 3:
                this.rootView.setBackgroundResource(R.drawable.beijin3);
                break;
            case 4:
                this.rootView.setBackgroundResource(R.drawable.beijin4);
                break;
        }
    }

    public void cancelDelayHideSeekbar() {
        // cancel stops the fade where it is, so alpha may be left partly faded; callers that need
        // the marker fully shown set alpha to 1 themselves.
        if (this.animator != null) {
            this.animator.cancel();
        }
        Logger.logDebug("MainFragment", "cancelDelayHideSeekbar()");
    }

    /**
     * Public entry for an external color: stepColorTransition searches the map, and after a failed
     * pass it comes back here with a wider tolerance.
     */
    public void moveToColor(int color) {
        stepColorTransition(color);
    }

    private void dispatchPickerUpdate(int x, int y, int pixel, int color, long startTime) {
        Logger.logDebug("MainFragment", "color=================" + pixel + "x = " + x + "y  =" + y);
        Logger.logDebug("MainFragment", "color===========" + (System.currentTimeMillis() - startTime));
        // Subtracting the offsets puts the marker's bottom-center on the matched pixel (x, y).
        movePicker(x - this.pickerOffsetX, y - this.pickerOffsetY);
        // The marker shows the requested color, not the color of the nearby map pixel.
        setPickerColor(color);
        this.colorFlagView.setVisibility(View.VISIBLE);
        this.colorFlagView.setAlpha(1.0f);
        // Outside mode 1 the marker fades after a second and the anchor is cleared so it cannot be
        // grabbed, except that mode 6 keeps the anchor; in mode 1 the marker stays shown and
        // becomes draggable.
        if (DeviceState.getInstance().getCurrentMode() != 1) {
            startDelayHideSeekbar();
            resetPickerPosition();
            if (DeviceState.getInstance().getCurrentMode() == 6) {
                this.pickerX = x;
                this.pickerY = y;
            }
        } else {
            cancelDelayHideSeekbar();
            this.pickerX = x;
            this.pickerY = y;
            ((MainActivity) getActivity()).setFragmentsVisible(false);
        }
        // The next search starts again at the narrowest tolerance.
        this.colorTolerance = 5;
    }

    public void movePicker(int x, int y) {
        // setX and setY take the marker's top-left; the same position is also recorded
        // application-wide in TApplication.lastPickerPosition.
        this.colorFlagView.setX(x);
        this.colorFlagView.setY(y);
        TApplication.lastPickerPosition[0] = x;
        TApplication.lastPickerPosition[1] = y;
    }

    public void handlePickerDrag(int touchX, int touchY, boolean release) {
        // Hit test on the marker: x within half its width of the anchor, and y within the marker's
        // height just above the anchor.
        if (touchX > this.pickerX - (this.colorFlagView.getWidth() / 2) && touchX < this.pickerX + (this.colorFlagView.getWidth() / 2) && touchY > this.pickerY - this.colorFlagView.getHeight() && touchY < this.pickerY) {
            this.pickerDragging = true;
            Logger.logDebug("MainFragment", "movePickerPot");
        }
        if (this.pickerDragging) {
            // Points outside the map or below the bottom margin are ignored, which keeps getPixel
            // in range.
            if (touchX > 1 && touchX < this.mapWidth && touchY > this.topLimit && touchY < this.mapHeight - this.bottomMargin) {
                movePicker(touchX - this.pickerOffsetX, touchY - this.pickerOffsetY);
                setPickerColor(this.colorMap.getPixel(touchX, touchY));
                // Sends are limited to one per 200 ms, while the marker color updates on every
                // move.
                if (shouldSendNow(200)) {
                    sendLightColor(this.colorMap.getPixel(touchX, touchY));
                }
            }
            ((MainActivity) getActivity()).setPagerSwipeEnabled(true);
        }
        // Only a release after a drag stores the last touch as the new anchor.
        if (release && this.pickerDragging) {
            this.pickerX = touchX;
            this.pickerY = touchY;
            this.pickerDragging = false;
        }
    }

    public void animatePickerTo(int color, float[] pos) {
        this.colorFlagView.setVisibility(View.VISIBLE);
        this.colorFlagView.setAlpha(1.0f);
        // pos is the marker's top-left, not a touch point as in the other methods.
        this.colorFlagView.setX(pos[0]);
        this.colorFlagView.setY(pos[1]);
        // Sets the filter directly rather than through setPickerColor, so
        // TApplication.lastPickerColor keeps its value.
        this.colorChangeImage.setColorFilter(color);
        this.currentColor = color;
        // Posted so the anchor is worked out from the marker's measured size.
        this.colorFlagView.post(new PotPositionRunnable(this, pos));
    }

    public void hidePicker(boolean animate) {
        if (this.colorFlagView == null) {
            Logger.logDebug("MainFragment", "setHideImgFlag null---------------------\ufffd\ufffd");
            return;
        }
        // The marker stays only when this fragment set the latest color and the mode is 1;
        // otherwise it fades or disappears at once.
        if (this.currentColor != TApplication.lastPickerColor || DeviceState.getInstance().getCurrentMode() != 1) {
            if (animate) {
                startDelayHideFromMain();
            } else {
                this.colorFlagView.setVisibility(View.INVISIBLE);
            }
        }
        if (this.rootView != null) {
            // Any pending long press is dropped, whether or not the marker was hidden.
            this.rootView.removeCallbacks(this.pressRunnable);
        }
    }

    public void startDelayHideSeekbar() {
        if (this.colorFlagView == null) {
            Logger.logDebug("MainFragment", "startDelayHideSeekbar->rel_colorFlag_Text-->null");
            return;
        }
        Logger.logDebug("MainFragment", "rel_colorFlag_Text=" + this.colorFlagView.getAlpha() + "  :" + this.colorFlagView.getVisibility());
        // Restarts from fully opaque and cancels any earlier fade: one second at full alpha, then
        // a 500 ms fade to 0. Visibility stays VISIBLE; only alpha changes.
        this.colorFlagView.setAlpha(1.0f);
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = ObjectAnimator.ofFloat(this.colorFlagView, "alpha", new float[]{1.0f, 0.0f});
        this.animator.setDuration(500);
        this.animator.setStartDelay(1000);
        this.animator.start();
        Logger.logDebug("MainFragment", "sstartDelayHideSeekbartart ");
    }

    public void setBottomMargin(int margin) {
        this.bottomMargin = margin;
    }

    public void startDelayHideFromMain() {
        if (this.colorFlagView == null) {
            Logger.logDebug("MainFragment", "startDelayHideSeekbar->rel_colorFlag_Text-->null");
        } else if (this.animator != null && this.animator.isStarted()) {
        } else {
            // A running fade is not restarted, and a fade only starts from a fully opaque marker,
            // so a marker that is already partly faded is left as it is.
            if (this.colorFlagView.getAlpha() == 1.0f) {
                this.colorFlagView.setAlpha(1.0f);
                this.animator = ObjectAnimator.ofFloat(this.colorFlagView, "alpha", new float[]{1.0f, 0.0f});
                this.animator.setDuration(500);
                this.animator.setStartDelay(1000);
                this.animator.start();
                Logger.logDebug("MainFragment", "startFromMainDelayHideSeekbar");
            }
        }
    }

    public void cancelPressCallback() {
        if (this.rootView != null && this.pressRunnable != null) {
            this.rootView.removeCallbacks(this.pressRunnable);
        }
    }

    public boolean isPickerVisible() {
        if (this.colorFlagView == null) {
            return false;
        }
        Logger.logDebug("MainFragment", "(rel_colorFlag_Text.getVisibility()==" + this.colorFlagView.getVisibility());
        // Counts as visible only when fully opaque with no fade pending; ObjectAnimator.isStarted
        // is already true during the one-second start delay, so a marker about to fade reports
        // false.
        return this.colorFlagView.getVisibility() == View.VISIBLE && this.colorFlagView.getAlpha() == 1.0f && (this.animator == null || !this.animator.isStarted());
    }

    public void resetPickerPosition() {
        // With the anchor at (0, 0) the hit area lies above the view, so the marker cannot be
        // grabbed until a new anchor is stored.
        this.pickerX = 0;
        this.pickerY = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logDebug("MainFragment", "onActivityCreated");
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without a bundle the index stays 1; a bundle without the key gives 0, which matches no
        // background case.
        if (bundle != null) {
            this.backgroundIndex = bundle.getInt("Fragment_img_frag");
        }
        Logger.logDebug("MainFragment", "onCreate");
        // Integer division rounds down first: a 1925 px screen gives 192 * 5 = 960.
        this.lightLevelRange = (ScreenMetrics.getScreenHeight() / 10) * 5;
        this.colorStep = getResources().getInteger(R.integer.fragment_colorpicker_step);
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_main, container, false);
        this.rootView.setOnTouchListener(new PickerTouchListener(this));
        createListeners();
        // The background must be set before the bitmap below is drawn from it.
        updateBackground();
        this.colorFlagView = (RelativeLayout) this.rootView.findViewById(R.id.rel_paopaotest);
        this.colorChangeImage = (ImageView) this.rootView.findViewById(R.id.img_paopaochange);
        // Posted because the marker has no size until layout; until the task runs, both offsets
        // are 0.
        this.colorFlagView.post(new PotMeasureTask(this));
        // Drawn at screen size so that touch coordinates can serve as pixel coordinates.
        this.colorMap = BitmapUtil.drawableToBitmap(this.rootView.getBackground(), ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenHeight());
        this.mapWidth = this.colorMap.getWidth();
        this.mapHeight = this.colorMap.getHeight();
        Logger.logDebug("MainFragment", "onCreateView()");
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        Logger.logDebug("MainFragment", "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.logDebug("MainFragment", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another fragment picked a newer color, so this marker is stale and gets hidden; this
        // relies on onCreateView having already set colorFlagView.
        if (this.currentColor != TApplication.lastPickerColor) {
            this.colorFlagView.setVisibility(View.INVISIBLE);
            this.colorFlagView.setAlpha(0.0f);
        }
        Logger.logDebug("MainFragment", "onResume->");
    }

    // Scans the color map for a pixel close to the target color, widening the tolerance until one is found.
    private void stepColorTransition(int targetColor) {
        // Mode 6 switches to 1 before the search.
        if (DeviceState.getInstance().getCurrentMode() == 6) {
            DeviceState.getInstance().setCurrentMode(1);
        }
        // Sent before the search on every pass, so the device gets the color while the marker
        // position is still being looked for.
        sendLightColor(targetColor);
        long time = System.currentTimeMillis();
        Logger.logDebug("MainFragment", "colorStep===========" + this.colorStep);
        int x = 0;
        // Samples every colorStep pixels on both axes, column by column, and takes the first pixel
        // whose three channels each differ from the target by less than colorTolerance; at 5, a
        // difference of 4 matches and 5 does not.
        while (x < this.colorMap.getWidth()) {
            for (int y = 0; y < this.colorMap.getHeight(); y += this.colorStep) {
                int pixel = this.colorMap.getPixel(x, y);
                if (Math.abs(Color.red(pixel) - Color.red(targetColor)) < this.colorTolerance && Math.abs(Color.green(pixel) - Color.green(targetColor)) < this.colorTolerance && Math.abs(Color.blue(pixel) - Color.blue(targetColor)) < this.colorTolerance) {
                    dispatchPickerUpdate(x, y, pixel, targetColor, time);
                    return;
                }
            }
            x += this.colorStep;
        }
        // No match: the tolerance widens by one and the search runs again through moveToColor,
        // each pass as a nested call.
        this.colorTolerance++;
        moveToColor(targetColor);
        Logger.logDebug("MainFragment", "color===========" + (System.currentTimeMillis() - time));
    }
}
