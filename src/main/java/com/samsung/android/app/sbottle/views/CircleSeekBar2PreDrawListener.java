/*
 * Runs once, just before CircleSeekBar2 is first drawn. It removes itself and passes the smaller
 * measured side to updateLayout, so the circle, knob and arc path exist before onDraw uses them.
 * Returning true lets that draw proceed.
 */
package com.samsung.android.app.sbottle.views;

import android.view.ViewTreeObserver;

class CircleSeekBar2PreDrawListener implements
        ViewTreeObserver.OnPreDrawListener {

    final CircleSeekBar2 seekBar;

    CircleSeekBar2PreDrawListener(final CircleSeekBar2 seekBar2) {
        super();
        this.seekBar = seekBar2;
    }

    @Override
    public boolean onPreDraw() {
    	seekBar.getViewTreeObserver().removeOnPreDrawListener(this);
        final int measuredWidth = seekBar.getMeasuredWidth();
        final int measuredHeight = seekBar.getMeasuredHeight();
        final int size = measuredWidth <= measuredHeight ? measuredWidth
                : measuredHeight;
        seekBar.updateLayout(size, size);
        return true;
    }
}
