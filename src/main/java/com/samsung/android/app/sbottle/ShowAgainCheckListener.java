/*
 * Handles the confirm click of AlarmActivity's dialog. It stores the checkbox state under
 * SP_SHOW_AGAIN, overwriting any earlier value, then dismisses the dialog and logs a separator
 * line.
 */
package com.samsung.android.app.sbottle;

import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;

class ShowAgainCheckListener implements View.OnClickListener
{
    private final CheckBox checkBox;
    final AlarmActivity activity;
    
    ShowAgainCheckListener(final AlarmActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
    
    @Override
    public void onClick(final View view) {
        // Both branches write, so unchecking clears a previously stored true; the stored value
        // always equals checkBox.isChecked().
        if (this.checkBox.isChecked()) {
            PrefsHelper.putBoolean("com.samsung.android.app.sbottle.SP_SHOW_AGAIN", true);
        }
        else {
            PrefsHelper.putBoolean("com.samsung.android.app.sbottle.SP_SHOW_AGAIN", false);
        }
        this.activity.dialog.dismiss();
        Logger.logInfo("AlarmActivity", "-------------------------");
    }
}
