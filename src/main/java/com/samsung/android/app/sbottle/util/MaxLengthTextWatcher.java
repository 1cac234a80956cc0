/*
 * Keeps the rename field at 32 characters or fewer and enables the save button only for non-blank
 * text. Before each edit it stores the last in-limit text on the dialog, and after an over-long
 * edit it restores that text.
 */
package com.samsung.android.app.sbottle.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.Toast;

import com.samsung.android.app.sbottle.R;

class MaxLengthTextWatcher implements TextWatcher {

	final RenameDialogFragment dialog;
	private final Button saveButton;
	
	MaxLengthTextWatcher(RenameDialogFragment dialog, Button saveButton) {
		this.dialog = dialog;
		this.saveButton = saveButton;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		Logger.logDebug("PopDialog", "afterTextChanged=");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Logger.logDebug("PopDialog", "beforeTextChanged=" + s);
		// Only texts of 32 chars or fewer are remembered.
		if (s.toString().length() <= 32)
			this.dialog.currentText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.logDebug("PopDialog", "onTextChanged=" + s);
		// Whitespace-only names, e.g. '   ', disable saving.
		if(s.toString().trim().length() == 0){
			saveButton.setEnabled(false);
		}else{
			saveButton.setEnabled(true);
		}
		if (s.toString().length() > 32) {
			// setText re-enters this watcher with in-limit text, so the restore does not loop.
			this.dialog.nameEditText.setText(this.dialog.currentText);
			
			Toast.makeText(this.dialog.getActivity(),
					
					this.dialog.getActivity().getResources()
							.getString(R.string.toast_max_umber_of_char_reached),
					Toast.LENGTH_SHORT).show();
			this.dialog.nameEditText.setSelection(this.dialog.currentText.length());
		}
	}
}
