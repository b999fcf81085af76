/*
 * Shows and edits the task list of one scene, which arrives in the intent under "item". initData
 * turns the scene's tasks JSON into two parallel lists: names holds display strings of the form
 * label-detail, and objects holds the JSON task sent back to the server. Every delete, drag, add
 * and edit result changes both lists at the same index. Both adapters read these same lists, so
 * each change notifies both. Tapping rl_more opens SceneSetting while tvMess is hidden. Once
 * tvMess is visible, which the change paths make it, the tap posts the tasks through ApiClient and
 * finishes with result 123.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.net.ApiClient;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.SlideListView2;
import com.zaldadex.zaldadex.widget.sdlv.MenuItem;
import com.zaldadex.zaldadex.widget.sdlv.SlideAndDragListView;
import com.zaldadex.zaldadex.widget.sdlv.SlideMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drag callbacks below keep names and objects in the order the drag list shows.
 */
public class SceneItem extends BaseActivity implements SlideAndDragListView.OnDragDropListener{
	@Bind(R.id.rl_more)
	RelativeLayout rl_more;
	@Bind(R.id.rl_back)
	RelativeLayout rl_back;
	@Bind(R.id.addwork1)
	LinearLayout addwork1;
	@Bind(R.id.adddelay)
	LinearLayout adddelay;
	@Bind(R.id.scenelist)
    SlideListView2 scenelist;
	@Bind(R.id.sadlv_addscene)
    SlideAndDragListView mDragListView;
	@Bind(R.id.edit)
	TextView edit;
	@Bind(R.id.mess)
	TextView tvMess;
	@Bind(R.id.scrollView)
	ScrollView scrollView;
	@Bind(R.id.ivMore)
	ImageView ivMore;
	private static final String TAG = "SceneItem";
	private SceneTaskAdapter adapter;
	private DragTaskAdapter mAdapter;
	private SlideMenu mMenu;
	/**
	 * Row being edited in another activity, set on item click and read by results 777 and 666. It
	 * is -1 when no row is selected, and both cases set it back to -1.
	 */
	private int selectedIndex = -1;
	/**
	 * Each entry is split at its last dash. The text before it is the label and the text after it
	 * is the detail, for example the seconds of a delay.
	 */
	private List<String> names = new ArrayList<>();
	/**
	 * Same length and order as names in every path of this class; both adapters guard with
	 * objects.size() > position before reading it.
	 */
	private List<JSONObject> objects = new ArrayList<>();
	/**
	 * true while viewing, false after the edit button switches to editing.
	 */
	private boolean viewMode=true;
	/**
	 * Snapshot taken at drag start and written back at the drop position; selectedDragListObject
	 * below holds the matching task.
	 */
	private String selectedDragListItem;
	private JSONObject selectedDragListObject;
	/**
	 * Copied from the scene and sent back unchanged in the save body.
	 */
	int remark = 0;
	/**
	 * A null getSceneId on this scene makes a save create a new scene instead of updating one.
	 */
	private sceneObject item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_scene);
		ButterKnife.bind(this);
		// Default state is unchanged, so rl_more opens settings. initData may flip this for preset
		// scenes.
		ivMore.setVisibility(View.VISIBLE);
		tvMess.setVisibility(View.GONE);
		// A JSONException stops parsing partway and leaves the lists with the tasks read so far.
		try {
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Must run before initViews, which hands mMenu to the drag list.
		initSwipeMenu();
		initViews();
	}

	private void initData() throws JSONException {
		// The "item" extra is required, since its fields are read right away.
		item = (sceneObject) getIntent().getSerializableExtra("item");
		Log.e(TAG, "initData=-------------: "+item);
		remark = item.getRemark();
		String name =item.getSceneName();
		// Preset scenes, matched by the workday, up and eat strings, start with tvMess shown, so
		// the first tap on rl_more saves instead of opening settings.
		if (name.equals(getResources().getString(R.string.workday))||name.equals(getResources().getString(R.string.up))||name.equals(getResources().getString(R.string.eat))){
			tvMess.setVisibility(View.VISIBLE);
			ivMore.setVisibility(View.GONE);
		}
		String task = item.getTasks();
		// A null tasks string leaves both lists empty.
		if (task != null){
			JSONArray jsonArray= new JSONArray(task);
			for (int i = 0;i <jsonArray.length() ;i++){
				JSONObject entry = (JSONObject) jsonArray.get(i);
				String  type = entry.getString("task_type");
				// Only device and delay tasks are kept. Any other type is skipped in both lists,
				// which keeps them aligned.
				if (type.equals("device")){
					String label = entry.getString("verbose_name");
					// A non-empty dev_alias replaces verbose_name as the row label.
					if (entry.has("dev_alias")){
						String alias = entry.getString("dev_alias");
						if (!TextUtils.isEmpty(alias)){
							label = alias;
						}
					}
					JSONObject attrs = entry.getJSONObject("attrs");
					JSONObject newTask = new JSONObject();
					// The first of these attribute keys found picks the detail text, in this fixed
					// order. For example, attrs {"ON_OFF":true} gives the entry label-on, with on
					// read from the strings resource.
					if (attrs.has("ON_OFF")){
						newTask.put("attrs",attrs);
						Boolean status = attrs.getBoolean("ON_OFF");
						if (status){
							names.add(label + "-" + getResources().getString(R.string.on));
						} else{
							names.add(label + "-" + getResources().getString(R.string.off));
						}
					} else if (attrs.has("ModeChange")){
						// The string mode is rewritten as a number: ColorMode becomes 1 and any
						// other value becomes 0. Only ModeChange goes into the new attrs.
						String mode = attrs.getString("ModeChange");
						JSONObject modeAttrs = new JSONObject();
						if (mode.equals("ColorMode")){
							modeAttrs.put("ModeChange",1);
							names.add(label + "-" + getResources().getString(R.string.color_change));
						} else {
							modeAttrs.put("ModeChange",0);
							names.add(label + "-" + getResources().getString(R.string.tem_change));
						}
						newTask.put("attrs",modeAttrs);
					}  else if (attrs.has("T")){
						String status = attrs.getString("T");
						newTask.put("attrs",attrs);
						names.add(label + "-" + getResources().getString(R.string.settempter));
					} else  if (attrs.has("SceneChengeCP")){
						newTask.put("attrs",attrs);
						names.add(label + "-" + getResources().getString(R.string.tem_change));
					} else  if (attrs.has("SceneChengeColor")){
						newTask.put("attrs",attrs);
						names.add(label + "-" + getResources().getString(R.string.color_change));
					} else  if (attrs.has("Brightness")){
						newTask.put("attrs",attrs);
						names.add(label + "-" + getResources().getString(R.string.setliangdu));
					} else {
						newTask.put("attrs",attrs);
						names.add(label + "-" + getResources().getString(R.string.setcloor));
					}
					// Each kept device task is cut down to attrs, did and task_type. Any other
					// field of the entry is dropped.
					String did = entry.getString("did");
					newTask.put("did",did);
					newTask.put("task_type",type);
					objects.add(newTask);
				} else if (type.equals("delay")){
					// A delay becomes the delay label, a dash and the seconds. For example, time
					// 90 gives dealy-90 using the dealy string.
					int time = entry.getInt("time");
					JSONObject delayTask = new JSONObject();
					delayTask.put("time",time);
					delayTask.put("task_type",type);
					objects.add(delayTask);
					names.add(getResources().getString(R.string.dealy) + "-" +time);
				}
			}
		}
	}
	/**
	 * Rows for mDragListView. Views are recycled through TaskViewHolder, so every field of a row
	 * is set again on each call.
	 */
	class DragTaskAdapter extends BaseAdapter{

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row finds its four child views once and keeps them in its tag; a recycled row
			// reads them back.
			final TaskViewHolder viewHolder;
			if (convertView == null){
				viewHolder = new TaskViewHolder();
				convertView = View.inflate(SceneItem.this, R.layout.item_scene_list,null);
	            viewHolder.moveLayout = (RelativeLayout) convertView.findViewById(R.id.rlMove);
	           viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivLeft);
	            viewHolder.detailText = (TextView) convertView.findViewById(R.id.tvDeviceMac);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvDeviceName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TaskViewHolder) convertView.getTag();
			}
            // The handle carries its row position so the touch listener knows which row to drag;
            // recycled rows get their new position here.
            viewHolder.moveLayout.setTag(position);
            viewHolder.moveLayout.setOnTouchListener(mOnTouchListener);
            // The regex splits only at the last dash, so Lamp-A-on gives Lamp-A and on. Every
            // entry needs a dash, since parts[1] is read below.
            String[]  parts = names.get(position).split("-(?=[^-]*$)");
			viewHolder.nameText.setText(parts[0]);
			// The icon is cleared first, since a recycled row may show another device's icon.
			// Delay objects have no "did", so get throws JSONException and the icon stays empty.
			// The icon is picked by the product key of the listed device with the same did. An
			// unmatched key also leaves it empty.
			viewHolder.icon.setBackgroundResource(0);
			// objects can be shorter than names in principle, so the icon lookup is skipped for
			// positions it lacks.
			if (objects.size() > position){
				try {
					JSONObject task = objects.get(position);
					String did = (String) task.get("did");
					List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
					for (GizWifiDevice device : devices){
						// The loop does not stop at a match, so if several listed devices pass
						// this test, the last one sets the icon.
						if (device.u()&&device.getDid().equals(did)){
							if (device.getProductKey().equals("ef6094d4db7b4275bae7a353a0b87152")){
								viewHolder.icon.setBackgroundResource(R.drawable.lamp_colours);
							}else if (device.getProductKey().equals("ad0f23cdd7294e16813e691bcec74060")){
								viewHolder.icon.setBackgroundResource(R.drawable.lamp_scene);
							}else if (device.getProductKey().equals("b25ca9d0110e4278b368d437267821a0")){
								viewHolder.icon.setBackgroundResource(R.drawable.lamp_tem);
							} else if (device.getProductKey().equals("8e3971d5165b429db2d9e11b9d550f09")){
								viewHolder.icon.setBackgroundResource(R.drawable.lamp_two);
							} else if (device.getProductKey().equals("44aae51bb2764de0b908bce378d3d7cd")){
								viewHolder.icon.setBackgroundResource(R.drawable.bulb_color);
							}else if (device.getProductKey().equals("fe2ae47d56d5477facfd91eafeb243bf")){
								viewHolder.icon.setBackgroundResource(R.drawable.lamp_white);
							} else if (device.getProductKey().equals("3f35f16928f94e31b12100969c1e12e0")){
								viewHolder.icon.setBackgroundResource(R.drawable.lamp_ceiling);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String delayLabel = getString(R.string.dealy);
			// firstPart is parts[0] up to its first dash.
			String firstPart = parts[0].split("-")[0];
			// Delay rows are told apart by the label text alone, so a device whose label begins
			// with the delay label followed by a dash is treated as a delay.
			if (firstPart.equals(delayLabel)){
				// The delay is in seconds and is split into minutes and seconds. For example,
				// 125 gives minutes=2 and seconds=5, and 45 gives minutes=0 and seconds=45.
				int time = Integer.parseInt(parts[1]);
				int minutes = time/60;
				int seconds = time%60;
				if (minutes==0){
					String text = getString(R.string.second).replace("X",""+seconds);
					viewHolder.detailText.setText(text);
				} else {
					// Digits are inserted before an X, and then that X, now just after the digits,
					// is deleted. For a template holding two X, time 125 puts 2 at the first X and
					// 5 at the last. The lastIndexOf search happens after the first X is gone, so
					// it finds the second one.
					String template = getString(R.string.minute_second);
					StringBuffer buffer = new StringBuffer(template);
					int firstX = buffer.indexOf("X");
					buffer.insert(firstX,""+minutes);
					int minutesLength = (""+minutes).length();
					buffer.deleteCharAt(firstX+minutesLength);
					int lastX = buffer.lastIndexOf("X");
					buffer.insert(lastX,""+seconds);
					int secondsLength = (""+seconds).length();
					Log.e(TAG, "getView: "+secondsLength);
					buffer.deleteCharAt(lastX+secondsLength);
					viewHolder.detailText.setText(buffer);
				}
		} else {
			// Device rows show the state text after the last dash.
			viewHolder.detailText.setText(parts[1]);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// The row count follows names; objects is only read where the guard allows.
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * ----------------- 容器类 -----------------
		 */
		class TaskViewHolder {
            public RelativeLayout moveLayout;
			public ImageView icon;
			public TextView detailText;
			public TextView nameText;

		}
		/**
		 * ----------------- 其他控制方法 -----------------
		 */
		private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e(TAG, "onTouch: --------------");
                // Stops parent views, such as the enclosing ScrollView, from taking over the
                // gesture so the drag can continue.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // 把位置交给拖动View进行处理
                Object object = v.getTag();
                if (object != null && object instanceof Integer) {
                    mDragListView.startDrag(((Integer) object).intValue());
                }
                // Returning false leaves the event unconsumed for other handlers.
                return false;
            }
        };
	}
	/**
	 * Rows for scenelist, each with a delete button.
	 */
	class SceneTaskAdapter extends BaseAdapter{

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call with no recycling, so no state from an earlier
			// row carries over.
			convertView = View.inflate(SceneItem.this, R.layout.item_gos_device_list, null);
			ImageView icon = (ImageView) convertView.findViewById(R.id.imgLeft);
			 TextView detailText = (TextView) convertView.findViewById(R.id.tvDeviceMac);
			 TextView nameText = (TextView) convertView.findViewById(R.id.tvDeviceName);
			RelativeLayout delete2 = (RelativeLayout) convertView.findViewById(R.id.delete2);
			// position is the one captured when the row was built. After the notify calls every
			// row is rebuilt, so its button gets its new index. Deleting also shows tvMess, so the
			// next rl_more tap saves.
			delete2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					names.remove(position);
					objects.remove(position);
					adapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					tvMess.setVisibility(View.VISIBLE);
					ivMore.setVisibility(View.GONE);
				}
			});
			// The same did and product-key lookup as in DragTaskAdapter. It also ends in the
			// JSONException catch for delay tasks, which have no did.
			if (objects.size() > position){
				try {
					JSONObject task = objects.get(position);
					String did = (String) task.get("did");
					List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
					for (GizWifiDevice device : devices){
						if (device.u()&&device.getDid().equals(did)){
							if (device.getProductKey().equals("ef6094d4db7b4275bae7a353a0b87152")){
								icon.setBackgroundResource(R.drawable.lamp_colours);
							}else if (device.getProductKey().equals("ad0f23cdd7294e16813e691bcec74060")){
								icon.setBackgroundResource(R.drawable.lamp_scene);
							}else if (device.getProductKey().equals("b25ca9d0110e4278b368d437267821a0")){
								icon.setBackgroundResource(R.drawable.lamp_tem);
							} else if (device.getProductKey().equals("8e3971d5165b429db2d9e11b9d550f09")){
								icon.setBackgroundResource(R.drawable.lamp_two);
							} else if (device.getProductKey().equals("44aae51bb2764de0b908bce378d3d7cd")){
								icon.setBackgroundResource(R.drawable.bulb_color);
							}else if (device.getProductKey().equals("fe2ae47d56d5477facfd91eafeb243bf")){
								icon.setBackgroundResource(R.drawable.lamp_white);
							} else if (device.getProductKey().equals("3f35f16928f94e31b12100969c1e12e0")){
								icon.setBackgroundResource(R.drawable.lamp_ceiling);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			String[] parts = names.get(position).split("-(?=[^-]*$)");
			nameText.setText(parts[0]);
			String delayLabel = getString(R.string.dealy);
			// This compares the whole label, while DragTaskAdapter compares only the text before
			// its first dash.
			if (parts[0].equals(delayLabel)){
				int time = Integer.parseInt(parts[1]);
				int minutes = time/60;
				int seconds = time%60;
				if (minutes==0){
					String text = getString(R.string.second).replace("X",""+seconds);
					detailText.setText(text);
				} else {
					String template = getString(R.string.minute_second);
					StringBuffer buffer = new StringBuffer(template);
					int firstX = buffer.indexOf("X");
					buffer.insert(firstX,""+minutes);
					int minutesLength = (""+minutes).length();
					buffer.deleteCharAt(firstX+minutesLength);
					int lastX = buffer.lastIndexOf("X");
					buffer.insert(lastX,""+seconds);
					int secondsLength = (""+seconds).length();
					Log.e(TAG, "getView: "+secondsLength);
					buffer.deleteCharAt(lastX+secondsLength);
					detailText.setText(buffer);
				}
				// Delay rows hide the icon, since no device belongs to them.
				icon.setVisibility(View.INVISIBLE);
			} else {
				detailText.setText(parts[1]);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			// No item or stable id is provided; the item click handler reads the row's text view
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * ----------------- 菜单创建 -----------------
	 */
	public int dpToPx(float dp) {
		// Scales by screen density and truncates, for example 10 dp at density 1.5 gives 15 px.
		// The call below passes 0, which gives 0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}
	/**
	 * A single delete item with white text.
	 */
	public void initSwipeMenu() {
		mMenu = new SlideMenu(true);

		MenuItem mItem = new MenuItem.MenuItemBuilder()
				.setWidth(dpToPx(0))
				.setBackground(getResources().getDrawable(R.color.unbind))
				.setText(getString(R.string.delete))
				.setDirection(-1)
				.setTextColor(Color.WHITE)
				.setTextSize(16).build();

		mMenu.addItem(mItem);
	}

    /**
     * ----------------- 拖动项目开始移动 -----------------
     */
    @Override
    public void onDragViewStart(int startPosition) {
        // This snapshot is written back by onDragViewDown.
        selectedDragListItem = names.get(startPosition);
		selectedDragListObject = objects.get(startPosition);
        Log.e(TAG, "onDragViewStart: "+"开始"+startPosition);
    }


    @Override
    public void onDragDropViewMoved(int startPosition, int endPosition) {
        // Each move step removes from the old index and inserts at the new one in both lists. For
        // example, moving 0 to 2 in [A,B,C] gives [B,C,A].
        String movedDragListItem = names.remove(startPosition);
        names.add(endPosition, movedDragListItem);
		JSONObject movedDragListObject = objects.remove(startPosition);
		objects.add(endPosition,movedDragListObject);
        Log.e(TAG, "onDragDropViewMoved: ");
    }


    /**
     * ----------------- 拖动项目结束 -----------------
     */
    @Override
    public void onDragViewDown(int startPosition) {
	// Writes the drag-start snapshot at the given position in both lists. No adapter is notified
	// here.
	names.set(startPosition,selectedDragListItem);
	objects.set(startPosition,selectedDragListObject);
        Log.e(TAG, "onDragViewDown:"+"结束"+startPosition);
    }

	/**
	 * ----------------- 其他控制方法 -----------------
	 */

	private void initViews() {
		// have becomes true if any entry's text before its first dash is not the delay label. An
		// empty list, or one with only delays, leaves it false and marks the scene as changed.
		boolean have = false;
		for (int i = 0; i<names.size();i++){
			String name =names.get(i).split("-")[0];
			if (!name.equals(getString(R.string.dealy))){
				have = true;
			}
		}
		if (have==false){
			tvMess.setVisibility(View.VISIBLE);
			ivMore.setVisibility(View.GONE);
		}
		 // Adapters are created only after initData has filled the lists they read.
		 adapter = new SceneTaskAdapter();
		scenelist.setAdapter(adapter);
		mDragListView.setMenu(mMenu);
		mAdapter = new DragTaskAdapter();
        mDragListView.setAdapter(mAdapter);
        mDragListView.setOnDragDropListener(this);
		// The first tap enters edit mode: it hides scrollView and shows tvMess, so a later rl_more
		// tap saves. The second tap restores scrollView and the button text but leaves tvMess as
		// it is.
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewMode){
					scrollView.setVisibility(View.GONE);
					tvMess.setVisibility(View.VISIBLE);
					ivMore.setVisibility(View.GONE);
					edit.setText(getResources().getString(R.string.confirm));
					viewMode = false;
					scenelist.setSlideMode(SlideListView2.MODE_RIGHT);
					adapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
				} else {
					scrollView.setVisibility(View.VISIBLE);
					edit.setText(getResources().getString(R.string.edit));
					scenelist.setSlideMode(SlideListView2.MODE_NONE);
					viewMode = true;
					adapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SceneItem.this.finish();
			}
		});
		rl_more.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("LongLogTag")
			@Override
			public void onClick(View v) {
				if (RoomHelper.tryClick()) {
					// An unchanged scene opens SceneSetting instead of saving.
					if (tvMess.getVisibility()==View.GONE) {

						Intent intent = new Intent(SceneItem.this,SceneSetting.class);
						intent.putExtra("scene",item);
						startActivityForResult(intent,888);
					}else {
						// The body is {"tasks": [...], "scene_name": ..., "remark": ...}, with
						// tasks holding the objects list in its current order.
						JSONObject jsonObject = new JSONObject();
						JSONArray jsonArray = new JSONArray();
						for (JSONObject o:objects) {
							jsonArray.put(o);
						}
						try {
							String s = item.getSceneName();
							// The three Chinese preset names are sent as the English names written
							// here; any other name is sent unchanged.
							if (s.equals("上班")){
								s = "Work";
							}
							if (s.equals("起床")){
								s = "WakeUp";
							}
							if (s.equals("早饭")){
								s = "Breakfast";
							}
							jsonObject.put("tasks",jsonArray);
							jsonObject.put("scene_name",s);
							jsonObject.put("remark",remark);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						ApiClient apiClient = ApiClient.getInstance(SceneItem.this);
						HashMap<String, String> param = new HashMap<>();
						// The whole JSON body travels as one string parameter under the key ssss.
						param.put("ssss", jsonObject.toString());
						String url = "";
						// Without a scene id the request goes to scene with method 1. Otherwise it
						// goes to scene/ plus the trimmed id with method 4.
						int method = 4;
						if (item.getSceneId()==null){
							method = 1;
							url = "scene";
						}else {
							String id = item.getSceneId().trim();
							url = "scene/"+id ;
						}
						apiClient.request(url, method, param, new ApiClient.ResultCallback() {
							@Override
							public void onSuccess(Object result) {
								handleSuccess((String) result);
							}

							@Override
							public void onError(String errorMsg) {
								Log.e(TAG, "onReqFailed: "+errorMsg);
								// Errors are sorted by substring. Code 9015 is split further by
								// its message text, 9224 shows scene_name1, the exact text 访问失败
								// asks the user to check the network, and anything else is shown
								// as it is.
								if (errorMsg.contains("9015")){
									if (errorMsg.contains("tasks must not none")){
										Toast.makeText(SceneItem.this, getResources().getString(R.string.scene_to_do), Toast.LENGTH_SHORT).show();
									}else if (errorMsg.contains("no valid task found")){
										Toast.makeText(SceneItem.this, getResources().getString(R.string.one_action), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(SceneItem.this, getResources().getString(R.string.scene_invalid), Toast.LENGTH_SHORT).show();
									}
								} else if (errorMsg.contains("9224")){
									Toast.makeText(SceneItem.this, getResources().getString(R.string.scene_name1), Toast.LENGTH_SHORT).show();
								} else if (errorMsg.equals("访问失败")) {
									Toast.makeText(SceneItem.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(SceneItem.this, errorMsg, Toast.LENGTH_SHORT).show();
								}
							}
							public void handleSuccess(String json) {
								Toast.makeText(SceneItem.this, getString(R.string.edit_scene_success), Toast.LENGTH_SHORT).show();
								// Result 123 tells the caller the scene was saved; this screen
								// also finishes on that code from its own children.
								SceneItem.this.setResult(123);
								SceneItem.this.finish();
							}
						});
					}
				}
			}
		});
		addwork1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RoomHelper.tryClick()) {
					// Both add buttons use request 999. onActivityResult dispatches on the result
					// code the child sets, not on the request code.
					Intent intent = new Intent(SceneItem.this,ChooseDevice.class);
					startActivityForResult(intent, 999);
				}
			}
		});
		adddelay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RoomHelper.tryClick()) {
					Intent intent = new Intent(SceneItem.this,SceneDelay.class);
					startActivityForResult(intent, 999);
				}
			}
		});
		// The tapped row index is kept so that result 777 (delay) or 666 (device) can update that
		// same row.
		scenelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (RoomHelper.tryClick()) {
					selectedIndex = position;
					TextView nameView = (TextView) view.findViewById(R.id.tvDeviceName);
					String label = nameView.getText().toString();
					// The label from the row's name view decides the editor: delay rows open
					// SceneDelay, others open ChooseStatuesActivity.
					if (label.equals(getResources().getString(R.string.dealy))) {
						Intent intent = new Intent(SceneItem.this, SceneDelay.class);
						intent.putExtra("isrebuild", true);
						startActivityForResult(intent, 999);
					} else {
						Intent intent = new Intent(SceneItem.this, ChooseStatuesActivity.class);
						// If no listed device passes the did test, the intent goes without a
						// GizWifiDevice extra.
						if (objects.size() > position) {
							try {
								String did = (String) objects.get(position).get("did");
								List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
								for (GizWifiDevice device : devices) {
									if (device.u() && device.getDid().equals(did)) {
										Bundle bundle = new Bundle();
										bundle.putParcelable("GizWifiDevice", device);
										intent.putExtras(bundle);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						intent.putExtra("isrebuild", true);
						intent.putExtra("name", label);
						startActivityForResult(intent, 999);
					}
				}
			}
		});

    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned result, including a cancel, marks the scene as changed, so the next rl_more
		// tap saves.
		tvMess.setVisibility(View.VISIBLE);
		ivMore.setVisibility(View.GONE);
		// A cancel returns code 0, which reaches default, so data is read only for the codes
		// listed.
		switch (resultCode){
			case 999:

				// Result 999 adds a device task and its row. The label is the alias, or the
				// product name when the alias is empty, followed by a dash and the state text.
				GizWifiDevice device = data.getParcelableExtra("device");
				String state = data.getStringExtra("string");
				HashMap<String,Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
				names.add(TextUtils.isEmpty(device.getAlias())?device.getProductName()+"-"+state:device.getAlias()+"-"+state);
				Log.e(TAG, "onActivityResult:Devcie ----- "+device );
				Log.e(TAG, "onActivityResult:String ----- "+state );
				Log.e(TAG, "onActivityResult:Map----- "+map );
				JSONObject object = new JSONObject();
				try {
					object.put("did",device.getDid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONObject attrs = new JSONObject();
				// With a null map the task holds only did, with no attrs or task_type.
				if (map!=null){
					for (String key:map.keySet()){
						try {
							attrs.put(key,map.get(key));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					try {
						object.put("attrs",attrs);
						object.put("task_type","device");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.e(TAG, "onActivityResult:Object----- "+object );
				Log.e(TAG, "onActivityResult: +++++" + names );
				objects.add(object);
				adapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				break;
			case 888:
				// Result 888 appends a delay. A missing extra gives -1 seconds.
				int delay = data.getIntExtra("delay",-1);
				names.add(getResources().getString(R.string.dealy)+"-"+delay);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("task_type","delay");
					jsonObject.put("time",delay);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				objects.add(jsonObject);
				adapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				break;
			case 777:
				// Result 777 changes the time of the row chosen on item click, both in its task
				// and in its entry. selectedIndex must still hold that row here.
				int newDelay = data.getIntExtra("delay",-1);
				try {
					objects.get(selectedIndex).put("time",newDelay);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				names.set(selectedIndex,getResources().getString(R.string.dealy)+"-"+newDelay);
				adapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				selectedIndex = -1;
				break;
			case 123:
				SceneItem.this.finish();
				break;
			case 666:
				String newState = data.getStringExtra("string");
				HashMap<String,Object> newMap = (HashMap<String, Object>) data.getSerializableExtra("map");
				Log.e(TAG, "onActivityResult:String 111111111111 " + newState);
				Log.e(TAG, "onActivityResult:Map 111111111 " + newMap);
				// Result 666 keeps the label before the last dash and replaces the state. For
				// example, Lamp-on with new state off becomes Lamp-off. attrs are replaced only
				// when a map came back.
				String entry = names.get(selectedIndex);
				String[] parts = entry.split("-(?=[^-]*$)");
				names.set(selectedIndex,parts[0]+"-"+newState);
				JSONObject task = objects.get(selectedIndex);
				JSONObject newAttrs = new JSONObject();
				if (newMap!=null){
					for (String key:newMap.keySet()){
						try {
							newAttrs.put(key,newMap.get(key));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					try {
						task.put("attrs",newAttrs);
						task.put("task_type","device");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.e(TAG, "onActivityResult:Object1111111111111"+task);
				objects.set(selectedIndex,task);
				selectedIndex = -1;
				adapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			// Case 666 runs on into default, which only breaks, so the fall-through has no effect.
			default:
				break;
		}
		// The superclass call comes after the lists are updated.
		super.onActivityResult(requestCode, resultCode, data);
	}


}
