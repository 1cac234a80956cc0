/*
 * Feeds a list view with Bluetooth devices, one row each showing a custom or device name, a
 * connected icon and a divider. Rows are recycled through a ViewHolder kept in each view's tag.
 * The icon is decided from SppService's current device and state when the row is bound, so it only
 * changes when the list is redrawn.
 */
package com.samsung.android.app.sbottle.adapter;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.sbottle.ConnectActivity;
import com.samsung.android.app.sbottle.R;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    private ConnectActivity activity;
    private List<BluetoothDevice> devices;

    public DeviceListAdapter(ConnectActivity activity, List<BluetoothDevice> devices) {
        this.activity = activity;
        this.devices = devices;
        // The log call reads devices.size(), so a null list throws here, although getCount and
        // getItem handle null.
        Logger.logDebug("Logg.BluDeviceListAdapter", "BluDeviceListAdapter()" + devices.size());
    }

    @Override
    public int getCount() {
        return this.devices != null ? this.devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (this.devices == null || position >= this.devices.size()) ? null : this.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            // Inflating with a null parent ignores the layout parameters declared on the row's
            // root.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_lv_bluelist, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView1);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView2);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice device = this.devices.get(position);
        BluetoothDevice connected = SppService.getInstance().getDevice();
        // The icon shows only when SppService's device has this row's address and its state is 2;
        // no device or any other state hides it.
        if (connected == null || !device.getAddress().equals(connected.getAddress())
                || SppService.getInstance().getState() != 2) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
        }
        // A non-empty custom name saved in PrefsHelper under the device address takes precedence
        // over the name the device reports.
        String custonName = PrefsHelper.getString(device.getAddress(), "");
        if (custonName.length() > 0) {
            holder.nameView.setText(custonName);
        } else {
            holder.nameView.setText(this.devices.get(position).getName());
        }
        // Only the last row hides its divider; with 3 devices that is position 2.
        if (position == this.devices.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
