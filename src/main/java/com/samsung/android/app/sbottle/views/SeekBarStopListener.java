/*
 * Callback for the end of a touch on the vertical bar, carrying its progress at that moment.
 */
package com.samsung.android.app.sbottle.views;

/**
 * Told when the finger leaves a {@link VerticalSeekBar}.
 */
public interface SeekBarStopListener {

	void onStopTouch(int progress);
}
