/*
 * Mirrors the brightness level the bottle reports onto MainActivity's bar.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.service.LightLevelListener;

class MainLightLevelListener implements LightLevelListener {
    final MainActivity activity;

    MainLightLevelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLightLevelChanged(int level, boolean isValid) {
        // isValid is ignored, so every reported level moves the bar.
        activity.setSeekProgress(level);
    }
}
