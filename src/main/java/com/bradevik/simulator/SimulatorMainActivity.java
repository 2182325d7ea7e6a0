/*
 * Shows the simulator's main menu as two views built from the same menu name array. One is a
 * ListView of names with normal and checked icons that swallows touches; the other is a
 * SettingView whose clicks drive the screen. A click on a new index highlights and scrolls to that
 * list row. Indices 1, 2, 3 and 5 then open the alarm, calendar, settings or pedometer screen, and
 * any other index shows a toast. ClickId stops the same index being handled twice in a row until
 * onResume resets it. mIsStart, set when leaving by the back view, back key or home item, makes
 * onPause play the reverse slide.
 */
package com.bradevik.simulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BasicItemViewH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimulatorMainActivity extends Activity {

	/**
	 * Keys of the per-row maps built by loadMenuList and read by the adapter's getView; a key
	 * mismatch would make the icon lookup unbox null and throw.
	 */
	private static final String VIEW_ITEM_NAME_TEXT = "menu_name_text";
	private static final String VIEW_ITEM_ICON = "menu_icon_image";
	private static final String VIEW_ITEM_ICON_CHECKED = "menu_icon_image_checked";

	/**
	 * Set only on the three ways of going back; onPause then plays the reverse slide, while
	 * launching a child screen leaves it false so the forward animation stands.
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
	 * Names from simulator_menu_value1, filled by loadMenuList and reused by initView and
	 * initView2 for the SettingView titles, so loadMenuList has to run first.
	 */
	String items1[] = null;
	
	/**
	 * Index last handled by the SettingView click listener; -1 means none, so the first click on
	 * any index goes through.
	 */
	private int ClickId = -1;
	/**
	 * Overwritten with the first visible list position on every scroll callback.
	 */
	private int firstID = 0;
	private boolean isItemClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_main);

		// set up action bar
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.title_watch_emulator);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

		// Fills both mWatchMenuList for the adapter and items1 for initView, so it has to precede
		// both.
		loadMenuList();
		mWatchMenuListView = (ListView) findViewById(R.id.menu_list_view);
		mWatchMenuListAdapter = new WatchMenuListAdapter(this);
		mWatchMenuListView.setAdapter(mWatchMenuListAdapter);
		mWatchMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstID = firstVisibleItem;
			}
		});
		// Returning true consumes every touch, so the list only moves when a SettingView click
		// selects a row.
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
				// Example: tapping index 3 sets ClickId to 3 and opens SWatchSettingActivity; a
				// second tap on 3 is ignored, but after returning, onResume sets ClickId to -1 and
				// the same tap opens it again.
				if (ClickId != index) {
					ClickId = index;
					mWatchMenuListAdapter.setSelectItem(index);
					// Invalidating makes the list rebuild every row, so the old highlight is
					// cleared and the new row gets the checked style.
					mWatchMenuListAdapter.notifyDataSetInvalidated();
					mWatchMenuListView.smoothScrollToPosition(index);
					Intent intent = null;
					// Indices without a case, such as 0 or 4, leave intent null and fall through
					// to the toast.
					switch (index) {
					case 1:// 闹钟
						intent = new Intent(SimulatorMainActivity.this, SAlarmSettingActivity.class);
						break;
					case 2:// 日历
						intent = new Intent(SimulatorMainActivity.this, SCalendarActivity.class);
						break;
					case 3:// 设置
						intent = new Intent(SimulatorMainActivity.this, SWatchSettingActivity.class);
						break;
					case 5:// 运动
						intent = new Intent(SimulatorMainActivity.this, SPedometerActivity.class);
						break;
					}
					if (intent != null) {
						startActivity(intent);
						overridePendingTransition(R.anim.s_push_right_in, R.anim.s_push_left_out);
					} else {
						// ClickId already holds the index here, so tapping the same entry again
						// shows no second toast until another entry is tapped or the screen
						// resumes.
						Toast.makeText(SimulatorMainActivity.this, R.string.hint_function, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The home item is handled like the header back view, with mIsStart set before going back;
	 * other items go to the default handling, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			mIsStart = true;
			onBackPressed();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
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
	protected void onResume() {
		super.onResume();
		// Clearing ClickId on return lets the entry that opened the last child screen be opened
		// again; on first start it is already -1.
		ClickId = -1;
	}

	/**
	 * Builds one map per name, taking the normal and checked icon ids at the same index from two
	 * typed arrays; an index with no resource gives id 0. The typed arrays are recycled once read.
	 */
	private void loadMenuList() {
		items1 = getResources().getStringArray(R.array.simulator_menu_value1);
		TypedArray typedArray1 = getResources().obtainTypedArray(R.array.menu1_icons_value1);
		TypedArray typedArray2 = getResources().obtainTypedArray(R.array.menu1_icons_value2);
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
	 * Rebuilds mListData from items1 and menu1_icons_value3, clearing earlier entries first so a
	 * second call does not duplicate items; only entry 0 gets setClickable(true). Requires
	 * loadMenuList to have run, or items1 is null.
	 */
	private void initView() {
		TypedArray typedArray = getResources().obtainTypedArray(R.array.menu1_icons_value3);
		if (mListData != null) {
			mListData.clear();
		}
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
			// The two fields serve only as loop temporaries and are nulled so neither keeps
			// pointing at the last entry.
			mItemViewData = null;
			mItemData = null;
		}
		typedArray.recycle();
		mSettingView1.setAdapter(mListData);
	}
	
	/**
	 * Builds the SettingView list by hand with a fixed drawable for each of items1 entries 0 to 9,
	 * so items1 needs at least ten names or an ArrayIndexOutOfBoundsException is thrown. It
	 * appends to mListData without clearing it, and only the first entry is set clickable.
	 */
	private void initView2() {
		mItemViewData = new SettingViewItemData();
		mItemViewData.setClickable(true);
		mItemData = new SettingData();
		mItemData.setTitle(items1[0]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.news));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(items1[1]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.alarm));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(items1[2]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.calendar));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(items1[3]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.set));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(items1[4]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.watchsearch));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(items1[5]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.phonevoice));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(items1[6]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.huodong));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(items1[7]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.pedometer));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(items1[8]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.camera));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(items1[9]);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.music));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		mSettingView1.setAdapter(mListData);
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
			this.activity = (SimulatorMainActivity) context;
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

		@SuppressLint("ResourceAsColor")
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
