/*
 * Turns touches on a color image into a picked color. Each event copies its coordinates into the
 * activity's posX/posY. Down starts a pick, move drags the picker bubble and samples the bitmap
 * under the finger, and up settles the final color and sends it to the light. All state lives in
 * fields of the shared ColorActivity, so touch coordinates are used directly as pixel indices of
 * activity.bitmap. During a drag, light updates are rate-limited by the activity's
 * checkClickInterval, while up always sends the color.
 */
package com.samsung.android.app.sbottle;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.Logger;

class ColorTouchListener implements View.OnTouchListener {
    /**
     * Owner of every piece of touch state read and written here; the listener keeps only
     * action_move itself.
     */
    final ColorActivity activity;
    /**
     * Becomes true once the finger has moved more than 20 pixels from the down point on either
     * axis, and is reset on both down and up.
     */
    boolean action_move = false;

    ColorTouchListener(ColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are truncated to int so they can index the bitmap directly.
        activity.posX = (int) event.getX();
        activity.posY = (int) event.getY();
        Logger.logError("ColorActivity", "onTouch==x==" + activity.posX + "y:  " + activity.posY);
        // Other actions only update posX/posY.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept in downX/downY so that move can measure the
                // 20-pixel drag threshold against it.
                activity.downY = activity.posY;
                activity.downX = activity.posX;
                // In this listener, pressed is set only on down and cleared on up. The up and
                // move branches only move the bubble or sample colors when it is set.
                activity.pressed = true;
                // The bubble is centered on the finger horizontally and raised above it; a touch
                // at (300, 500) with halfWidth 40 and pickerHeight 120 places it at (260, 380).
                activity.bubbleLayout.setX(activity.posX - activity.halfWidth);
                activity.bubbleLayout.setY(activity.posY - activity.pickerHeight);
                // Down samples the raw touch point without clamping, so the point must lie inside
                // the bitmap, since getPixel throws for x or y outside its bounds.
                activity.selectedColor = activity.bitmap.getPixel(activity.posX, activity.posY);
                activity.setFlagColor(activity.selectedColor);
                activity.bubbleLayout.setVisibility(View.VISIBLE);
                activity.bubbleLayout.setAlpha(1.0f);
                // Keeps the seekbar from being hidden while a finger is down.
                activity.cancelHideSeekbar();
                action_move = false;
                Logger.logDebug("ColorActivity", "ACTION_DOWN==" + activity.posX + "   :" + activity.posY);
                break;
            case MotionEvent.ACTION_UP:
                if (activity.pressed) {
                    // Clamping keeps the sample point inside the bitmap: with bitmapHeight 800 and
                    // flagHalfHeight 30, y 790 becomes 770 and y 10 becomes 31. X stays within 1
                    // to screenWidth - 1, which is a valid column only when the bitmap is at least
                    // screenWidth wide.
                    if (activity.posY >= activity.bitmapHeight - activity.flagHalfHeight) {
                        activity.posY = activity.bitmapHeight - activity.flagHalfHeight;
                    }
                    if (activity.posY < activity.flagHalfHeight) {
                        activity.posY = activity.flagHalfHeight + 1;
                    }
                    if (activity.posX > activity.screenWidth - 1) {
                        activity.posX = activity.screenWidth - 1;
                    }
                    if (activity.posX < 1) {
                        activity.posX = 1;
                    }
                    // Only in mode 1 is the release point stored in lastX/lastY and
                    // saved here. Other modes update just the flag and the light.
                    if (DeviceState.getInstance().getCurrentMode() == 1) {
                        activity.selectedColor = activity.bitmap.getPixel(activity.posX, activity.posY);
                        activity.setFlagColor(activity.selectedColor);
                        activity.lastX = activity.posX;
                        activity.lastY = activity.posY;
                        activity.bubbleLayout.setX(activity.posX - activity.halfWidth);
                        activity.bubbleLayout.setY(activity.posY - activity.pickerHeight);
                        activity.bubbleLayout.setVisibility(View.VISIBLE);
                        activity.bubbleLayout.setAlpha(1.0f);
                        // The light gets a fresh getPixel at the same clamped point, so it
                        // receives the same value just stored in selectedColor.
                        activity.setLightColor(activity.bitmap.getPixel(activity.posX, activity.posY));
                        activity.saveLastColor();
                    } else {
                        activity.selectedColor = activity.bitmap.getPixel(activity.posX, activity.posY);
                        activity.setFlagColor(activity.selectedColor);
                        activity.bubbleLayout.setX(activity.posX - activity.halfWidth);
                        activity.bubbleLayout.setY(activity.posY - activity.pickerHeight);
                        activity.bubbleLayout.setVisibility(View.VISIBLE);
                        activity.bubbleLayout.setAlpha(1.0f);
                        activity.setLightColor(activity.bitmap.getPixel(activity.posX, activity.posY));
                    }
                    Logger.logDebug("ColorActivity", "ACTION_UP=return false=" + activity.posX + "   :" + activity.posY);
                }
                // This runs on every up, pressed or not: outside mode 1 the seekbar hide timer
                // starts, and in mode 1 it is cancelled so the seekbar stays.
                if (DeviceState.getInstance().getCurrentMode() != 1) {
                    activity.startHideSeekbar();
                } else {
                    activity.cancelHideSeekbar();
                }
                activity.resetAddColorButton();
                // saveLastColor runs on every up, so in mode 1 with pressed set it is called twice
                // for one release.
                activity.saveLastColor();
                // With pressed cleared, later moves skip the bubble and color updates until the
                // next down.
                activity.pressed = false;
                action_move = false;
                Logger.logDebug("ColorActivity", "\u2014\u2014\u2014ACTION_UP\u2014\u2014\u2014\u2014\u2014");
                break;
            case MotionEvent.ACTION_MOVE:
                if (activity.pressed) {
                    if (activity.posY >= activity.bitmapHeight - activity.flagHalfHeight) {
                        activity.posY = activity.bitmapHeight - activity.flagHalfHeight;
                    }
                    if (activity.posY < activity.flagHalfHeight) {
                        activity.posY = activity.flagHalfHeight + 1;
                    }
                    if (activity.posX > activity.screenWidth - 1) {
                        activity.posX = activity.screenWidth - 1;
                    }
                    if (activity.posX < 1) {
                        activity.posX = 1;
                    }
                    activity.bubbleLayout.setVisibility(View.VISIBLE);
                    activity.bubbleLayout.setX(activity.posX - activity.halfWidth);
                    activity.bubbleLayout.setY(activity.posY - activity.pickerHeight);
                    activity.selectedColor = activity.bitmap.getPixel(activity.posX, activity.posY);
                    activity.setFlagColor(activity.selectedColor);
                    // The flag color follows every move, but the light is only sent a color when
                    // checkClickInterval(200) returns true.
                    if (activity.checkClickInterval(200)) {
                        activity.setLightColor(activity.selectedColor);
                    }
                    // Unlike up, move records lastX/lastY in every mode.
                    activity.lastX = activity.posX;
                    activity.lastY = activity.posY;
                }
                // The drag test runs even when not pressed; a down at (100, 100) and a move to
                // (115, 125) give a vertical distance of 25 > 20, so action_move becomes true.
                if (Math.abs(activity.downX - activity.posX) > 20 || Math.abs(activity.downY - activity.posY) > 20) {
                    action_move = true;
                }
                Logger.logDebug("ColorActivity", "ACTION_MOVE==" + activity.posX + "   :" + activity.posY);
                break;
        }
        // Consuming every event keeps the view receiving the moves and the up of the same gesture.
        return true;
    }
}
