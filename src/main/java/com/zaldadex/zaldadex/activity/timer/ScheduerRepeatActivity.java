/*
 * Lets the user pick repeat days for a timer from a seven-row list and returns the picks to the
 * caller. onCreate seeds selectedWeeks from the "weeks" extra, then setupListView attaches
 * RepeatAdapter, which shows a row's check mark when its position is in selectedWeeks. Tapping a
 * row toggles both the mark and the list entry. Leaving by the back key or the back layout returns
 * selectedWeeks as extra "mb" with result code 999.
 */
package com.zaldadex.zaldadex.activity.timer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.widget.SlideListView2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduerRepeatActivity extends BaseActivity {

	@Bind(R.id.rl_back)
	RelativeLayout rl_back;
	@Bind(R.id.rl_add)
	RelativeLayout rl_add;
	@Bind(R.id.sl2)
	SlideListView2 sl2;

	private RepeatAdapter adapter;
	private int counter = 0;
	private String headerText;
	/**
	 * Selected row positions 0 to 6. The click listener, getView and both exit paths share this
	 * one list, which onCreate may replace with the caller's list.
	 */
	private List<Integer> selectedWeeks = new ArrayList<Integer>();

	private void setupListView() {
		this.adapter = new RepeatAdapter();
		this.sl2.setAdapter(this.adapter);
		this.sl2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView iv = (ImageView) view.findViewById(R.id.imgRight);
				// The visible check mark, not the list, decides which way the toggle goes, so mark
				// and list must stay in step.
				if (iv.getVisibility() != View.GONE) {
					boolean isRemove = false;
					int rePosition = 0;
					// Only the first matching entry is removed; e.g. with the list [2, 5], a tap
					// on row 5 leaves [2].
					for (int i = 0; i < selectedWeeks.size(); i++) {
						if (selectedWeeks.get(i) == position) {
							rePosition = i;
							isRemove = true;
							break;
						}
					}
					if (isRemove) {
						selectedWeeks.remove(rePosition);
					}
					iv.setVisibility(View.GONE);

				} else {

					selectedWeeks.add(position);
					iv.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	class ItemViewHolder {
		private ImageView checkView;
		private TextView nameView;
		private TextView statusView;
		View rowView;

		public ItemViewHolder(View view) {
			rowView = view;
		}

		public ImageView getCheckView() {
			if (this.checkView == null) {
				checkView = ((ImageView) rowView.findViewById(R.id.imgRight));
			}
			return checkView;
		}

		public TextView getNameView() {
			if (this.nameView == null) {
				nameView = ((TextView) rowView.findViewById(R.id.tvDeviceName));
			}
			return nameView;
		}

		public TextView getStatusView() {
			if (this.statusView == null) {
				statusView = ((TextView) rowView.findViewById(R.id.tvDeviceStatus));
			}
			return statusView;
		}
	}

	class RepeatAdapter extends BaseAdapter {
		RepeatAdapter() {
		}

		/**
		 * Seven rows, one per weekday: row 0 takes the R.string.seven label and rows 1 to 6 take
		 * one to six.
		 */
		public int getCount() {
			return 7;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0L;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			String day;
			// Reuses a recycled row's holder from its tag, so each row inflates and looks up its
			// views only once.
			if (convertView == null) {
				convertView = View.inflate(ScheduerRepeatActivity.this, R.layout.item_gos_device_scheduler_item, null);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			// The status view is gone, so the status text set for row 0 below is never shown.
			holder.getStatusView().setVisibility(View.GONE);
			holder.getCheckView().setTag(position);
			holder.getCheckView().setBackgroundResource(R.drawable.button_sure);
			Log.e("TAG", "getView:========== " + position);
			boolean isContain = false;
			if (selectedWeeks != null) {
				for (int i = 0; i < selectedWeeks.size(); i++) {
					if (selectedWeeks.get(i) == holder.getCheckView().getTag()) {
						isContain = true;
					}
				}
			}
			// Mark visibility is reset on every bind, since a recycled row may still carry a mark
			// from another position.
			if (isContain) {
				holder.getCheckView().setVisibility(View.VISIBLE);
			} else {
				holder.getCheckView().setVisibility(View.GONE);
			}
			switch (position) {
			case 0:
				day = ScheduerRepeatActivity.this.getResources().getString(R.string.seven);
				holder.getStatusView().setText(headerText);
				break;
			case 1:
				day = getResources().getString(R.string.one);
				break;
			case 2:
				day = getResources().getString(R.string.two);
				break;
			case 3:
				day = getResources().getString(R.string.three);
				break;
			case 4:
				day = getResources().getString(R.string.four);
				break;
			case 5:
				day = getResources().getString(R.string.five);
				break;
			case 6:
				day = getResources().getString(R.string.six);
				break;
			default:
				day = null;
				break;
			}
			holder.getNameView().setText(day);
			return convertView;
		}
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// The cast works because the list is an ArrayList, either the field's own or the one read
		// from the intent.
		data.putExtra("mb", (Serializable) selectedWeeks);
		// super.onBackPressed finishes the activity, so the result must be set before it.
		setResult(999, data);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_scheduer_repeate);
		ButterKnife.bind(this);
		// 修改的时候把之前的重复天返回来
		if (getIntent().getIntegerArrayListExtra("weeks") != null) {
			selectedWeeks = getIntent().getIntegerArrayListExtra("weeks");
		}
		if (selectedWeeks != null) {
			for (int i = 0; i < selectedWeeks.size(); i++) {
				Log.e("Tip", "onCreate: " + String.valueOf(selectedWeeks.get(i)));
			}
		}
		// Must follow the extra read, since the adapter draws its marks from selectedWeeks.
		setupListView();
	}



	@OnClick({ R.id.rl_back, R.id.rl_add })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			Intent data = new Intent();
			data.putExtra("mb", (Serializable) selectedWeeks);
			for (int i = 0; i < selectedWeeks.size(); i++) {
				Log.e("Tip", "返回---------: " + String.valueOf(selectedWeeks.get(i)));
			}
			setResult(999, data);
			finish();

			break;
		case R.id.rl_add:
			break;
		}
	}

}
