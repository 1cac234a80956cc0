/*
 * On a click, closes the activity's permission dialog and exits the app unless PermissionUtils
 * reports that every required permission is granted.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

import com.samsung.android.app.sbottle.util.PermissionUtils;

class ConnectDialogClickListener implements View.OnClickListener {
    final ConnectActivity activity;

    ConnectDialogClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionDialog.dismiss();
        if (!PermissionUtils.hasAllPermissions(activity)) {
            activity.exitApp();
        }
    }
}
