/*
 * Reacts to colour changes reported for ColorActivity by clearing the shared last-colour value,
 * calling startHideSeekbarFromMain and dimming the add-colour button.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.service.ColorListener;

class ColorModeStateListener implements ColorListener
{
    final ColorActivity activity;
    
    ColorModeStateListener(final ColorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onColorChanged(final int color) {
        // Any colour change resets myColorLastColor to 0 globally, whatever the colour.
        TApplication.myColorLastColor = 0;
        this.activity.startHideSeekbarFromMain();
        this.activity.setAddColorButtonDim();
    }
}
