/*
 * Finishes the brightness bar's fade-out by disabling the bar.
 */
package com.samsung.android.app.sbottle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the brightness bar has faded out it stops taking touches; resetSeekBar enables it again.
 */
class SeekBarAnimatorListener extends AnimatorListenerAdapter {
    final MainActivity activity;

    SeekBarAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator calls onAnimationEnd after a cancel too, so a cancelled fade still disables the
        // bar.
        activity.verticalSeekBar.setEnabled(false);
    }
}
