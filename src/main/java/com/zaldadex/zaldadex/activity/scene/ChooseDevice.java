/*
 * Lists devices from the Gizwits SDK, keeping only those whose u() returns true, and shows each by
 * alias or product name. A tap opens ChooseStatuesActivity with that device and a title. When that
 * screen returns result code 666 or 999, the selected device is added to the returned Intent under
 * "device", and the same code is handed back to this activity's caller before it closes.
 * selectedDevice links the tap to the later result, so it must be set before the result arrives.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseDevice extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.choosedevice)
    ListView choosedevice;
    private DeviceAdapter adapter;
    /**
     * A reused buffer that onResume clears and refills; after onResume, devices refers to this
     * same list object.
     */
    private List<GizWifiDevice> filteredDevices = new ArrayList<>();
    /**
     * The list that both the adapter and the click handler index; it stays empty until onResume
     * runs.
     */
    private List<GizWifiDevice> devices = new ArrayList<>();
    private GizWifiDevice selectedDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device);
        // Binding must come before setupListeners and setupAdapter, because both dereference the
        // bound views.
        ButterKnife.bind(this);
        setupListeners();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new DeviceAdapter();
        choosedevice.setAdapter(adapter);
    }


    private void setupListeners() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        choosedevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes devices, the same list getView draws from, so the tapped row
                // and the device line up.
                selectedDevice = devices.get(i);

                Intent intent = new Intent(ChooseDevice.this, ChooseStatuesActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("GizWifiDevice", selectedDevice);
                intent.putExtras(b);
                // The alias is preferred for the title, or the product name when the alias is empty, which
                // matches the row text in getView.
                if (TextUtils.isEmpty(selectedDevice.getAlias())) {
                    intent.putExtra("name", selectedDevice.getProductName());
                } else {
                    intent.putExtra("name", selectedDevice.getAlias());
                }
                // No isrebuild extra is put on this Intent, so ChooseStatuesActivity answers with
                // 999 for launches from here; request code 999 is not checked on return.
                startActivityForResult(intent, 999);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass the chosen status back together with the selected device
        switch (resultCode) {
            // 666 and 999 take identical steps, so the code handed back matches the one received.
            case 666:
                Bundle b = new Bundle();
                b.putParcelable("device", selectedDevice);
                data.putExtras(b);
                setResult(666, data);
                finish();
                break;
            case 999:
                Bundle b1 = new Bundle();
                b1.putParcelable("device", selectedDevice);
                data.putExtras(b1);

                setResult(999, data);
                finish();
        }
        // Any other result code falls through to the superclass without finishing, which leaves
        // the list open.
        super.onActivityResult(requestCode, resultCode, data);
    }

    class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; the recycled view argument is not reused.
            View row = View.inflate(ChooseDevice.this, R.layout.item, null);
            TextView name = (TextView) row.findViewById(R.id.etName);

            GizWifiDevice device = devices.get(i);
            if (!TextUtils.isEmpty(device.getAlias())) {
                name.setText(device.getAlias());
            } else {
                name.setText(device.getProductName());
            }
            return row;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so the list follows whatever GizWifiSDK.sharedInstance().getDeviceList() returns now.
        devices = GizWifiSDK.sharedInstance().getDeviceList();

        // Cleared first so that repeated resumes do not pile duplicates into the reused list.
        filteredDevices.clear();
        for (GizWifiDevice device : devices) {
            if (device.u()) {
                filteredDevices.add(device);
            }
        }

        // Reassigning before notifyDataSetChanged makes getCount and getView read the filtered
        // list; the adapter already exists because onCreate set it up.
        devices = filteredDevices;
        adapter.notifyDataSetChanged();
    }
}
