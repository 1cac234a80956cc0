/*
 * Decides what the connect screen's button does from the SPP service state. In state 2 it closes
 * the screen, starting MainActivity first unless the screen came from settings; in state 0 it
 * exits the app.
 */
package com.samsung.android.app.sbottle;

import android.content.Intent;
import android.view.View;

import com.samsung.android.app.sbottle.bluetooth.SppService;

class ConnectButtonClickListener implements View.OnClickListener {
    ConnectButtonClickListener(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other state leaves the click with no effect.
        if (SppService.getInstance().getState() == 2) {
            if (!this.connectActivity.fromSettings) {
                this.connectActivity.startActivity(new Intent(this.connectActivity, MainActivity.class));
            }
            this.connectActivity.finish();
        }
        else if (SppService.getInstance().getState() == 0) {
            this.connectActivity.exitApp();
        }
    }

    final ConnectActivity connectActivity;
}
