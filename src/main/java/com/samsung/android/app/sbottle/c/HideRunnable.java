/*
 * Runnable that clears the fragment's stored marker anchor and fully hides the color marker,
 * making it invisible and fully transparent.
 */
package com.samsung.android.app.sbottle.c;

import android.view.View;

class HideRunnable implements Runnable {

    final MainFragment fragment;

    HideRunnable(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        fragment.resetPickerPosition();
        fragment.colorFlagView.setVisibility(View.INVISIBLE);
        fragment.colorFlagView.setAlpha(0.0f);
    }
}
