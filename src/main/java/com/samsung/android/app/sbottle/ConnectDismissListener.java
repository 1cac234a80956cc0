/*
 * Clears the connect activity's bluetoothRequestPending flag whenever the dialog it listens to is
 * dismissed, whatever closed it.
 */
package com.samsung.android.app.sbottle;

import android.content.DialogInterface;

class ConnectDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.connectActivity.bluetoothRequestPending = false;
    }

    ConnectDismissListener(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    final ConnectActivity connectActivity;
}
