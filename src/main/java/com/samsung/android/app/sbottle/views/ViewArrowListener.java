/*
 * Touch feedback shared by every row of one list.
 */
package com.samsung.android.app.sbottle.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dims each row of the given list while it is touched. Returning false lets the row's click
 * through.
 */
public class ViewArrowListener implements View.OnTouchListener {

	public ViewArrowListener(View list) {
		// The list must be a ViewGroup. Only the children present now get the listener, so rows
		// added later have none.
		ViewGroup rows = (ViewGroup) list;
		for (int i = 0; i < rows.getChildCount(); i++) {
			rows.getChildAt(i).setOnTouchListener(this);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		// Any action other than down or move, cancel included, restores full opacity.
		view.setAlpha(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE ? 0.5f : 1f);
		return false;
	}
}
