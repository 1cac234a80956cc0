/*
 * Opens ConnectActivity from SettingActivity, adding an int extra under the FROM_SETTINGACTIVITY
 * key with value 10000 that the started activity can read.
 */
package com.samsung.android.app.sbottle;

import android.content.Intent;
import android.view.View;

class ConnectClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    ConnectClickListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.activity, ConnectActivity.class);
        intent.putExtra("com.samsung.android.app.sbottle.FROM_SETTINGACTIVITY", 10000);
        this.activity.startActivity(intent);
    }
}
