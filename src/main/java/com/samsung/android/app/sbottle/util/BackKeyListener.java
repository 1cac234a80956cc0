/*
 * Closes the rename dialog whenever the back key reaches its window, for both down and up events.
 */
package com.samsung.android.app.sbottle.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final RenameDialogFragment dialog;
	
	BackKeyListener(RenameDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.dismiss();
		}
		// False leaves the event unconsumed.
		return false;
	}

}
