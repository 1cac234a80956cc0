/*
 * Holds a CirclePageIndicator built from the given Context, together with that Context.
 */
package com.samsung.android.app.sbottle.indicator;

import android.content.Context;

public class CircleIndicatorHelper {

	private CirclePageIndicator indicator;
	private Context context;
	public CircleIndicatorHelper(Context context) {
		indicator=new CirclePageIndicator(context);
		this.context=context;
	}

}
