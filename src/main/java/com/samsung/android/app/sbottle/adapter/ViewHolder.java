/*
 * Caches the three child views of one device row so that DeviceListAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.samsung.android.app.sbottle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final DeviceListAdapter adapter;
    public View divider;
    public ImageView iconView;
    public TextView nameView;

    ViewHolder(DeviceListAdapter deviceListAdapter) {
        this.adapter = deviceListAdapter;
    }
}
