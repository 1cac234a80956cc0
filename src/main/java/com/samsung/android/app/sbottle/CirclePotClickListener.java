/*
 * Turns a tap on a colour pot into a colour choice on the page the pager currently shows.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

import com.samsung.android.app.sbottle.views.CirclePotView;

class CirclePotClickListener implements View.OnClickListener {
    final MainActivity activity;

    CirclePotClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the current page's marker to the pot's colour, which also sends it.
     */
    @Override
    public void onClick(View view) {
        // The cast needs the listener to be set only on CirclePotView. fragments must hold an
        // entry for every pager position.
        activity.fragments.get(activity.pager.getCurrentItem()).moveToColor(((CirclePotView) view).getColor());
    }
}
