/*
 * Draws a round add button: a thin ring with a plus sign centered in the view and sized from the
 * smaller measured side. onMeasure feeds updateGeometry before drawing. setActive and setInactive
 * swap the ring and cross colour, and setActive also turns on a faint filled disc. onTouchEvent
 * sets a pressed flag, and onDraw paints it as a translucent overlay on top of everything.
 */
package com.samsung.android.app.sbottle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleAddView extends View {
	private Paint crossPaint;
	private Paint ringPaint;
	private Paint colorPaint;
	private Paint glowPaint;


	private int crossLength;
	private int radius;
	private int color = 0xFF00FFFF;
	private boolean enabled;
	private boolean active;

	private int normalColor;
	private int activeColor;
	private int glowColor;
	private final int pressColor = 0x55FFFFFF;
	private Paint pressPaint;
	private boolean pressed = false;

	public CircleAddView(Context context) {
		this(context, null);
	}

	public CircleAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enabled = true;
		normalColor = 0xffba2158;
		activeColor = 0xffa8a8a8;
		glowColor = 0x11b8b8b8;

		colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		colorPaint.setColor(color);

		pressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pressPaint.setColor(pressColor);

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStrokeWidth(2);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(normalColor);

		crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		crossPaint.setColor(normalColor);
		crossPaint.setStrokeWidth(4);

		glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		glowPaint.setColor(glowColor);
	}

	/**
	 * Returns the spec size for AT_MOST and EXACTLY, and 100 pixels only when the parent leaves
	 * the size UNSPECIFIED. The width helper below follows the same rule.
	 */
	private int measureHeight(int measureSpec) {
		int result = 100;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}

		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 100;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}

		return result;
	}

	/**
	 * For example, a side of 100 gives radius 46, so the 2-pixel ring stays inside the bounds. It
	 * also gives crossLength 20, so each bar of the plus runs from -20 to 20 around the center.
	 */
	private void updateGeometry(int width) {
		radius = (width / 2) - 4;
		crossLength = width / 5;
	}

	/**
	 * Restores the default red on both ring and cross, undoing setActive.
	 */
	public void setInactive() {
		active = false;
		normalColor = 0xffba2158;
		ringPaint.setColor(normalColor);
		crossPaint.setColor(normalColor);
		invalidate();
	}

	public void setActive() {
		active = true;
		ringPaint.setColor(activeColor);
		crossPaint.setColor(activeColor);
		invalidate();

	}

	public int getColor() {
		return color;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(getWidth() / 2, getHeight() / 2);
		if (active) {
			// The glow disc is drawn before the ring so the ring stays visible over it.
			canvas.drawCircle(0, 0, radius, glowPaint);
		}
		canvas.drawCircle(0, 0, radius, ringPaint);
		canvas.drawLine(0 - crossLength, 0, crossLength, 0, crossPaint);
		canvas.drawLine(0, 0 - crossLength, 0, crossLength, crossPaint);

		// Drawn last so the press tint covers the glow, ring and cross alike.
		if (pressed) {
			canvas.drawCircle(0, 0, radius, pressPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpc, int heightMeasureSpc) {
		super.onMeasure(widthMeasureSpc, heightMeasureSpc);
		int width = measureWidth(widthMeasureSpc);
		int height = measureHeight(heightMeasureSpc);
		// Geometry uses the smaller side so the circle fits, while the view still reports its full
		// width and height.
		int sizemin = width > height ? height : width;
		updateGeometry(sizemin);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			invalidate();
			break;
		default:
			break;
		}
		// The rest of the gesture, including the UP that clears pressed, reaches this view only if
		// the base class consumes the DOWN, as it does for a clickable view.
		return super.onTouchEvent(event);
	}

	public void setColor(int color) {
		this.color = color;
		colorPaint.setColor(color);
		invalidate();
	}

}
