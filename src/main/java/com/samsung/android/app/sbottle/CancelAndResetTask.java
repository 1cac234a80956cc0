/*
 * Runnable that reaches the activity through its AlarmCountDownTimer holder, cancels the countdown
 * timer, then shows a spare time of zero.
 */
package com.samsung.android.app.sbottle;

class CancelAndResetTask implements Runnable
{
    final AlarmCountDownTimer holder;
    
    CancelAndResetTask(final AlarmCountDownTimer holder) {
        this.holder = holder;
    }
    
    @Override
    public void run() {
        this.holder.activity.countDownTimer.cancel();
        this.holder.activity.updateSpareTime(0);
    }
}
