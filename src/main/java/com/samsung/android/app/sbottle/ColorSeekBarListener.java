/*
 * Tracks the ColorActivity brightness seek bar. It shows the value bubble during user drags at a
 * throttled rate and updates the add-colour button once per touch. On release at zero it shows a
 * notice unless ZERO_NOTICE is stored true.
 */
package com.samsung.android.app.sbottle;

import android.widget.SeekBar;

import com.samsung.android.app.sbottle.util.PrefsHelper;

class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    /**
     * True until the first progress change after a touch starts, limiting the add-colour button
     * update to that one change; set in the constructor too, so the first change before any touch
     * is also handled.
     */
    boolean firstProgress;
    final ColorActivity activity;
    
    ColorSeekBarListener(final ColorActivity activity) {
        this.activity = activity;
        this.firstProgress = true;
    }
    
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser && this.activity.checkClickInterval(200)) {
            this.activity.showBubble(progress);
        }
        if (this.firstProgress) {
            if (seekBar.getProgress() == 0) {
                this.activity.setAddColorButtonDim();
            }
            else {
                this.activity.resetAddColorButton();
            }
            this.firstProgress = false;
        }
    }
    
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        this.firstProgress = true;
    }
    
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        this.activity.showBubble(seekBar.getProgress());
        if (seekBar.getProgress() == 0) {
            this.activity.setAddColorButtonDim();
            if (!PrefsHelper.getBoolean("com.samsung.android.app.sbottle.ZERO_NOTICE", false)) {
                this.activity.showNoticeDialog();
            }
        }
        else {
            this.activity.resetAddColorButton();
        }
    }
}
