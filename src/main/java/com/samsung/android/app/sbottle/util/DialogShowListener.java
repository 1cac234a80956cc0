/*
 * Once the rename dialog shows, focuses its name field and opens the soft keyboard after 100 ms.
 */
package com.samsung.android.app.sbottle.util;

import android.content.DialogInterface;
import android.os.Handler;

class DialogShowListener implements DialogInterface.OnShowListener {

	final RenameDialogFragment dialog;
	
	DialogShowListener(RenameDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		Logger.logInfo("SettingActivity", "onShow=============================");

		this.dialog.nameEditText.requestFocus();
		// Handler binds to this thread's looper.
		new Handler().postDelayed(new ShowKeyboardRunnable (this), 100);
	}

}
