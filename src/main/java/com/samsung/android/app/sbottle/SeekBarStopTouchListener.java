/*
 * Ends a drag on MainActivity's vertical bar.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.views.SeekBarStopListener;

/**
 * On lifting the finger the final level is sent and the bar fades out.
 */
class SeekBarStopTouchListener implements SeekBarStopListener {
    final MainActivity activity;

    SeekBarStopTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTouch(int progress) {
        // The progress argument is ignored and the level is read from the activity. false is
        // passed here, where the drag and button sends pass true.
        activity.sendLightLevel(activity.getLevel(), false);
        // The bar is hidden only after the send.
        activity.hideSeekBar();
    }
}
