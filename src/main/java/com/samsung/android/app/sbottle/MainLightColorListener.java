/*
 * Adapts the service's colour callback to MainActivity.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.service.ColorListener;

/**
 * A colour the bottle reports fades the markers, as a mode change does.
 */
class MainLightColorListener implements ColorListener {
    final MainActivity activity;

    MainLightColorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        // The reported colour value is ignored; only the fact of a change matters.
        activity.updateFragmentsState(true);
    }
}
