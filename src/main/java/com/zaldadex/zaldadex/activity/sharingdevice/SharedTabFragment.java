/*
 * onResume rebuilds lamps and names from the SDK's device list each time the tab shows, keeping
 * only devices with u() true, then toggles the empty text and notifies the adapter. The two lists
 * are filled together, so names.get(i) labels lamps.get(i), and the click handler relies on that
 * to pass the right did.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.zaldadex.zaldadex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "shared" tab: my lamps; tapping one opens the management of its shares.
 */
public class SharedTabFragment extends Fragment {

    /**
     * Parallel to names, with the same order and size; the adapter shows only names.
     */
    private final List<GizWifiDevice> lamps = new ArrayList<GizWifiDevice>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        emptyText = new TextView(getContext());
        emptyText.setPadding(32, 32, 32, 32);
        emptyText.setText(R.string.no_device);
        root.addView(emptyText);
        ListView list = new ListView(getContext());
        // The adapter wraps names itself, so refilling that list and calling notifyDataSetChanged
        // updates the rows without a new adapter.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SharedDeviceManagerActivity.class);
                // The next screen's title is the label shown here, which is the alias or the
                // product name.
                intent.putExtra("productname", names.get(position));
                intent.putExtra("deviceid", lamps.get(position).getDid());
                startActivity(intent);
            }
        });
        root.addView(list);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        lamps.clear();
        names.clear();
        for (GizWifiDevice lamp : GizWifiSDK.sharedInstance().getDeviceList()) {
            if (lamp.u()) {
                lamps.add(lamp);
                // An empty or null alias falls back to the product name.
                names.add(TextUtils.isEmpty(lamp.getAlias()) ? lamp.getProductName() : lamp.getAlias());
            }
        }
        // Shown only when no device passed the u() filter.
        emptyText.setVisibility(lamps.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
