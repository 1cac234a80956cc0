/*
 * Declares no methods; CircleSeekBar2 only stores an instance of it through
 * setOnColorChangeListener.
 */
package com.samsung.android.app.sbottle.views;

public interface OnColorChangeListener {

}
