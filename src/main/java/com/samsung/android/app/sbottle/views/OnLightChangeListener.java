package com.samsung.android.app.sbottle.views;

/**
 * Listener for light level changes of a {@link CircleSeekBar2}.
 */
public interface OnLightChangeListener {

	/**
	 * Notification that the progress level has changed.
	 * 
	 * @param seekBar
	 *            the CircleSeekBar2 whose progress has changed
	 * @param progress
	 *            the current progress
	 * @param fromUser
	 *            true if the progress change was initiated by the user
	 */
	void onLightChanged(CircleSeekBar2 seekBar, int progress, boolean fromUser);

	/**
	 * Notification that the user has started a touch gesture on the light area.
	 * 
	 * @param seekBar
	 *            the CircleSeekBar2 in which the touch gesture began
	 */
	void onLightPressed(CircleSeekBar2 seekBar);

	/**
	 * Notification that the user has finished a touch gesture.
	 * 
	 * @param seekBar
	 *            the CircleSeekBar2 in which the touch gesture ended
	 */
	void onLightReleased(CircleSeekBar2 seekBar);

}
