/*
 * Passes each light mode the service reports, unchanged, to MainActivity.applyLightMode.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.service.ModeListener;

class MainLightModeListener implements ModeListener {
    final MainActivity activity;

    MainLightModeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(int currentMode) {
        activity.applyLightMode(currentMode);
    }
}
