/*
 * Converts the marker's top-left position into the fragment's anchor by adding half the marker's
 * width and its full height, the inverse of the offsets subtracted before movePicker.
 */
package com.samsung.android.app.sbottle.c;

class PotPositionRunnable implements Runnable {

    final MainFragment fragment;

    private final float[] position;

    PotPositionRunnable(MainFragment mainFragment, float[] position) {
        this.fragment = mainFragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.pickerX = ((int) this.position[0]) + (fragment.colorFlagView.getWidth() / 2);
        fragment.pickerY = ((int) this.position[1]) + fragment.colorFlagView.getHeight();
    }
}
