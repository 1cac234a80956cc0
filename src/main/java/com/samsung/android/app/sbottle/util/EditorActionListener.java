/*
 * Logs editor actions from the rename field and returns false, so the platform's default handling
 * of the action still runs.
 */
package com.samsung.android.app.sbottle.util;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

	final RenameDialogFragment dialog;
	
	EditorActionListener(RenameDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Logger.logDebug("PopDialog", "KeyEvent= " + event + "   :");
		return false;
	}

}
