/*
 * Handles a tap on a saved colour swatch in ColorActivity. It applies the swatch's colour, then
 * restores that slot's stored brightness, bubble position and flag colour from preferences. It
 * then decides whether the seek bar auto-hides and saves the colour as the last one used.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.PrefsHelper;
import com.samsung.android.app.sbottle.views.CirclePotView;

class ColorItemClickListener implements View.OnClickListener
{
    final ColorActivity activity;
    
    ColorItemClickListener(final ColorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.bubbleLayout.setVisibility(View.VISIBLE);
        this.activity.bubbleLayout.setAlpha(1.0f);
        this.activity.cancelHideSeekbar();
        this.activity.setLightColor(((CirclePotView)view).getColor());
        // The swatch is found by matching view ids. Index i selects the slot's entries in
        // brightnessKeys, positionKeys and colorKeys, so those arrays must line up with
        // circlePots. If no id matches, no stored values are applied.
        for (int i = 0; i < this.activity.circlePots.length; ++i) {
            if (view.getId() == this.activity.circlePots[i].getId()) {
                this.activity.showBubble(PrefsHelper.getInt(this.activity.brightnessKeys[i], 100));
                this.activity.seekBar.setProgress(PrefsHelper.getInt(this.activity.brightnessKeys[i], 100));
                this.activity.showBubbleAt(this.activity.parseOffset(PrefsHelper.getString(this.activity.positionKeys[i], "300,300")));
                this.activity.setFlagColor(PrefsHelper.getInt(this.activity.colorKeys[i], this.activity.defaultColor));
                break;
            }
        }
        if (DeviceState.getInstance().getCurrentMode() != 1) {
            this.activity.startHideSeekbar();
        }
        else {
            this.activity.cancelHideSeekbar();
        }
        this.activity.resetAddColorButton();
        this.activity.saveLastColor();
    }
}
