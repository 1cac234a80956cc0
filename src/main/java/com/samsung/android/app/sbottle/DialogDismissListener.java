/*
 * Click handler that closes SettingActivity's open-source dialog; that dialog must already be
 * assigned when the click arrives.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    DialogDismissListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.openSourceDialog.dismiss();
    }
}
