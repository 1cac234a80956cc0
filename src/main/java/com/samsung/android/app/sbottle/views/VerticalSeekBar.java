/*
 * Turns a standard SeekBar into a vertical bar filled from the bottom. onDraw rotates the canvas,
 * while onMeasure and onSizeChanged swap width and height for the base class. onTouchEvent maps
 * the finger's y position straight to progress, keeps fromUser true between DOWN and UP, and calls
 * the stop listener when the touch ends.
 */
package com.samsung.android.app.sbottle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.ScreenMetrics;

public class VerticalSeekBar extends SeekBar {

	private SeekBarStopListener stopTouchListener;
	private boolean fromUser = false;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isFromUser() {
		return fromUser;
	}

	@Override
	protected void onDraw(Canvas c) {
		// Rotating by -90 degrees and shifting by the height makes the base class's left-to-right
		// drawing run bottom to top.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		getMeasuredHeight();
		getMeasuredWidth();
		// The size is fixed from the screen. For example, a 1080 by 1920 screen gives 40 by 960
		// pixels (1920 / 10 = 192, times 5).
		setMeasuredDimension(ScreenMetrics.getScreenWidth() / 27, ScreenMetrics.getScreenHeight() / 10 * 5);
	}

	// Width and height are swapped because the bar is drawn rotated.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.logError("octopus.VerticalSeekBar", "MotionEvent.ACTION_DOWN-->");
			fromUser = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Inverted so the top is max: with max 100 and height 500, y 125 gives 100 - 25 = 75.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			Logger.logError("octopus.VerticalSeekBar", "MotionEvent.ACTION_MOVE-->");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fromUser = false;
			if (stopTouchListener != null) {
				stopTouchListener.onStopTouch(0);
			}
			Logger.logError("octopus.VerticalSeekBar", "MotionEvent.ACTION_UP_-->");
			break;
		default:
			break;
		}
		return true;
	}

	public void setFromUser(boolean fromUser) {
		this.fromUser = fromUser;
	}

	public void setOnStopTouchListener(SeekBarStopListener listener) {
		stopTouchListener = listener;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-running size handling makes the base class place the thumb for the new value.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		invalidate();

	}
}
