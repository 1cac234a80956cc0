/*
 * Confirms deletion of one colour slot from ColorActivity's delete dialog. It hides the swatch at
 * the fixed index, shows its add button again, marks the stored colour empty, closes the dialog
 * and dims the add-colour button. The slot's brightness and position entries stay stored.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

import com.samsung.android.app.sbottle.util.PrefsHelper;

class ColorSelectListener implements View.OnClickListener
{
    private final int index;
    final ColorActivity activity;
    
    ColorSelectListener(final ColorActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.circlePots[this.index].setVisibility(View.GONE);
        this.activity.circleAdds[this.index].setVisibility(View.VISIBLE);
        // Overwrites the stored colour with emptyColor, which marks the slot unused.
        PrefsHelper.putInt(this.activity.colorKeys[this.index], this.activity.emptyColor);
        this.activity.deleteDialog.dismiss();
        this.activity.setAddColorButtonDim();
    }
}
