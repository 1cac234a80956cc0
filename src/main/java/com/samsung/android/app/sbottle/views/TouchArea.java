/*
 * Marks where a touch began; CircleSeekBar2 sets lightArea for its ring band, or null for touches
 * outside it.
 */
package com.samsung.android.app.sbottle.views;

enum TouchArea {
    buttonArea, lightArea, otherArea
};
