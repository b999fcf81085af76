/*
 * Shows the shares that the current user made for one device, with actions on each one.
 * onCreateView finds the views, reads the product name and device id from the fragment arguments
 * and the token from the "set" preferences, then wires the buttons. Each onResume passes the
 * token, the by-me sharing type and the device id to u_2.a. Rows are drawn only once
 * messageHandler receives message 1, which builds or reinstalls a MySharedAdapter. AppState.shares
 * is the state that the handler, the adapter and every click listener read by position, so all of
 * them see whatever that list holds at the moment they run.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.u_2;
import com.gizwits.gizwifisdk.api.v;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingType;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingWay;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.AppState;
import com.zaldadex.zaldadex.widget.SlideListView2;

/**
 * Lists the shares of one device made by the current user, read from AppState.shares. It also
 * switches between a normal mode, where rows slide open to reveal actions, and a rename mode,
 * where tapping a row edits its name.
 */
public class SharedByMeFragment extends Fragment {

    /**
     * Read once in initData and captured by the row and delete-dialog listeners. The rename
     * confirm button reads the token again from prefs.
     */
    private String token;
    private String productName;
    private String deviceId;
    private int swipeMode;
    /**
     * Null until the first message 1 or a mode switch. A mode switch replaces it with a new
     * instance, while message 1 reuses it, so the current instance's isStatus tells which mode is
     * showing.
     */
    private MySharedAdapter adapter;
    private SlideListView2 sharedList;
    private SharedPreferences prefs;
    /**
     * Set in onCreateView before initViews, which looks up every child view through it.
     */
    View rootView;
    private LinearLayout addSharedLayout, cancelButton, addSharedButton, renameButton;
    private RelativeLayout cancelLayout;
    private TextView productNameText, sharedToText;
    private LinearLayout sharedToLayout;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, which is
     * why the per-device values come through getArguments.
     */
    public SharedByMeFragment(){
        swipeMode = -1;

    }
    private void initViews(){
        sharedList = (SlideListView2) rootView.findViewById(R.id.mysharedlist);
        // Normal mode starts with MODE_RIGHT, the same value that the cancel button and message 2
        // restore.
        sharedList.setSlideMode(SlideListView2.MODE_RIGHT);
        addSharedLayout = (LinearLayout) rootView.findViewById(R.id.llAddShared);
        cancelLayout = (RelativeLayout) rootView.findViewById(R.id.rlCancel);
        addSharedButton = (LinearLayout) rootView.findViewById(R.id.addshared);
        renameButton = (LinearLayout) rootView.findViewById(R.id.rename);
        cancelButton = (LinearLayout) rootView.findViewById(R.id.cancel);
        productNameText = (TextView) rootView.findViewById(R.id.shareddeviceproductname);
        sharedToText = (TextView) rootView.findViewById(R.id.tvSharedTo);
        sharedToLayout = (LinearLayout) rootView.findViewById(R.id.llSharedTo);
    }
    /**
     * Needs an arguments bundle with "productname" and "deviceid"; without a bundle,
     * getArguments() returns null and this line throws. A missing key gives null.
     */
    private void initData(){
        productName = getArguments().getString("productname");
        // A missing token comes back as the empty string, not
        // null.
        prefs = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        token = prefs.getString("token","");
        deviceId = getArguments().getString("deviceid");
    }
    /**
     * Must run after initViews, because each listener is attached to a view found there.
     */
    private void setListeners(){
        addSharedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same product name and device id, but the device id goes under the
                // extra key "did". When the user returns, onResume runs and requests the list
                // again.
                Intent intent = new Intent(getActivity(), addSharedActivity.class);
                intent.putExtra("productname", productName);
                intent.putExtra("did", deviceId);
                startActivity(intent);

            }
        });
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering rename mode turns sliding off and swaps the add bar for the cancel bar.
                // A fresh adapter with isStatus false then hides the status column on every row.
                sharedList.setSlideMode(SlideListView2.MODE_NONE);
                addSharedLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                adapter = new MySharedAdapter(false);
                sharedList.setAdapter(adapter);

                // The item listener exists only in rename mode. The cancel button and message 2
                // remove it by passing null.
                sharedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        final TextView deviceNameView = (TextView) view.findViewById(R.id.tvDeviceName);
                        // The EditText given to setView is never displayed, since the content is
                        // replaced below. AlertDialog allows the soft keyboard only when its view
                        // can take text input.
                        final Dialog dialog = new AlertDialog.Builder(getContext()).setView(new EditText(getContext())).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        // The custom layout is set after show() because AlertDialog installs its
                        // own content when first shown, which would overwrite an earlier
                        // setContentView.
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.alert_gos_rename);
                        final EditText remarkEdit = (EditText) window.findViewById(R.id.remarkname);
                        TextView title = (TextView) window.findViewById(R.id.tvTitle);
                        title.setText(getString(R.string.edit_shared_name));
                        // Prefills the field with the name the row shows, which is the winner of
                        // the precedence in getView. The selection call places the cursor after
                        // the last character.
                        remarkEdit.setText(deviceNameView.getText().toString());
                        remarkEdit.setSelection(deviceNameView.getText().toString().length());
                        RelativeLayout clear = (RelativeLayout) window.findViewById(R.id.rlClear);
                        LinearLayout rename = (LinearLayout) window.findViewById(R.id.llSure);
                        LinearLayout cancel = (LinearLayout) window.findViewById(R.id.llNo);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                remarkEdit.setText("");
                            }
                        });
                        rename.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The share id is read from AppState.shares at the tapped
                                // position when the confirm button is pressed. The new name is
                                // taken verbatim from the field, so an empty string is sent as is.
                                u_2.a(prefs.getString("token",""), AppState.shares.get(position).c(),remarkEdit.getText().toString());
                                dialog.dismiss();
                                // Sets the static flag on SharedDeviceManagerActivity. The
                                // fragment stays in rename mode until the cancel button is pressed
                                // or message 2 arrives.
                                SharedDeviceManagerActivity.sharingChanged = true;
                            }
                        });

                    }
                });
            }
        });
        // Leaving rename mode restores MODE_RIGHT, removes the item listener and installs a new
        // adapter with the status column. Message 2 repeats exactly these steps, so change both
        // together.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedList.setSlideMode(SlideListView2.MODE_RIGHT);
                sharedList.setOnItemClickListener(null);
                cancelLayout.setVisibility(View.GONE);
                addSharedLayout.setVisibility(View.VISIBLE);
                adapter = new MySharedAdapter(true);
                sharedList.setAdapter(adapter);
            }
        });
    }

    /**
     * Asks for confirmation before calling u_2.a(token, sharingId) with the share id.
     */
    protected void showDeleteDialog(Context context, String name,final int sharingId) {

        // The dialog is built the same way as the rename dialog: content is set after show(), and
        // touches outside do not close it.
        final Dialog dialog = new AlertDialog.Builder(getActivity()).setView(new EditText(getActivity())).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_gos_quit);
        LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
        LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);
        TextView tvThree = (TextView) window.findViewById(R.id.textView3);
        TextView tvPrompt = (TextView) window.findViewById(R.id.tv_prompt);
        // Splits the template on "xxx" and puts the name between the first two pieces. For a
        // template "Remove xxx?" and the name "user01", the pieces are "Remove " and "?", which
        // gives "Remove user01?".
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
                // Uses the token captured in initData and the share id bound when the row was
                // drawn. The dialog then closes without waiting for any result.
                u_2.a(token,sharingId);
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
        // initViews must come before setListeners, which attaches to the views it found. initData
        // runs between the two, reading the arguments and preferences.
        rootView = inflater.inflate(R.layout.activity_gos_shared_manage, container,false);

        initViews();
        initData();
        setListeners();
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return to this fragment. The rows change only when
        // messageHandler then receives message 1.
        u_2.a(token, GizDeviceSharingType.GizDeviceSharingByMe, deviceId);
    }
    /**
     * Message 1 redraws from AppState.shares. Message 2 leaves rename mode and reinstalls an
     * adapter that shows the status column.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // With an empty list, the header becomes the product name followed by
                    // have_not_been_shared from its fourth character on. Rename is hidden because
                    // there is no row to rename.
                    if (AppState.shares.size()==0) {
                        String temp = getResources().getString(R.string.have_not_been_shared);
                        temp = temp.substring(3, temp.length());
                        StringBuilder productNameBuilder = new StringBuilder(productName);
                        productNameText.setText(productNameBuilder.append(temp));
                        productNameText.setVisibility(View.VISIBLE);
                        sharedToLayout.setVisibility(View.GONE);
                        renameButton.setVisibility(View.GONE);
                        addSharedLayout.setVisibility(View.VISIBLE);
                    }else {
                        sharedToText.setText(productName + getResources().getString(R.string.sharedto));
                        sharedToLayout.setVisibility(View.VISIBLE);
                        productNameText.setVisibility(View.GONE);
                        // cancelLayout is visible only in rename mode, so a refresh during rename
                        // keeps the rename and add buttons hidden.
                        if(cancelLayout.getVisibility() == View.GONE) {
                            renameButton.setVisibility(View.VISIBLE);
                            addSharedLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The first message creates a status adapter. Later messages set the current
                    // adapter again, which keeps rename mode's adapter if it is active and makes
                    // the list rebind every row from AppState.shares.
                    if (adapter == null) {
                        adapter = new MySharedAdapter(true);
                        sharedList.setAdapter(adapter);
                    }else{
                        sharedList.setAdapter(adapter);
                    }
                    Log.e("mySharedFragment3","handleMessage: 收到共享邀请列表");
                    break;
                case 2:
                    sharedList.setSlideMode(SlideListView2.MODE_RIGHT);
                    sharedList.setOnItemClickListener(null);
                    cancelLayout.setVisibility(View.GONE);
                    addSharedLayout.setVisibility(View.VISIBLE);
                    adapter = new MySharedAdapter(true);
                    sharedList.setAdapter(adapter);
                    break;
            }


        }
    };

    class MySharedHolder {
        RelativeLayout itemRoot;
        TextView deviceNameView;
        TextView macView;
        TextView statusView;
        TextView cancelView;
        TextView againView;
        LinearLayout leftButton;
        LinearLayout rightButton;
    }

    class MySharedAdapter extends BaseAdapter{
        /**
         * True in normal mode, which shows the status column; rename mode passes false.
         */
        private boolean isStatus;
        /**
         * Overwritten by every getView call with that row's account.
         */
        private String useraccount;
        public MySharedAdapter(boolean status){
            isStatus   = status;
        }
        @Override
        public int getCount() {
            // Reads AppState.shares live, so the count follows whatever that list holds when the
            // ListView asks.
            return AppState.shares.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are resolved by position in AppState.shares directly, so getItem and getItemId
            // carry no data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MySharedHolder holder = null;
            // A new row view is inflated and its children are cached in a holder set as the tag. A
            // recycled view returns its cached holder, so everything below must reset whatever the
            // previous row left.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gos_shared_by_me_activity,null);
                holder = new MySharedHolder();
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
                holder = (MySharedHolder) convertView.getTag();
            }
            // Resets a recycled row: the left button is hidden and both labels are restored before
            // the state switch sets them again.
            holder.leftButton.setVisibility(View.INVISIBLE);
            holder.cancelView.setText(getResources().getString(R.string.cancel_sharing));
            holder.againView.setText(getResources().getString(R.string.sharedagain));
            final v sharedDevice = AppState.shares.get(position);
            final String currentDID = sharedDevice.d();
            final int shareId = sharedDevice.c();
            final GizUserInfo gizUserInfo = sharedDevice.f();
            String setupTime = sharedDevice.h();
            String cancelTime = sharedDevice.i();
            useraccount = gizUserInfo.f();
            String username = gizUserInfo.c();
            String userRemarkname = gizUserInfo.d();
            String userPhone = gizUserInfo.g();
            String userEmail = gizUserInfo.e();
            // Each later field overwrites the earlier ones. The row shows the email if present,
            // else the phone, else the remark name, else the user name, else the masked account. A
            // value equal to the text "null" counts as absent, and with none set the row stays
            // blank.
            holder.deviceNameView.setText("");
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
            // cancelTime is replaced by its formatted form, and the timeout check in case 0
            // compares that formatted value.
            setupTime = DateUtil.formatTime(setupTime);
            cancelTime = DateUtil.formatTime(cancelTime);
            holder.macView.setText(setupTime);
            // The ordinal picks the branch below, so the branches depend on the order of that
            // enum's constants.
            int sharingState = sharedDevice.g().ordinal();

            if(isStatus){
                holder.statusView.setVisibility(View.VISIBLE);
            }else{
                holder.statusView.setVisibility(View.GONE);
            }

            // 0: waiting for acceptance, 1: accepted, 2: refused, 3: cancelled
            switch (sharingState) {
                case 2:
                    // Refused rows show both buttons with a right padding of -181 dp. The labels
                    // are swapped so that the left button reads share-again and the right one
                    // reads delete.
                    holder.itemRoot.setPadding(0, 0, DpUtil.dipToPx(getContext(), -181), 0);
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setBackgroundColor(getResources().getColor(R.color.back_gray));
                    holder.rightButton.setBackgroundColor(getResources().getColor(R.color.unbind));
                    holder.statusView.setText(getResources().getString(R.string.refuse));
                    holder.againView.setText(getResources().getString(R.string.delete));
                    holder.cancelView.setText(getResources().getString(R.string.sharedagain));
                    // "Share again" re-invites the same account on the same device using the
                    // account read from AppState.shares at click time.
                    holder.leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            u_2.a(token, currentDID, GizDeviceSharingWay.GizDeviceSharingByNormal, AppState.shares.get(position).f().f(),
                                    GizUserAccountType.GizUserOther);
                        }
                    });
                    // Unlike the left button, which reads AppState.shares at click time, this one
                    // uses the shareId captured when the row was bound.
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            u_2.a(token, shareId);
                        }
                    });
                    break;
                case 3:
                    // Cancelled rows get the same layout and actions as refused ones, and only the
                    // status text differs, so edit both cases together.
                    holder.itemRoot.setPadding(0, 0, DpUtil.dipToPx(getContext(), -181), 0);
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setBackgroundColor(getResources().getColor(R.color.back_gray));
                    holder.rightButton.setBackgroundColor(getResources().getColor(R.color.unbind));
                    holder.statusView.setText(getResources().getString(R.string.cancelled));
                    holder.againView.setText(getResources().getString(R.string.delete));
                    holder.cancelView.setText(getResources().getString(R.string.sharedagain));
                    holder.leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            u_2.a(token, currentDID, GizDeviceSharingWay.GizDeviceSharingByNormal, AppState.shares.get(position).f().f(),
                                    GizUserAccountType.GizUserOther);
                        }
                    });
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            u_2.a(token, shareId);
                        }
                    });
                    break;
                case 1: {
                    holder.statusView.setText(getResources().getString(R.string.accept));
                    holder.rightButton.setVisibility(View.GONE);
                    // Accepted shares keep only the left button, with a padding of -91 dp instead
                    // of -181 dp. Tapping it opens the confirmation dialog instead of acting at
                    // once.
                    holder.itemRoot.setPadding(0, 0, DpUtil.dipToPx(getContext(), -91), 0);
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setBackgroundColor(getResources().getColor(R.color.unbind));
                    holder.cancelView.setText(getResources().getString(R.string.cancel_sharing));
                    // Captured after the name precedence above, so the dialog names the account
                    // exactly as the row shows it.
                    final String shownName = holder.deviceNameView.getText().toString();
                    holder.leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(getActivity(),shownName, shareId);
                        }
                    });
                }
                break;
                case 0:
                    // an invitation past its expiry time is shown as timed out
                    if (DateUtil.timeDifference(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"), cancelTime) > 0) {
                        // Timed-out invitations get the refused and cancelled layout: share-again
                        // on the left and delete on the right, with both buttons visible.
                        holder.againView.setText(getResources().getString(R.string.delete));
                        holder.cancelView.setText(getResources().getString(R.string.sharedagain));
                        holder.itemRoot.setPadding(0, 0, DpUtil.dipToPx(getContext(), -181), 0);
                        holder.leftButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setVisibility(View.VISIBLE);
                        holder.leftButton.setBackgroundColor(getResources().getColor(R.color.back_gray));
                        holder.rightButton.setBackgroundColor(getResources().getColor(R.color.unbind));
                        holder.leftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                u_2.a(token, currentDID, GizDeviceSharingWay.GizDeviceSharingByNormal, AppState.shares.get(position).f().f(),
                                        GizUserAccountType.GizUserOther);
                            }
                        });
                        holder.rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                u_2.a(token, shareId);
                            }
                        });
                        holder.statusView.setText(getResources().getString(R.string.timeout));
                    } else {
                        // A pending invitation gets the same single-button layout and confirmation
                        // as an accepted share. Only the status text differs.
                        holder.rightButton.setVisibility(View.GONE);
                        holder.itemRoot.setPadding(0, 0, DpUtil.dipToPx(getContext(), -91), 0);
                        holder.leftButton.setVisibility(View.VISIBLE);
                        holder.leftButton.setBackgroundColor(getResources().getColor(R.color.unbind));
                        holder.cancelView.setText(getResources().getString(R.string.cancel_sharing));
                        final String shownName = holder.deviceNameView.getText().toString();
                        holder.leftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDeleteDialog(getActivity(), shownName, shareId);
                            }
                        });
                        holder.statusView.setText(getResources().getString(R.string.waitforaccept));
                    }
                    break;
            }
            return convertView;
        }
    }
}
