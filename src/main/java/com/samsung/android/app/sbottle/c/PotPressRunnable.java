/*
 * Long-press action run 500 ms after a press. If the press point lies inside the map, the marker
 * jumps there, takes that pixel's color, stays fully shown with its fade cancelled, and becomes
 * the anchor with dragging already on, so the following moves drag it.
 */
package com.samsung.android.app.sbottle.c;

import android.view.View;

import com.samsung.android.app.sbottle.util.Logger;

class PotPressRunnable implements Runnable {

    final MainFragment fragment;

    PotPressRunnable(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        // pressY is bounded here only by mapHeight, not by bottomMargin, so a long press near the
        // bottom can place the marker lower than a drag can.
        if (fragment.pressX > 1 && fragment.pressX < fragment.mapWidth && fragment.pressY > fragment.topLimit && fragment.pressY < fragment.mapHeight) {
            fragment.cancelDelayHideSeekbar();
            fragment.movePicker(fragment.pressX - fragment.pickerOffsetX, fragment.pressY - fragment.pickerOffsetY);
            fragment.setPickerColor(fragment.colorMap.getPixel(fragment.pressX, fragment.pressY));
            fragment.colorFlagView.setVisibility(View.VISIBLE);
            fragment.colorFlagView.setAlpha(1.0f);
            fragment.pickerX = fragment.pressX;
            fragment.pickerY = fragment.pressY;
            fragment.pickerDragging = true;
        }
        Logger.logDebug("MainFragment", "onCreateView_-run()-------------------->");
    }
}
