/*
 * Runs once, just before CircleSeekBar is first drawn. It removes itself and passes the smaller
 * measured side to updateLayout, so the circle, knob and arc path exist before onDraw uses them.
 * Returning true lets that draw proceed.
 */
package com.samsung.android.app.sbottle.views;

import android.view.ViewTreeObserver;

class CircleSeekBarPreDrawListener implements
        ViewTreeObserver.OnPreDrawListener {

    final CircleSeekBar seekBar;

    CircleSeekBarPreDrawListener(final CircleSeekBar seekBar) {
        super();
        this.seekBar = seekBar;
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
