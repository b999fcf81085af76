/*
 * getCount and getView read the list the caller passed in, so its owner must call
 * notifyDataSetChanged after refilling it; nothing here copies or sorts it.
 */
package com.zaldadex.zaldadex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.zaldadex.zaldadex.R;

import java.util.List;

/**
 * The lamps list of the Lamps tab: one row per lamp, its alias or else its product name, then its MAC.
 * The list is the caller's, refilled in place.
 */
public class DevicesAdapter extends BaseAdapter {

    private Context context;
    private List<GizWifiDevice> devices;

    public DevicesAdapter(Context context, List<GizWifiDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each new row is inflated once with its right arrow hidden; recycled rows already have it
        // hidden, so only the two texts are set on every call.
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the row's XML are not
            // applied, and the ListView uses its own.
            convertView = View.inflate(context, R.layout.item_gos_device_scheduler_item, null);
            convertView.findViewById(R.id.imgRight).setVisibility(View.GONE);
        }
        GizWifiDevice device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.tvDeviceName))
                .setText(TextUtils.isEmpty(device.getAlias()) ? device.getProductName() : device.getAlias());
        ((TextView) convertView.findViewById(R.id.tvDeviceStatus)).setText(device.n());
        return convertView;
    }
}
