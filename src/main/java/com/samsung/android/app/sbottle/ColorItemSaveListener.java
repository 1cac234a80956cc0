/*
 * Handles a tap on an empty add slot in ColorActivity. When the guard passes, the add button is
 * hidden and the matching swatch is shown with the selected colour and brightness. The colour,
 * brightness and bubble position are then persisted under that slot's keys.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.PrefsHelper;

class ColorItemSaveListener implements View.OnClickListener
{
    final ColorActivity activity;
    
    ColorItemSaveListener(final ColorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // Saves only when brightness is above zero, the bubble is shown and the mode is 1.
        // Otherwise the tap does nothing.
        if (this.activity.seekBar.getProgress() == 0 || !this.activity.isBubbleShown() || DeviceState.getInstance().getCurrentMode() != 1) {
            return;
        }
        view.setVisibility(View.GONE);
        // Slots are matched by view id, so circleAdds, circlePots and the three key arrays share
        // one index; tapping circleAdds[2] fills circlePots[2] and writes colorKeys[2],
        // brightnessKeys[2] and positionKeys[2].
        for (int i = 0; i < this.activity.circleAdds.length; ++i) {
            if (view.getId() == this.activity.circleAdds[i].getId()) {
                this.activity.circlePots[i].setVisibility(View.VISIBLE);
                this.activity.circlePots[i].setColor(this.activity.getSelectedColor());
                this.activity.circlePots[i].setAlpha(this.activity.progressToAlpha(this.activity.seekBar.getProgress()));
                PrefsHelper.putInt(this.activity.colorKeys[i], this.activity.getSelectedColor());
                PrefsHelper.putInt(this.activity.brightnessKeys[i], this.activity.seekBar.getProgress());
                PrefsHelper.putString(this.activity.positionKeys[i], this.activity.formatOffset(this.activity.getPosition()));
                break;
            }
        }
    }
}
