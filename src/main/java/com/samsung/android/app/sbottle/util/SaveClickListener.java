/*
 * Stores a non-empty name from the rename field under the device address, passes it to
 * SettingActivity, refreshes the service notification and closes the dialog.
 */
package com.samsung.android.app.sbottle.util;

import android.view.View;

import com.samsung.android.app.sbottle.SettingActivity;
import com.samsung.android.app.sbottle.bluetooth.SppService;

class SaveClickListener implements View.OnClickListener {

	final RenameDialogFragment dialog;
	
	SaveClickListener(RenameDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {

		String deviceName = this.dialog.nameEditText.getText().toString();
		// An empty field does nothing and leaves the dialog open; whitespace-only names pass this
		// check.
		if(deviceName != null && !"".equals(deviceName)){
			PrefsHelper.putString(SppService.getInstance().getDevice().getAddress(),  deviceName);
			((SettingActivity)(this.dialog.getActivity())).setDeviceName(deviceName);
			SppService.getInstance().showNotification();
			this.dialog.dismiss();
		}
	}

}
