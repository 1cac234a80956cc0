/*
 * Opens MainActivity's drawer on a click of the menu button; the clicked view is ignored.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openDrawer();
    }
}
