/*
 * Walks a view tree depth-first, detaching background drawables from their views.
 */
package com.samsung.android.app.sbottle.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUnbinder {

	/**
	 * Clears the callbacks of every background down the view tree, so the drawables no longer
	 * hold the destroyed views.
	 */
	public static void unbind(View view) {
		if (view.getBackground() != null) {
			// Only backgrounds are detached. Foreground and image drawables keep their callbacks.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Recursion goes as deep as the tree.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbind(group.getChildAt(i));
			}
		}
	}
}
