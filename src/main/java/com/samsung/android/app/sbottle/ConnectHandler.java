/*
 * Logs the what code of each message delivered to it; code 110 is logged twice, and no message
 * changes any state.
 */
package com.samsung.android.app.sbottle;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.sbottle.util.Logger;

class ConnectHandler extends Handler {
    final ConnectActivity activity;

    ConnectHandler(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 110:
                Logger.logDebug("ConnectActivity", "handlerMessage_-->" + msg.what);
                break;
        }
        Logger.logDebug("ConnectActivity", "handlerMessage_-->" + msg.what);
    }
}
