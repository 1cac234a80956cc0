/*
 * Dialog for renaming the connected device. onCreateView inflates the layout and pre-fills the
 * field with the name saved under the device address, or else the service's device name. It then
 * wires the listener classes, which reach back into nameEditText and currentText. Closing the
 * fragment stamps the activity's last-resume time.
 */
package com.samsung.android.app.sbottle.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.samsung.android.app.sbottle.R;
import com.samsung.android.app.sbottle.SettingActivity;
import com.samsung.android.app.sbottle.bluetooth.SppService;

public class RenameDialogFragment extends DialogFragment  {

	/**
	 * Package-private so the listener classes can read and reset it; set in onCreateView.
	 */
	EditText nameEditText;
	/**
	 * Last field text of at most 32 chars, kept by MaxLengthTextWatcher to undo over-long edits.
	 */
	String currentText="";
	private View rootView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.logDebug("PopDialog", "onActivityCreated");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug("PopDialog", "onCreate");
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Logger.logDebug("PopDialog", "onCreateDialog");
	    return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate (R.layout.pop_device_rename , container);
		
		// Must precede the dialog's content being set, which DialogFragment does after
		// onCreateView returns.
		getDialog().getWindow().requestFeature(
				Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		nameEditText = (EditText) rootView.findViewById(R.id.pop_save_et);
		Button dismissButton = (Button) rootView.findViewById(R.id.button2);
		Button saveButton = (Button) rootView.findViewById(R.id.button1);
		
		// Saved names are keyed by device address; an empty string means none saved, so the
		// service name is used.
		String name = PrefsHelper.getString(SppService.getInstance().getDevice().getAddress(), "");
		
		if (name.length() > 0) {
			nameEditText.setText(name);
		} else {
			nameEditText.setText(SppService.getInstance().getDeviceName());
		}
		nameEditText.setOnEditorActionListener (new EditorActionListener (this) );
		nameEditText.addTextChangedListener(new MaxLengthTextWatcher (this,saveButton) );
		dismissButton.setOnClickListener(new DismissClickListener (this));
		saveButton.setOnClickListener(new SaveClickListener (this));
		getDialog().setOnKeyListener(new BackKeyListener (this));
		getDialog().setOnShowListener(new DialogShowListener (this));
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logDebug("PopDialog", "onDestroy");
		((SettingActivity) getActivity()).setLastResumeTime(System.currentTimeMillis());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.logDebug("PopDialog", "onPause");
	}
	
	@Override
	public void onStart() {
		super.onStart();

		Window window = getDialog().getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// Zero dim amount with FLAG_DIM_BEHIND leaves the content behind undimmed while the dim
		// flag stays set.
		wlp.dimAmount = 0.0f;
		wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		Logger.logDebug("PopDialog", "onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger.logDebug("PopDialog", "onStop");
	}
	
}
