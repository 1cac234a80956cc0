/*
 * Draws a colour swatch: a white disc with the chosen colour drawn 2 pixels smaller inside it,
 * plus a translucent highlight while pressed. onMeasure sets the radius from the smaller side but
 * reports a square of the measured width. setColor repaints the fill, and setCanCover decides
 * whether a press shows the highlight.
 */
package com.samsung.android.app.sbottle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.samsung.android.app.sbottle.util.ScreenMetrics;

public class CirclePotView extends View {
	private Paint colorPaint;
	private Paint highlightPaint;
	private Paint backPaint;

	private int color = 0xFF00FFFF;
	private int radius;
	private boolean enabled;
	private boolean canCover;
	private int scale = 2;

	private final int highlightColor = 0x55FFFFFF;
	private boolean pressed = false;

	public CirclePotView(Context context) {
		this(context, null);
		scale = ScreenMetrics.getScreenHeight() / 240;
		if (scale > 4) {
			scale = 4;
		}
	}

	public CirclePotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enabled = true;
		canCover = true;
		// Screen height divided by 240 and capped at 4. For example, a 1920-pixel-high screen
		// gives 8, which is stored as 4. Integer division gives 0 for screens under 240 pixels.
		scale = ScreenMetrics.getScreenHeight() / 240;
		if (scale > 4) {
			scale = 4;
		}

		colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		colorPaint.setColor(color);

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setColor(highlightColor);

		backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backPaint.setColor(0xFFFFFFFF);
	}

	/**
	 * Returns the spec size for AT_MOST and EXACTLY, and 100 pixels only when the size is
	 * UNSPECIFIED. The width helper below works the same way.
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

	private void updateGeometry(int width) {
		radius = width / 2;
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(getWidth() / 2, getHeight() / 2);
		canvas.drawCircle(0, 0, radius, backPaint);
		// Inset by 2 pixels so the white disc below shows as a rim around the colour.
		canvas.drawCircle(0, 0, radius - 2, colorPaint);

		if (pressed && canCover) {
			canvas.drawCircle(0, 0, radius, highlightPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpc, int heightMeasureSpc) {
		super.onMeasure(widthMeasureSpc, heightMeasureSpc);
		int width = measureWidth(widthMeasureSpc);
		int height = measureHeight(heightMeasureSpc);
		int sizemin = width > height ? height : width;
		updateGeometry(sizemin);
		if (height == ScreenMetrics.getScreenHeight()) {
		}

		// The width is used for both sides. When the height is the smaller side, the circle sized
		// from the height still fits.
		setMeasuredDimension(width, width);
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
		return super.onTouchEvent(event);
	}

	public void setCanCover(boolean canCover) {
		// No invalidate here, so the change shows at the next redraw.
		this.canCover = canCover;
	}

	public void setColor(int color) {
		this.color = color;
		colorPaint.setColor(color);
		invalidate();
	}

}
