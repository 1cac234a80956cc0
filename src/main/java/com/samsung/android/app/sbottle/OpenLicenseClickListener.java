/*
 * Binds a SettingActivity view's click to showOpenLicenseDialog. The clicked view is ignored, and
 * every click calls the method again.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

class OpenLicenseClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    OpenLicenseClickListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // A click only opens the open-license dialog through the activity.
        this.activity.showOpenLicenseDialog();
    }
}
