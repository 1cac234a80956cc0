/*
 * Draws a read-only circular progress ring: a thin full circle, a thicker arc running clockwise
 * from the top for the current fraction, and a knob at the arc's end. The pre-draw listener calls
 * updateLayout once the view is measured, which sizes the circle and builds the first arcPath
 * through resetProgress. onDraw needs that path, so layout must happen before the first draw.
 * setProgress then moves the knob and rebuilds the arc.
 */
package com.samsung.android.app.sbottle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.samsung.android.app.sbottle.util.Logger;

public class CircleSeekBar extends View {

	private Path arcPath;
	private Path leftArc;
	private Path rightArc;
	private Paint trackPaint;
	private Paint progressPaint;
	private Paint knobPaint;
	private Paint arcPaint;
	private RectF arcBounds;
	private RectF clipBounds;

	private final int stroke = 5;
	private final int trackColor = 0xffba2158;
	private float startAngle;
	private float sweepAngle;
	private float progressAngle;
	private float radius;
	private float knobRadius;
	private float centerX;
	private float centerY;
	private float knobPosition[];
	private final double startRad;
	private final double endRad;
	private int drawCount;

	public CircleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		sweepAngle = 360;
		progressAngle = 0;
		arcBounds = new RectF();
		clipBounds = new RectF();
		startAngle = 270;
		startRad = -Math.PI / 2;
		endRad = Math.PI * 3 / 2;
		knobPosition = new float[2];
		drawCount = 0;

		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setColor(trackColor);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setStyle(Paint.Style.STROKE);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(trackColor);
		progressPaint.setStrokeWidth(stroke * 2);
		progressPaint.setStyle(Paint.Style.STROKE);
		knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		knobPaint.setColor(trackColor);
		knobPaint.setStrokeWidth(stroke);
		knobPaint.setStyle(Paint.Style.FILL);

		leftArc = new Path();
		rightArc = new Path();
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setColor(0xfff4f4f4);

		this.getViewTreeObserver().addOnPreDrawListener(
				new CircleSeekBarPreDrawListener(this));
	}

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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.translate(centerX, centerY);

		clipBounds.set(-centerX, -centerX, centerX, centerX);

		// Each segment spans 135 degrees, one centered on the bottom and one on the top of the
		// circle, leaving 45-degree gaps at the left and right.
		leftArc.addArc(arcBounds, 180 + 22.5f, 135);
		rightArc.addArc(arcBounds, 22.5f, 135);
		canvas.drawPath(leftArc, arcPaint);
		canvas.drawPath(rightArc, arcPaint);

		canvas.drawCircle(0, 0, radius, trackPaint);

		canvas.drawPath(arcPath, progressPaint);
		canvas.drawCircle(knobPosition[0], knobPosition[1], knobRadius,
				knobPaint);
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The view is made square using the smaller side.
		int w = measureWidth(widthMeasureSpec);
		int h = measureHeight(heightMeasureSpec);
		int size = w;

		if (w > h) {
			size = h;
		}

		setMeasuredDimension(size, size);
		if (drawCount == 5) {
			drawCount++;
			Logger.logDebug("LinT", "count==" + drawCount + "   :" + size);
			updateLayout(size, size);
		}

	}

	/**
	 * Converts an angle in radians and a distance into x and y around the view center. Because y
	 * points down, growing angles run clockwise; for example, -PI/2 gives (0, -radius), the top.
	 */
	private float[] polarPoint(double rad, float radius) {
		final float[] result = new float[2];
		result[0] = (float) (radius * Math.cos(rad));
		result[1] = (float) (radius * Math.sin(rad));
		return result;
	}

	private void updateBounds() {
		arcBounds.set(-radius, -radius, radius, radius);
	}

	private synchronized void updateAngle(float progress, int max) {
		// Works out to progress / max * 360 in float math. For example, 270 of 1080 gives 90
		// degrees.
		progressAngle = 360 - (max - progress) / max * 360;
		Logger.logDebug("CircleSeekBar",
				"-----------------------------------_-->" + progressAngle);
	}

	private void updatePath() {
		arcPath = new Path();
		// Arc angles start at 3 o'clock and grow clockwise, so startAngle 270 is the top.
		arcPath.addArc(arcBounds, startAngle, progressAngle);
		Logger.logDebug("CircleSeekBar", "initPaths()_------------->"
				+ progressAngle);
	}

	/**
	 * For example, a size of 360 gives center 180, radius 180 - 10 = 170 and knob radius about
	 * 9.4. The 1/18 shrink keeps the knob and the thick arc inside the view.
	 */
	void updateLayout(int width, int height) {
		centerX = width / 2;
		centerY = height / 2;
		radius = centerX > centerY ? centerY : centerX;
		radius = radius - radius / 18f;
		knobRadius = radius / 18f;
		resetProgress();
	}

	public void resetProgress() {
		knobPosition[0] = radius * 2;
		progressAngle = 0;
		updateBounds();
		updatePath();
		invalidate();
	}

	/**
	 * The knob sits at the same fraction of a turn, offset by startRad. For example, progress 1 of
	 * max 4 puts it at 0 radians, the right side, at the end of a 90-degree arc from the top.
	 */
	public void setProgress(float progress, int max) {
		knobPosition = polarPoint((float) (progress / max * 2 * Math.PI + startRad),
				radius);
		updateAngle(progress, max);
		updateBounds();
		updatePath();
		invalidate();
	}

	public int getStroke() {
		return stroke;
	}
}
