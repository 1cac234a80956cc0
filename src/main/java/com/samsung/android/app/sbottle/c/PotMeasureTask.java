/*
 * Run from the marker's message queue; it stores the marker's half width and full height as
 * offsets so its bottom-center lands on touch points.
 */
package com.samsung.android.app.sbottle.c;

class PotMeasureTask implements Runnable {

    final MainFragment fragment;

    PotMeasureTask(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        fragment.pickerOffsetX = fragment.colorFlagView.getWidth() / 2;
        fragment.pickerOffsetY = fragment.colorFlagView.getHeight();
    }
}
