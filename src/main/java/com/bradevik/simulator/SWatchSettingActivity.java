/*
 * Shows the simulator's watch-settings menu as two views, each filled from its own pair of name
 * and icon resource arrays. One is a ListView of names with normal and checked icons, which
 * swallows touches; the other is a SettingView whose item clicks drive the screen. A click on
 * SettingView index i highlights and scrolls to row i of the list, then, for indices 0 to 9,
 * starts the matching screen with a forward slide. The power-off button sends one command through
 * WatchSettingController and jumps back to ShowResultActivity. The mIsStart flag, set when leaving
 * by back, makes onPause play the reverse slide.
 */
package com.bradevik.simulator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.controller.WatchSettingController;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BasicItemViewH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SWatchSettingActivity extends Activity {

	/**
	 * Keys of the per-row maps built by loadMenuList and read back by the adapter's getView; both
	 * sides must use the same constants, or the icon lookup unboxes null and throws.
	 */
	private static final String VIEW_ITEM_NAME_TEXT = "menu_name_text";
	private static final String VIEW_ITEM_ICON = "menu_icon_image";
	private static final String VIEW_ITEM_ICON_CHECKED = "menu_icon_image_checked";

	/**
	 * True once the user leaves by the header back view or the back key, so onPause swaps in the
	 * reverse slide. It stays false when a child screen is launched, so the forward animation set
	 * after startActivity is left alone.
	 */
	private boolean mIsStart = false;

	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;

	private ListView mWatchMenuListView;
	private WatchMenuListAdapter mWatchMenuListAdapter = null;
	private List<Map<String, Object>> mWatchMenuList = null;
	private SettingView mSettingView1 = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
	private LayoutInflater mInflater;
	/**
	 * Menu names loaded by loadMenuList; initView declares a local array of the same name from a
	 * different resource, so it does not read this field.
	 */
	String items1[] = null;

	private Button mPowerOff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_setting);

		// set up action bar
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.setting);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

		// Must run before the adapter is attached, since getCount reads mWatchMenuList and would
		// fail on null.
		loadMenuList();
		mWatchMenuListView = (ListView) findViewById(R.id.menu_list_view);
		mWatchMenuListAdapter = new WatchMenuListAdapter(this);
		mWatchMenuListView.setAdapter(mWatchMenuListAdapter);
		// Returning true consumes every touch, so the list cannot be scrolled or tapped directly
		// and only moves when a SettingView click selects a row.
		mWatchMenuListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mSettingView1 = (SettingView) findViewById(R.id.style_setting_view_m1);
		mSettingView1.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
			@Override
			public void onItemClick(int index) {
				mWatchMenuListAdapter.setSelectItem(index);
				// notifyDataSetInvalidated makes the list rebuild its rows, so the previously
				// highlighted row is repainted plain and the new one gets the checked style.
				mWatchMenuListAdapter.notifyDataSetInvalidated();
				mWatchMenuListView.smoothScrollToPosition(index);
				Intent intent = null;
				// Index i follows the order of entries in the SettingView; any index outside 0 to
				// 9 leaves intent null and nothing is started.
				switch (index) {
				case 0:
					intent = new Intent(SWatchSettingActivity.this, SBluetoothActivity.class);
					break;
				case 1:
					intent = new Intent(SWatchSettingActivity.this, SDialActivity.class);
					break;
				case 2:
					intent = new Intent(SWatchSettingActivity.this, SNotificationSettingActivity.class);
					break;
				case 3:
					intent = new Intent(SWatchSettingActivity.this, SDateTimeSettingActivity.class);
					break;
				case 4:
					intent = new Intent(SWatchSettingActivity.this, SDispalyActivity.class);
					break;
				case 5:
					intent = new Intent(SWatchSettingActivity.this, SSecsorActivity.class);
					break;
				case 6:
					intent = new Intent(SWatchSettingActivity.this, SEconomizeBatteryActivity.class);
					break;
				case 7:
					intent = new Intent(SWatchSettingActivity.this, SLanguageActivity.class);
					break;
				case 8:
					intent = new Intent(SWatchSettingActivity.this, SFactoryActivity.class);
					break;
				case 9:
					intent = new Intent(SWatchSettingActivity.this, SAboutWatchActivity.class);
					break;
				}
				if (intent != null) {
					startActivity(intent);
					overridePendingTransition(R.anim.s_push_right_in, R.anim.s_push_left_out);
				}
			}
		});
		// Runs after mSettingView1 is looked up, because initView hands it the item list.
		initView();

		mPowerOff = (Button) findViewById(R.id.power_off);
		mPowerOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cmd = "SPW148";
				String cmds = "SPW_SP_9 SPW_SW_9 1 0 ";
				// The header carries the command length: "SPW148" has 6 characters, so cmds
				// becomes "SPW_SP_9 SPW_SW_9 1 0 6 ".
				cmds = cmds + cmd.length() + " ";
				WatchSettingController.getInstance().send(cmds, cmd.getBytes(), false, false, 0);

				Intent intentBack = new Intent();
				intentBack.setClass(SWatchSettingActivity.this, ShowResultActivity.class);
				// CLEAR_TOP finishes any activities above an existing ShowResultActivity in the
				// task, and finish() also closes this screen so back does not return to it.
				intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentBack);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first event of a held back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
	}

	/**
	 * Builds one map per name from simulator_menu_value2, taking the normal and checked icon ids
	 * at the same index from two typed arrays; an index with no resource gives id 0. Both typed
	 * arrays are recycled once read, so they must not be touched after the loop.
	 */
	private void loadMenuList() {
		items1 = getResources().getStringArray(R.array.simulator_menu_value2);
		TypedArray typedArray1 = getResources().obtainTypedArray(R.array.menu2_icons_value1);
		TypedArray typedArray2 = getResources().obtainTypedArray(R.array.menu2_icons_value2);
		mWatchMenuList = new ArrayList<Map<String, Object>>();
		Map<String, Object> item;
		for (int i = 0; i < items1.length; i++) {
			item = new HashMap<String, Object>();
			item.put(VIEW_ITEM_NAME_TEXT, items1[i]);
			item.put(VIEW_ITEM_ICON, typedArray1.getResourceId(i, 0));
			item.put(VIEW_ITEM_ICON_CHECKED, typedArray2.getResourceId(i, 0));
			mWatchMenuList.add(item);
		}
		typedArray1.recycle();
		typedArray2.recycle();
	}

	/**
	 * Builds the SettingView entries from a separate name array and a third icon array, pairing
	 * name i with icon i inside a BasicItemViewH. Only entry 0 is passed setClickable(true); the
	 * others keep whatever SettingViewItemData starts with.
	 */
	private void initView() {
		TypedArray typedArray = getResources().obtainTypedArray(R.array.menu2_icons_value3);
		String items1[] = getResources().getStringArray(R.array.simulator_menu_value2_);
		for (int i = 0; i < items1.length; i++) {
			mItemViewData = new SettingViewItemData();
			if (i == 0) {
				mItemViewData.setClickable(true);
			}
			mItemData = new SettingData();
			mItemData.setTitle(items1[i]);
			mItemData.setDrawable(getResources().getDrawable(typedArray.getResourceId(i, 0)));
			mItemViewData.setData(mItemData);
			mItemViewData.setItemView(new BasicItemViewH(this));
			mListData.add(mItemViewData);
			// mItemViewData and mItemData serve only as loop temporaries and are nulled so neither
			// field keeps pointing at the last entry.
			mItemViewData = null;
			mItemData = null;
		}
		typedArray.recycle();
		mSettingView1.setAdapter(mListData);
		mListData.clear();
	}

	/**
	 * Draws the rows of mWatchMenuList; a selectItem of -1 means no row is highlighted until the
	 * first SettingView click.
	 */
	private class WatchMenuListAdapter extends BaseAdapter {

		private int selectItem = -1;
		private Activity activity;

		public WatchMenuListAdapter(Context context) {
			// The cast ties the adapter to this activity, so any other Context throws
			// ClassCastException; it also fills the outer mInflater used by getView.
			this.activity = (SWatchSettingActivity) context;
			mInflater = activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return mWatchMenuList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so child lookups happen once per
			// inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.menu_list_layout, null);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon_iv);
				holder.menuName = (TextView) convertView.findViewById(R.id.item_menu_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> data = mWatchMenuList.get(position);
			String textName = (String) data.get(VIEW_ITEM_NAME_TEXT);
			holder.menuName.setText(textName);
			int resid = (Integer) data.get(VIEW_ITEM_ICON);
			// Both branches set background, icon and text colour because a recycled row still
			// carries the style of the row it last showed; the selected row gets a white
			// background, the checked icon and black text.
			if (position == selectItem) {
				convertView.setBackgroundColor(Color.WHITE);
				resid = (Integer) data.get(VIEW_ITEM_ICON_CHECKED);
				holder.menuName.setTextColor(Color.BLACK);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
				holder.menuName.setTextColor(Color.WHITE);
			}
			holder.ivIcon.setBackgroundResource(resid);
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	/**
	 * Caches a row's icon and name views; getView stores it as the row's tag.
	 */
	public class ViewHolder {
		public ImageView ivIcon;
		public TextView menuName;
	}

}
