/*
 * Closes ColorActivity's zero-brightness notice dialog after saving its checkbox under
 * ZERO_NOTICE; ColorSeekBarListener reads that key and skips the notice while it is true.
 */
package com.samsung.android.app.sbottle;

import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;

class ZeroNoticeListener implements View.OnClickListener
{
    private final CheckBox checkBox;
    final ColorActivity activity;
    
    ZeroNoticeListener(final ColorActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
    
    @Override
    public void onClick(final View view) {
        // Both branches write the key, so leaving the box unchecked resets it to false and the
        // notice shows again at zero brightness.
        if (this.checkBox.isChecked()) {
            PrefsHelper.putBoolean("com.samsung.android.app.sbottle.ZERO_NOTICE", true);
        }
        else {
            PrefsHelper.putBoolean("com.samsung.android.app.sbottle.ZERO_NOTICE", false);
        }
        this.activity.noticeDialog.dismiss();
        Logger.logError("ColorActivity", "-------------------------");
    }
}
