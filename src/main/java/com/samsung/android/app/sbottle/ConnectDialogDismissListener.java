/*
 * Click listener whose only effect is dismissing the connect activity's Bluetooth-setting dialog,
 * reached through the stored activity.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

class ConnectDialogDismissListener implements View.OnClickListener {
    ConnectDialogDismissListener(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.connectActivity.bluetoothSettingDialog.dismiss();
    }

    final ConnectActivity connectActivity;
}
