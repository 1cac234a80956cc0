/*
 * Routes each launch: it starts BluetoothSppService if it is not running, opens MainActivity when
 * SppService reports state 2 and ConnectActivity otherwise, then finishes itself so it stays out
 * of the back stack.
 */
package com.samsung.android.app.sbottle;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.service.BluetoothSppService;
import com.samsung.android.app.sbottle.util.Logger;

/**
 * @description first entrance activity
 */
public class FirstActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BluetoothSppService.isRunning()) {
            startService(new Intent(this, BluetoothSppService.class).setPackage(TApplication.packageName));
        }
        // The same state-2 test that ConnectActivity.onCreate uses to send the user on to
        // MainActivity.
        if(SppService.getInstance().getState() == 2){
            launchActivity(this, MainActivity.class);
        }else{
            launchActivity(this, ConnectActivity.class);
        }
        finish();
        Logger.logDebug("FirstActivity", "onCreate->spp_state" + SppService.getInstance().getState() + "  isRunningService(): " 
        		 + " " + BluetoothSppService.isRunning());
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	Logger.logDebug("FirstActivity", "onDestroy()");
    }
}
