/*
 * Long-click listener for a connect-screen list that only returns true, so every long press counts
 * as consumed and nothing else runs for it.
 */
package com.samsung.android.app.sbottle;

import android.view.View;
import android.widget.AdapterView;

class ConnectItemLongClickListener implements AdapterView.OnItemLongClickListener {
    ConnectItemLongClickListener(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    final ConnectActivity connectActivity;
}
