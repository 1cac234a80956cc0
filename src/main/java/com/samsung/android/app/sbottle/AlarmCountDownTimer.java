/*
 * Drives AlarmActivity's on-screen countdown. The platform timer calls onTick at each interval and
 * onFinish at the end, and this class turns those calls into updateSpareTime calls and one
 * CancelAndResetTask run.
 */
package com.samsung.android.app.sbottle;

import android.os.CountDownTimer;

/**
 * The sleep timer's local countdown: each tick shows the whole seconds left. The last tick, under
 * a second, is skipped, so only onFinish ends the countdown.
 */
class AlarmCountDownTimer extends CountDownTimer {
    final AlarmActivity activity;

    AlarmCountDownTimer(AlarmActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished >= 1000) {
            // Integer division floors the value, so 14500 ms shows as 14.
            this.activity.updateSpareTime((int) (millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        // The task is given this timer, not the activity, and runs at once on the calling thread.
        new CancelAndResetTask(this).run();
    }
}
