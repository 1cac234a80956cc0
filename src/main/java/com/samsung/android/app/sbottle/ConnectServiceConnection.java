/*
 * Binds the connect screen to its messenger-based service. On connection it wraps the binder in a
 * Messenger stored on the activity and sends message 200, whose replyTo is the activity's reply
 * messenger, so the service has a way to answer.
 */
package com.samsung.android.app.sbottle;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.samsung.android.app.sbottle.util.Logger;

class ConnectServiceConnection implements ServiceConnection {
    ConnectServiceConnection(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        Logger.logDebug("ConnectActivity", "onServiceConnected-->" + binder.getClass().getName());
        // registers this activity's reply messenger with the service
        Message message = Message.obtain(null, 200);
        message.replyTo = this.connectActivity.replyMessenger;
        this.connectActivity.messenger = new Messenger(binder);
        try {
            this.connectActivity.messenger.send(message);
        } catch (RemoteException e) {
            Logger.logDebug("ConnectActivity", "Unable to register client to service." + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Disconnection is only logged; the messenger kept on the activity is not cleared.
        Logger.logDebug("ConnectActivity", "onServiceDisconnected-->" + componentName.getClassName());
    }

    final ConnectActivity connectActivity;
}
