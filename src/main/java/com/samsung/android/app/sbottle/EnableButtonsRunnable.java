/*
 * Runnable that re-enables both the pause and cancel buttons of AlarmActivity each time it runs.
 */
package com.samsung.android.app.sbottle;

class EnableButtonsRunnable implements Runnable
{
    final AlarmActivity activity;
    
    EnableButtonsRunnable(final AlarmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.pauseButton.setEnabled(true);
        this.activity.cancelButton.setEnabled(true);
    }
}
