/*
 * Drives ColorActivity over a live link and checks both the frames it sends and what it stores. A
 * tap on the colour map sends a 0x63 frame with that pixel's colour, and releasing the seek bar
 * sends a 0x64 frame with its progress. A slot saves colour, level and position through
 * PrefsHelper and replays them when clicked. Further cases cover a level of 0 and a drag past the
 * screen's right edge.
 */
package com.samsung.android.app.sbottle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.samsung.android.app.sbottle.bluetooth.StartApp;
import com.samsung.android.app.sbottle.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorActivityTest extends AppTestBase {

    private ColorActivity open() {
        connect();
        ColorActivity activity = Robolectric.buildActivity(ColorActivity.class).setup().windowFocusChanged(true).get();
        // Waits until the bar shows 40, the level every test here starts from.
        StartApp.waitFor(() -> activity.seekBar.getProgress() == 40);
        return activity;
    }

    private byte[] release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not end tracking, so the listener's onStopTrackingTouch is called
        // directly; sent waits for the level frame that this call produces.
        return sent(0x64, () -> shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar));
    }

    @Test
    public void myColourSendsSavesAppliesAndDeletesSlots() {
        ColorActivity activity = open();
        View map = activity.findViewById(R.id.rel_main);
        // The map's touch coordinates index the bitmap one to one, so a tap at 40,60 must send the
        // colour of pixel 40,60.
        assertArrayEquals(rgb(activity.bitmap.getPixel(40, 60)), sent(0x63, () -> tap(map, 40, 60)));
        int picked = activity.getSelectedColor();
        assertArrayEquals(new byte[] {(byte) 150}, release(activity.seekBar, 150));

        View add = activity.findViewById(R.id.circleAddView1);
        add.performClick();
        assertEquals(picked, PrefsHelper.getInt(activity.colorKeys[0], 0));
        assertEquals(150, PrefsHelper.getInt(activity.brightnessKeys[0], 0));
        // The position is stored as the two float coordinates joined by a comma.
        assertEquals("40.0,60.0", PrefsHelper.getString(activity.positionKeys[0], ""));
        View slot = activity.findViewById(R.id.circlePotView1);
        assertEquals(View.VISIBLE, slot.getVisibility());

        // Colour and level are moved away from the saved ones, so the slot click below has to
        // restore both: it resends the colour and level 150 and moves the bar back.
        tap(map, 300, 20);
        release(activity.seekBar, 80);
        assertArrayEquals(rgb(picked), sent(0x63, slot::performClick));
        assertArrayEquals(new byte[] {(byte) 150}, bottle.lastPayload(0x64));
        assertEquals(150, activity.seekBar.getProgress());

        slot.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals(-11111111, PrefsHelper.getInt(activity.colorKeys[0], 0));
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void brightnessZeroShowsANoticeUntilToldNotTo() {
        ColorActivity activity = open();
        assertArrayEquals(new byte[] {0}, release(activity.seekBar, 0));
        Dialog notice = ShadowDialog.getLatestDialog();
        ((CheckBox) notice.findViewById(R.id.imageView2)).setChecked(true);
        notice.findViewById(R.id.imageView11).performClick();
        assertFalse(notice.isShowing());
        // With the box checked, a second release at level 0 opens no new dialog, so the latest
        // dialog is still the old one.
        release(activity.seekBar, 0);
        assertTrue(ShadowDialog.getLatestDialog() == notice);
    }

    @Test
    public void aSlotTappedAtLevelZeroOrADragPastTheEdgeSavesNothingWrong() {
        ColorActivity activity = open();
        View map = activity.findViewById(R.id.rel_main);
        tap(map, 40, 60);
        // setProgress without a release only moves the bar. Saving a slot at level 0 leaves the
        // colour key unset, which is read here with the deleted-slot value as the default.
        activity.seekBar.setProgress(0);
        activity.findViewById(R.id.circleAddView1).performClick();
        assertEquals(-11111111, PrefsHelper.getInt(activity.colorKeys[0], -11111111));

        touch(map, MotionEvent.ACTION_DOWN, 40, 60);
        touch(map, MotionEvent.ACTION_MOVE, activity.screenWidth + 30, 60);
        touch(map, MotionEvent.ACTION_UP, activity.screenWidth + 30, 60);
        // A drag ending 30 px past the right edge is held at the last column, screenWidth - 1, and
        // the selected colour is taken from that column.
        assertEquals(activity.screenWidth - 1, activity.posX);
        assertEquals(activity.bitmap.getPixel(activity.screenWidth - 1, 60), activity.getSelectedColor());
    }
}
