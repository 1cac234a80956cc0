/*
 * Draws the pager indicator as a row of white circles, reading the page count from the pager's
 * adapter on every draw. setViewPager hooks a PageChangeForwarder to the pager. The
 * package-private fields can be reached by that forwarder in the same package, and onDraw reads
 * snap, snapPage and currentPage from them.
 */
package com.samsung.android.app.sbottle.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the pager, the current one filled.
 */
public class CirclePageIndicator extends View {

	/**
	 * One paint is re-styled for each circle, filled for the chosen page and outlined for the
	 * rest.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	ViewPager.OnPageChangeListener listener;
	int currentPage;
	int snapPage;
	float pageOffset;
	int scrollState;
	boolean snap;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFFFFFF);
		// The stroke width matters only for the outlined circles.
		paint.setStrokeWidth(2);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Each call adds another forwarder, and any added before stay on the pager.
		pager.addOnPageChangeListener(new PageChangeForwarder(this));
		invalidate();
	}

	/**
	 * The listener is told of the pager's page changes after the indicator.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before setViewPager or while the pager has no adapter.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// Each circle gets an equal slot. With width 300 and 3 pages, step is 100 and the centres
		// fall at 50, 150 and 250. With 0 pages the loop draws nothing.
		float step = getWidth() / (float) count;
		// A radius of a third of the height leaves a sixth of the height above and below each
		// circle.
		float radius = getHeight() / 3f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == (snap ? snapPage : currentPage) ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
		}
	}
}
