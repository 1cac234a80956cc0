/*
 * Click handler that closes the owning rename dialog without saving; attached to its dismiss
 * button.
 */
package com.samsung.android.app.sbottle.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener{

	final RenameDialogFragment dialog;
	
	DismissClickListener(RenameDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		
	}

}
