/*
 * Drives MainActivity over a live link and checks the frames it sends. Taps on the map or a pot
 * send 0x63 colour frames, and the mode rows send 0x60 mode frames. The power toggle, side
 * buttons, bar drags and vertical swipes on the map send 0x64 level frames. It also checks that
 * the screen follows the levels and modes the app records, that the chosen page is saved, and that
 * drawer rows and Back lead to the other screens.
 */
package com.samsung.android.app.sbottle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import com.samsung.android.app.sbottle.bluetooth.StartApp;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.BitmapUtil;
import com.samsung.android.app.sbottle.util.PrefsHelper;
import com.samsung.android.app.sbottle.util.ScreenMetrics;
import com.samsung.android.app.sbottle.views.CirclePotView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTestBase {

    private MainActivity open() {
        connect();
        // Built only after connect, so the screen starts on an existing link; window focus is
        // added after setup.
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    @Test
    public void tappingTheMapOrAPotSendsItsColourAndPagesAreRemembered() {
        MainActivity activity = open();
        View map = activity.fragments.get(0).getView();
        // The drawable is scaled to the full screen size, so the tap coordinates index the
        // expected pixels directly.
        Bitmap colours = BitmapUtil.drawableToBitmap(activity.getDrawable(R.drawable.beijin1),
                ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenHeight());
        byte[] left = sent(0x63, () -> tap(map, 40, 200));
        byte[] right = sent(0x63, () -> tap(map, 280, 200));
        assertArrayEquals(rgb(colours.getPixel(40, 200)), left);
        assertArrayEquals(rgb(colours.getPixel(280, 200)), right);
        // Two far-apart taps must give different colours, so the test fails if every tap sent the
        // same value.
        assertFalse(java.util.Arrays.equals(left, right));

        activity.pager.setCurrentItem(2);
        StartApp.waitFor(() -> activity.pager.getCurrentItem() == 2);
        assertEquals(2, PrefsHelper.getInt(activity.pagerIndexKey, 0));
        CirclePotView pot = activity.findViewById(R.id.circlePotView1);
        // The pot on page 2 shows the first colour of the main_3 array and sends that colour.
        int potColour = activity.getResources().obtainTypedArray(R.array.main_3).getColor(0, 0);
        assertEquals(potColour, pot.getColor());
        assertArrayEquals(rgb(potColour), sent(0x63, pot::performClick));
        assertTrue(activity.fragments.get(2).isPickerVisible());
        View page = activity.fragments.get(2).getView();
        View marker = page.findViewById(R.id.rel_paopaotest);
        assertTrue(marker.isShown() && marker.getAlpha() > 0);
        // The marker must be visible, not fully transparent, and lie wholly inside the page
        // vertically.
        assertTrue(marker.getY() >= 0 && marker.getY() + marker.getHeight() < page.getHeight());
    }

    @Test
    public void powerToggleAndSideButtonsSendTheLevelAndTheBarFollowsTheBottle() {
        MainActivity activity = open();
        ToggleButton power = activity.findViewById(R.id.toggleButton1);
        assertEquals(40, activity.verticalSeekBar.getProgress());
        // Power off sends level 0 and unchecks the toggle; turning it back on sends 40, the level
        // held before.
        assertArrayEquals(new byte[] {0}, sent(0x64, power::performClick));
        assertFalse(power.isChecked());
        assertArrayEquals(new byte[] {40}, sent(0x64, power::performClick));
        assertArrayEquals(new byte[] {61}, sent(0x64, () -> activity.findViewById(R.id.imageView2).performClick()));
        // imageView2 and imageView3 step the level between 40 and 61, and the bar moves to 61 only
        // once DeviceState holds that level.
        StartApp.waitFor(() -> DeviceState.getInstance().getCurrentLevel() == 61);
        assertEquals(61, activity.verticalSeekBar.getProgress());
        assertArrayEquals(new byte[] {40}, sent(0x64, () -> activity.findViewById(R.id.imageView3).performClick()));
    }

    @Test
    public void draggingTheBarOrSwipingTheMapSendsTheLevel() {
        MainActivity activity = open();
        View bar = activity.verticalSeekBar;
        byte[] dragged = sent(0x64, () -> {
            touch(bar, MotionEvent.ACTION_DOWN, 5, 0);
            touch(bar, MotionEvent.ACTION_MOVE, 5, bar.getHeight() / 2f);
            touch(bar, MotionEvent.ACTION_UP, 5, bar.getHeight() / 2f);
        });
        assertArrayEquals(new byte[] {105}, dragged);

        View map = activity.fragments.get(0).getView();
        // The integer division runs first, so a screen height of 470 gives 47 * 5 = 235.
        int range = ScreenMetrics.getScreenHeight() / 10 * 5;
        byte[] swiped = sent(0x64, () -> {
            touch(map, MotionEvent.ACTION_DOWN, 160, 400);
            // Swiping up by half the range adds 105 to the 105 already set, giving 210; the byte
            // cast turns that into -46 in the expected payload.
            touch(map, MotionEvent.ACTION_MOVE, 170, 400 - range / 2f);
            touch(map, MotionEvent.ACTION_UP, 170, 400 - range / 2f);
        });
        assertArrayEquals(new byte[] {(byte) (105 + 105)}, swiped);

        // A swipe the pager takes over ends in a cancel; the next tap picks a colour again.
        touch(map, MotionEvent.ACTION_DOWN, 160, 400);
        touch(map, MotionEvent.ACTION_MOVE, 170, 400 - range / 2f);
        touch(map, MotionEvent.ACTION_CANCEL, 170, 400 - range / 2f);
        // Only the payload length is checked, since the colour depends on where the tap lands.
        assertEquals(3, sent(0x63, () -> tap(map, 40, 200)).length);
    }

    @Test
    public void modeRowsSendTheirModesAndFollowTheBottle() {
        MainActivity activity = open();
        ToggleButton first = activity.findViewById(R.id.toggleButton1_left);
        // rel_5 sends mode 5 the first time. Once the light flag is visible and the first toggle
        // is checked, clicking it again sends 1.
        assertArrayEquals(new byte[] {5}, sent(0x60, () -> activity.findViewById(R.id.rel_5).performClick()));
        StartApp.waitFor(() -> activity.findViewById(R.id.img_lightflag).getVisibility() == View.VISIBLE && first.isChecked());
        assertArrayEquals(new byte[] {1}, sent(0x60, () -> activity.findViewById(R.id.rel_5).performClick()));
        assertArrayEquals(new byte[] {3}, sent(0x60, () -> activity.findViewById(R.id.rel_5_add).performClick()));
        assertArrayEquals(new byte[] {4}, sent(0x60, () -> activity.findViewById(R.id.rel_7).performClick()));

        assertArrayEquals(new byte[] {2}, sent(0x60, () -> activity.findViewById(R.id.rel_6).performClick()));
        // Mode 2 opens a notice. Ticking its box and closing it stores true under
        // SHOW_MUSIC_LIGHT, and toggleButton2 ends up checked.
        Dialog notice = ShadowDialog.getLatestDialog();
        ((CheckBox) notice.findViewById(R.id.imageView2)).setChecked(true);
        notice.findViewById(R.id.imageView11).performClick();
        assertFalse(notice.isShowing());
        assertTrue(PrefsHelper.getBoolean("com.samsung.android.app.sbottle.SHOW_MUSIC_LIGHT", false));
        StartApp.waitFor(() -> ((ToggleButton) activity.findViewById(R.id.toggleButton2)).isChecked());
    }

    @Test
    public void drawerRowsOpenTheOtherScreensAndBackLeaves() {
        MainActivity activity = open();
        activity.findViewById(R.id.title_return).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        StartApp.waitFor(() -> {
            // The drawer opens by animation, and computeScroll is called on each check to advance
            // it.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        activity.findViewById(R.id.rel_2).performClick();
        assertEquals(name(ColorActivity.class), nextScreen());
        activity.findViewById(R.id.rel_3).performClick();
        assertEquals(name(AlarmActivity.class), nextScreen());
        activity.findViewById(R.id.rel_8).performClick();
        assertEquals(name(SettingActivity.class), nextScreen());
        activity.findViewById(R.id.rel_4).performClick();
        // ConnectActivity is started with FROM_MAINACTIVITY set to 1000. Built from that intent,
        // it stays open, and its back arrow starts MainActivity and finishes itself.
        Intent connect = nextStarted();
        assertEquals(1000, connect.getIntExtra("com.samsung.android.app.sbottle.FROM_MAINACTIVITY", -1));

        ConnectActivity fromMain = Robolectric.buildActivity(ConnectActivity.class, connect).setup().get();
        assertFalse(fromMain.isFinishing());
        fromMain.findViewById(R.id.title_return).performClick();
        assertEquals(name(MainActivity.class), nextScreen());
        assertTrue(fromMain.isFinishing());

        // Back finishes the screen both with the drawer still open and, on a fresh screen, with
        // the drawer closed.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        back(activity);
        assertTrue(activity.isFinishing());
        MainActivity drawerClosed = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        back(drawerClosed);
        assertTrue(drawerClosed.isFinishing());
    }

    /** Back as the system sends it. */
    private static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
