/*
 * A circular control the user turns by dragging around its ring. The value can wind past one full
 * turn, and the track and arc thicken with each completed turn. Each ACTION_MOVE adds the wrapped
 * angle change from angleDelta to currentAngle, clamps it and converts it to degrees in
 * angleFromRadians. It then rebuilds the arc and knob and reports to the OnLightChangeListener.
 * The pre-draw listener calls updateLayout before the first draw, which sizes the circle, stroke
 * and knob and resets progress to zero.
 */
package com.samsung.android.app.sbottle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.samsung.android.app.sbottle.util.Logger;

public class CircleSeekBar2 extends View {

	private Path arcPath;
	private Path leftArc;
	private Path rightArc;
	private Paint trackPaint;
	private Paint progressPaint;
	private Paint knobPaint;
	private Paint arcPaint;
	private RectF arcBounds;
	private RectF clipBounds;
	private int strokeWidth = 9;
	private OnLightChangeListener lightListener;
	private OnColorChangeListener colorListener;
	int turns;
	private final int trackColor = 0xffba2158;
	private float startAngle;
	private float sweepAngle;
	private float progressAngle;
	private float normalizedAngle;
	private float radius;
	private float knobRadius;
	private float centerX;
	private float centerY;
	private float knobPosition[];
	private final double startRad;
	private final double endRad;
	private boolean dragging;
	private double currentAngle;
	private double touchAngle;
	private TouchArea touchArea;
	private int drawCount;

	public CircleSeekBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		sweepAngle = 360;
		progressAngle = 0;
		normalizedAngle = 0;
		arcBounds = new RectF();
		clipBounds = new RectF();
		startAngle = 270;
		startRad = -Math.PI / 2;
		endRad = 17.27875959474386;
		knobPosition = new float[2];
		dragging = false;
		currentAngle = startRad;
		drawCount = 0;
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setColor(trackColor);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setStyle(Paint.Style.STROKE);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(trackColor);
		progressPaint.setStrokeWidth(strokeWidth * 2);
		progressPaint.setStyle(Paint.Style.STROKE);
		knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		knobPaint.setColor(trackColor);
		knobPaint.setStrokeWidth(strokeWidth);
		knobPaint.setStyle(Paint.Style.FILL);

		leftArc = new Path();
		rightArc = new Path();
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setColor(0xfff4f4f4);

		this.getViewTreeObserver().addOnPreDrawListener(
				new CircleSeekBar2PreDrawListener(this));
	}

	// Signed difference of two angles in radians, wrapped so it does not exceed PI.
	private static double angleDelta(double angle1, double angle2) {
		final double normalizedAngle1 = angle1 < 0 ? angle1 + 2 * Math.PI
				: angle1;
		final double normalizedAngle2 = angle2 < 0 ? angle2 + 2 * Math.PI
				: angle2;
		double delta;
		// The first branch covers a step across 0, for example 0.1 and -0.1 give 0.2. Otherwise
		// both angles are mapped to 0..2PI, so 3.0 and -3.0 become 3.0 and about 3.28. That gives
		// about -0.28, a small step across the left side rather than a jump of 6.
		if (angle1 >= 0 && angle1 < Math.PI / 2 && angle2 < 0
				&& angle2 > -Math.PI / 2) {
			delta = angle1 - angle2;
		} else {
			delta = normalizedAngle1 - normalizedAngle2;
			if (delta > Math.PI) {
				delta -= 2 * Math.PI;
			}
		}
		return delta;
	}

	private float angleFromRadians(double angle) {
		final double deltaAngle = angle + startRad;
		// Adding startRad and then 180 degrees gives the degrees swept clockwise from the top. For
		// example, startRad gives 0 and 0 radians gives 90. normalizedAngle keeps only the part
		// within the current turn.
		progressAngle = (float) (180 / Math.PI * deltaAngle) + 180;
		normalizedAngle = progressAngle % 360;
		return progressAngle;
	}

	private float pointAngle(float x, float y) {
		return (float) Math.atan2(y - centerY, x - centerX);
	}

	private int distanceFromCenter(float x, float y) {
		return (int) Math.sqrt((x - centerX) * (x - centerX) + (y - centerY)
				* (y - centerY));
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

		// Track and progress get thicker with every full turn.
		turns = (int) Math.abs(progressAngle / 360);
		// For example, progressAngle 450 is 1 turn, so with strokeWidth 3 the track is 6 px and
		// the progress arc 9 px, one stroke wider.
		trackPaint.setStrokeWidth((turns + 1) * strokeWidth);

		canvas.drawCircle(0, 0, radius, trackPaint);

		progressPaint.setStrokeWidth(strokeWidth * (turns + 2));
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

		int w = measureWidth(widthMeasureSpec);
		int h = measureHeight(heightMeasureSpec);
		int size = w;

		if (w > h) {
			size = h;
		}

		setMeasuredDimension(size, size);
		if (drawCount == 5) {
			drawCount++;
			Logger.logError("LinT", "count==" + drawCount + "   :" + size);
			updateLayout(size, size);
		}
		Logger.logDebug("CircleSeekBar", "onMeasure_-->" + size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		final float touchedAngle = pointAngle(x, y);
		final int touchDistance = distanceFromCenter(x, y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only touches in a band from 6 knob radii inside the edge out to centerX start a
			// drag. With a size of 360 that band is about 123 to 179 pixels from the center.
			if (centerX - 6 * knobRadius < touchDistance
					&& touchDistance < centerX) {
				touchArea = TouchArea.lightArea;
				touchAngle = touchedAngle;
				dragging = true;
				if (lightListener != null) {
					lightListener.onLightPressed(this);
				}
			} else {
				touchArea = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchArea == TouchArea.lightArea) {
				dragging = false;
				if (lightListener != null) {
					lightListener.onLightReleased(this);
				}
			} else {
				touchArea = null;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchArea == TouchArea.lightArea) {
				final double deltaAngle = angleDelta(touchedAngle,
						touchAngle);
				// Summing small deltas, instead of using the touch angle directly, lets
				// currentAngle grow past one turn as the finger circles.
				currentAngle += deltaAngle;
				if (currentAngle < startRad) {
					currentAngle = startRad;
				} else if (currentAngle > endRad) {
					currentAngle = endRad;
				}
				angleFromRadians(currentAngle);
				updatePath();
				// Makes the next delta relative to this event.
				touchAngle = touchedAngle;
				knobPosition = polarPoint(currentAngle, radius);
				if (lightListener != null) {
					// The int cast applies before the division, so progressAngle 95.7 reports 95 /
					// 6 = 15.
					lightListener.onLightChanged(this,
							(int) progressAngle / 6, true);
				}
				Logger.logDebug("CircleSeekBar", "currentAngle == "
						+ currentAngle);
			} else {
				touchArea = null;
			}
			invalidate();
			break;
		default:
			break;

		}
		// Returns true for every event, so the view receives the whole gesture even when the touch
		// missed the ring.
		return true;
	}

	private float[] polarPoint(double rad, float radius) {
		final float[] result = new float[2];
		result[0] = (float) (radius * Math.cos(rad));
		result[1] = (float) (radius * Math.sin(rad));
		return result;
	}

	public void setProgress(int progress) {

		// Progress is in tenths of a degree: progress / 1800 * PI radians past startRad, with
		// progressAngle set to progress / 10 by integer division. For example, 900 puts the knob
		// at the right with a 90-degree arc, and getProgress then returns 15.
		currentAngle = (float) (progress * 1.0 / 1080 / 10 * Math.PI * 6 + startRad);
		knobPosition = polarPoint(currentAngle, radius);

		progressAngle = progress / 10;

		normalizedAngle = progressAngle % 360;

		updateBounds();
		updatePath();

		invalidate();
	}

	public int getProgress() {
		// Uses the same scale the listener gets from onLightChanged: degrees divided by 6.
		return (int) (progressAngle / 6);
	}

	public int getStroke() {
		return strokeWidth;
	}

	public void setOnLightChangeListener(OnLightChangeListener listener) {
		lightListener = listener;
	}

	public void setOnColorChangeListener(OnColorChangeListener listener) {
		colorListener = listener;
	}

	private synchronized void updateAngle(float progress, int max) {
		progressAngle = 360 - (max - progress) / max * 360;
		normalizedAngle = progressAngle % 360;
		Logger.logError("CircleSeekBar",
				"-----------------------------------_-->" + progressAngle);
	}

	private void updateBounds() {
		arcBounds.set(-radius, -radius, radius, radius);
	}

	private void updatePath() {
		arcPath = new Path();
		// Sweeping only normalizedAngle keeps the arc within one circle, and onDraw shows extra
		// turns as thickness.
		arcPath.addArc(arcBounds, startAngle, normalizedAngle);
		Logger.logError("CircleSeekBar", "initPaths()_------------->"
				+ progressAngle);
	}

	void updateLayout(int width, int height) {
		centerX = width / 2;
		centerY = height / 2;
		radius = centerX > centerY ? centerY : centerX;
		radius = radius - radius / 18f;
		knobRadius = radius / 18f;
		// For example, a knob radius of 9.4 gives a base stroke of 3 px.
		strokeWidth = (int) (knobRadius / 3f);
		setProgressRatio(0, 1080);
	}

	public void setProgressRatio(float progress, int max) {
		knobPosition = polarPoint((float) (progress / max * 2 * Math.PI + startRad),
				radius);
		updateAngle(progress, max);
		updateBounds();
		updatePath();
		invalidate();
	}
}
