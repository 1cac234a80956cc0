/*
 * Opens the product manual web page from SettingActivity by starting an ACTION_VIEW intent on a
 * fixed address, leaving the choice of handling app to the system.
 */
package com.samsung.android.app.sbottle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ManualClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    ManualClickListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.manual.example/m-manual/mod/EO-SG710")));
    }
}
