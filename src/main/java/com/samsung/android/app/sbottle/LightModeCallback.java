package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.service.ModeListener;
import com.samsung.android.app.sbottle.util.Logger;

class LightModeCallback implements ModeListener
{
    final ColorActivity activity;
    
    LightModeCallback(final ColorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onModeChanged(final int mode) {
        // Mode 6 hides the seekbar via the main path. Mode 1 keeps it shown. Every other mode
        // hides it normally. Modes other than 1 also dim the add buttons.
        if (mode == 6) {
            this.activity.startHideSeekbarFromMain();
            this.activity.setAddColorButtonDim();
        }
        else if (mode == 1) {
            this.activity.cancelHideSeekbar();
            // Resets only when myColorLastColor is non-zero and brightness is above zero.
            // colorKeys.length is used to index circleAdds, so both arrays must be the same
            // length.
            if (TApplication.myColorLastColor != 0 && this.activity.seekBar.getProgress() != 0) {
                for (int i = 0; i < this.activity.colorKeys.length; ++i) {
                    this.activity.circleAdds[i].setInactive();
                }
            }
        }
        else {
            this.activity.startHideSeekbar();
            this.activity.setAddColorButtonDim();
        }
        Logger.logError("ColorActivityTT", "get light mode : " + mode);
    }
}
