/*
 * Lets a tap on a SettingActivity row toggle its motion check box.
 */
package com.samsung.android.app.sbottle;

import android.view.View;
import android.widget.CheckBox;

class SettingMotionBoxListener implements View.OnClickListener
{
    /**
     * The box the row flips. No preference is written here; that happens when the dialog is
     * confirmed.
     */
    private final CheckBox checkBox;
    final SettingActivity activity;
    
    SettingMotionBoxListener(final SettingActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
    
    @Override
    public void onClick(final View view) {
        // With accessibility on, the row takes the tap and flips the check box.
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }
}
