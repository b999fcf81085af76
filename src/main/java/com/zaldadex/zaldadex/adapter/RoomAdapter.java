/*
 * Binds each room's name and its count of device ids into a reused list-row layout, with the row's
 * right arrow hidden. Item ids are plain positions, so they are not stable when the list is
 * refilled.
 */
package com.zaldadex.zaldadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.model.WifiConfig;

import java.util.List;

/**
 * The rooms list of the Rooms tab: one row per room, its name and how many lamps it holds. The list is
 * the caller's, refilled in place.
 */
public class RoomAdapter extends BaseAdapter {

    private Context context;
    private List<WifiConfig> rooms;

    public RoomAdapter(Context context, List<WifiConfig> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so sizes set on the layout's root element are not applied.
            convertView = View.inflate(context, R.layout.item_gos_device_scheduler_item, null);
        }
        WifiConfig room = rooms.get(position);
        ((TextView) convertView.findViewById(R.id.tvDeviceName)).setText(room.getGroupName());
        List<String> dids = room.getDeviceIds();
        ((TextView) convertView.findViewById(R.id.tvDeviceStatus)).setText(String.valueOf(dids == null ? 0 : dids.size()));
        ImageView arrow = (ImageView) convertView.findViewById(R.id.imgRight);
        arrow.setVisibility(View.GONE);
        return convertView;
    }
}
