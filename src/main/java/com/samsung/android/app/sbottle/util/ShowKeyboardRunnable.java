/*
 * Opens the soft keyboard for the rename dialog; DialogShowListener runs it after a delay.
 */
package com.samsung.android.app.sbottle.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable{

	final DialogShowListener showListener;
	
	ShowKeyboardRunnable(DialogShowListener showListener) {
		this.showListener = showListener;
	}
	
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) this.showListener.dialog.getActivity()
				.getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it hides a keyboard that is already
		// showing.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

}
