/*
 * Dialog key listener that consumes every key, Back included, by always returning true, so keys
 * never reach the dialog's default handling.
 */
package com.samsung.android.app.sbottle;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConnectDialogKeyListener implements DialogInterface.OnKeyListener {
    ConnectDialogKeyListener(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    final ConnectActivity connectActivity;
}
