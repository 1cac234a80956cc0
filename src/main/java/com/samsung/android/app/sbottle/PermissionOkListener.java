/*
 * Sends the user from ConnectActivity's permission dialog to the system settings.
 */
package com.samsung.android.app.sbottle;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class PermissionOkListener implements View.OnClickListener {
    final ConnectActivity activity;

    PermissionOkListener(ConnectActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the app's page in the system settings. The dialog stays up; onWindowFocusChanged
     * closes it once every permission is granted.
     */
    @Override
    public void onClick(View view) {
        // A package: URI built from the app's own package name opens the settings page for this
        // app. The activity is not finished, so the user comes back to it.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
