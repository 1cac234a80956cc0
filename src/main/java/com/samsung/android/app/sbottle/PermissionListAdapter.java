/*
 * Adapts a permission-name array for ConnectActivity's dialog list. The row count and items come
 * straight from the array, and each row is a plain TextView showing the raw permission string.
 */
package com.samsung.android.app.sbottle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per permission the permission dialog lists.
 */
class PermissionListAdapter extends BaseAdapter {
    final ConnectActivity activity;
    private final String[] permissions;

    PermissionListAdapter(ConnectActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public int getCount() {
        return permissions.length;
    }

    @Override
    public Object getItem(int position) {
        return permissions[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast holds because getView makes no other kind of
        // row.
        TextView row = convertView != null ? (TextView) convertView : new TextView(activity);
        row.setText(permissions[position]);
        return row;
    }
}
