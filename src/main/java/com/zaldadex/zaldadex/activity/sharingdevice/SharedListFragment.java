/*
 * Lists the user entries in AppState.userList for one device, each with a display name, a
 * formatted time and a cancel-sharing label. onCreateView finds the views, reads the product name,
 * token and device id, and installs one SharedListAdapter at once, so the first draw uses whatever
 * the list holds then. The list and its header change only when messageHandler receives message 1,
 * which calls notifyDataSetChanged on that same adapter. Tapping a row's cancel label opens a
 * confirmation dialog, whose confirm button passes the token, the device id and that row's account
 * to u_2.a.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.u_2;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.AppState;
import com.zaldadex.zaldadex.widget.SlideListView2;

public class SharedListFragment extends Fragment {

    /**
     * token and deviceId are filled by loadPrefs and read by the confirm button in
     * showDeleteDialog.
     */
    private String token;
    private String uid;
    private String deviceId;
    private String productName;
    private int selectedPosition = -1;
    private SlideListView2 sharedList;
    private SharedListAdapter adapter;
    private TextView productNameText, sharedToText;
    private LinearLayout sharedToLayout;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; its per-device
     * values come from getArguments.
     */
    public SharedListFragment(){

    }

    /**
     * Missing preferences give empty strings. The arguments bundle must exist, or getArguments()
     * returns null and the lookup throws.
     */
    private void loadPrefs(){
        SharedPreferences prefs = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        token = prefs.getString("token","");
        uid = prefs.getString("uid","");
        deviceId = getArguments().getString("deviceid");
    }

    /**
     * Builds the same two-button dialog as the by-me list. The content is set after show() so it
     * is not overwritten, and the name goes between the template's text before and after "xxx".
     */
    protected void showDeleteDialog(Context context, String name, final String userAccount) {

        final Dialog dialog = new AlertDialog.Builder(getActivity()).setView(new EditText(getActivity())).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_gos_quit);
        LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
        LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);
        TextView tvThree = (TextView) window.findViewById(R.id.textView3);
        TextView tvPrompt = (TextView) window.findViewById(R.id.tv_prompt);
        String template = getResources().getString(R.string.deleteuserpremiss);
        String temp[] = template.split("xxx");
        tvThree.setVisibility(View.VISIBLE);

        tvPrompt.setText(temp[0]+name+temp[1]);
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }});
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account was read from AppState.userList when the label was tapped, not when
                // the dialog is confirmed.
                u_2.a(token, deviceId, userAccount);
                dialog.cancel();
            }});
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_gos_shared_list, container,false);
        sharedList = (SlideListView2) rootView.findViewById(R.id.mysharedlist);
        sharedList.setSlideMode(SlideListView2.MODE_RIGHT);
        productNameText = (TextView) rootView.findViewById(R.id.shareddeviceproductname);
        sharedToText = (TextView) rootView.findViewById(R.id.tvSharedTo);
        sharedToLayout = (LinearLayout) rootView.findViewById(R.id.llSharedTo);
        // productName must be set before any message 1, because the header is built from it.
        productName = getArguments().getString("productname");
        loadPrefs();
        // The adapter is created once and kept for the fragment's life; refreshes notify it
        // instead of replacing it.
        adapter = new SharedListAdapter();
        sharedList.setAdapter(adapter);
        return rootView;
    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // With an empty list, the header shows the product name followed by
                    // have_not_been_shared from its fourth character on. Otherwise the shared-to
                    // header appears.
                    if (AppState.userList.size()==0) {
                        String temp = getResources().getString(R.string.have_not_been_shared);
                        temp = temp.substring(3, temp.length());
                        StringBuilder productNameBuilder = new StringBuilder(productName);
                        productNameText.setText(productNameBuilder.append(temp));
                        productNameText.setVisibility(View.VISIBLE);
                        sharedToLayout.setVisibility(View.GONE);
                    }else {
                        sharedToText.setText(productName + getResources().getString(R.string.sharedto));
                        sharedToLayout.setVisibility(View.VISIBLE);
                        productNameText.setVisibility(View.GONE);
                    }
                    // Makes the list call getCount and getView again, and both read
                    // AppState.userList afresh.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    class SharedListHolder {
        RelativeLayout itemRoot;
        TextView deviceNameView;
        TextView macView;
        TextView statusView;
        TextView cancelView;
        TextView againView;
        LinearLayout leftButton;
        LinearLayout rightButton;
    }

    class SharedListAdapter extends BaseAdapter {
        /**
         * Overwritten with each bound row's account.
         */
        private String useraccount;

        @Override
        public int getCount() {
            // Reads AppState.userList live, so the row count follows that list.
            return AppState.userList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SharedListHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gos_shared_by_me_activity,null);
                holder = new SharedListHolder();
                holder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.rlmyhome);
                holder.deviceNameView = (TextView) convertView.findViewById(R.id.tvDeviceName);
                holder.macView = (TextView) convertView.findViewById(R.id.tvDeviceMac);
                holder.statusView = (TextView) convertView.findViewById(R.id.tvDeviceStatus);
                holder.cancelView = (TextView) convertView.findViewById(R.id.delete2name);
                holder.againView = (TextView) convertView.findViewById(R.id.delete3name);
                holder.leftButton = (LinearLayout) convertView.findViewById(R.id.delete2);
                holder.rightButton = (LinearLayout) convertView.findViewById(R.id.delete3);
                convertView.setTag(holder);
            } else {
                holder = (SharedListHolder) convertView.getTag();
            }
            // Each row offers a single action, so the right button is hidden and the padding is
            // fixed at -90 dp. These values are set again on every bind because row views are
            // recycled.
            holder.itemRoot.setPadding(0,0,DpUtil.dipToPx(getContext(), -90),0);
            holder.rightButton.setVisibility(View.GONE);
            holder.cancelView.setText(getResources().getString(R.string.cancel_sharing));
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.cancelView.setText(getResources().getString(R.string.cancel_sharing));
            // The status column stays hidden for every row in this list.
            holder.statusView.setVisibility(View.GONE);
            GizUserInfo userInfo = AppState.userList.get(position);
            useraccount = userInfo.f();
            String username = userInfo.c();
            String userRemarkname = userInfo.d();
            String userPhone = userInfo.g();
            String userEmail = userInfo.e();
            // Uses the same precedence as the by-me list: email over phone over remark name over
            // user name over masked account, with the text "null" treated as absent. An account
            // "user123456" with no other fields shows "use***3456".
            holder.deviceNameView.setText("");
            String bindTime = DateUtil.formatTime(userInfo.b());
            holder.macView.setText(bindTime);
            if (!TextUtils.isEmpty(useraccount) && !useraccount.equals("null")) {
                // show only the first three and last four characters of the account
                String maskedAccount = useraccount.substring(0,Math.min(3,useraccount.length()))+"***"+useraccount.substring(Math.max(0,useraccount.length()-4),useraccount.length());
                holder.deviceNameView.setText(maskedAccount);
            }
            if (!TextUtils.isEmpty(username) && !username.equals("null")) {
                holder.deviceNameView.setText(username);
            }
            if (!TextUtils.isEmpty(userRemarkname) && !userRemarkname.equals("null")){
                holder.deviceNameView.setText(userRemarkname);
            }
            if (!TextUtils.isEmpty(userPhone) && !userPhone.equals("null")){
                holder.deviceNameView.setText(userPhone);
            }
            if (!TextUtils.isEmpty(userEmail) && !userEmail.equals("null")){
                holder.deviceNameView.setText(userEmail);
            }
            final String shownName = holder.deviceNameView.getText().toString();
            // The listener sits on cancelView, not leftButton. The name is captured at bind time,
            // while the account is read by position at tap time.
            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(getActivity(),shownName,AppState.userList.get(position).f());
                }
            });

            return convertView;
        }
    }
}
