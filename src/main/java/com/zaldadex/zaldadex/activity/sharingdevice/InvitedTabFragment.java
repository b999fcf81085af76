/*
 * The adapter keeps no copy: it reads AppState.invitations on every call, so whoever replaces that
 * list must call notifyDataSetChanged through getAdapter. The empty-text view starts hidden, and
 * showing it and setting its text are left to the caller through getEmptyTextView.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.v;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingStatus;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.AppState;

/**
 * The "invited" tab: the lamps others shared with me (AppState.invitations), with who shared each,
 * when, and the invitation's state (timed out once a waiting one is past its expiry time).
 */
public class InvitedTabFragment extends Fragment {

    /**
     * Indexed by the sharing status's ordinal, so that enum's first four states must come in this
     * order; an ordinal of four or more would throw.
     */
    private static final int[] STATES = {R.string.waitforaccept, R.string.accept, R.string.refuse, R.string.cancelled};

    private TextView emptyText;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list counts as empty, so the list can be drawn before any invitations arrive.
            return AppState.invitations == null ? 0 : AppState.invitations.size();
        }

        @Override
        public Object getItem(int position) {
            return AppState.invitations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            row.setPadding(32, 24, 32, 24);
            v invitation = AppState.invitations.get(position);
            GizUserInfo owner = invitation.f();
            // Shows e() of the user info, or g() when e() is empty or null.
            String from = TextUtils.isEmpty(owner.e()) ? owner.g() : owner.e();
            // as on the shared-by-me list, a waiting invitation past its expiry time has timed out
            int state = invitation.g() == GizDeviceSharingStatus.GizDeviceSharingWaiting && DateUtil.timeDifference(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"),
                    DateUtil.formatTime(invitation.i())) > 0 ? R.string.timeout : STATES[invitation.g().ordinal()];
            // Each row has two lines: the sharer, then h() as local time followed by the state
            // text.
            row.setText(from + "\n" + DateUtil.formatTime(invitation.h()) + "   " + parent.getContext().getString(state));
            return row;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        emptyText = new TextView(getContext());
        emptyText.setPadding(32, 32, 32, 32);
        emptyText.setVisibility(View.GONE);
        root.addView(emptyText);
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        root.addView(list);
        return root;
    }

    public TextView getEmptyTextView() {
        return emptyText;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }
}
