/*
 * Shows SettingActivity's rename dialog on a click. The activity keeps the last dialog fragment in
 * renameFragment, and this listener reads it to decide whether to show a new one, then replaces
 * it.
 */
package com.samsung.android.app.sbottle;

import android.app.FragmentManager;
import android.view.View;

import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.RenameDialogFragment;

class RenameClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    RenameClickListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // Requires window focus and no visible earlier fragment, so repeated taps never stack
        // dialogs.
        if (this.activity.windowFocused && (this.activity.renameFragment == null || !this.activity.renameFragment.isVisible())) {
            // This is the platform FragmentManager from android.app, which is the one show is
            // given here.
            final FragmentManager fragmentManager = this.activity.getFragmentManager();
            // A fresh fragment every time. Storing it before show means the next click's
            // visibility check looks at this dialog.
            this.activity.renameFragment = new RenameDialogFragment();
            // Not cancelable, so back and outside touches do not dismiss it.
            this.activity.renameFragment.setCancelable(false);
            // Every dialog is shown under the same fixed tag.
            this.activity.renameFragment.show(fragmentManager, "0000");
            Logger.logInfo("SettingActivity", "show---------------\u300b");
        }
    }
}
