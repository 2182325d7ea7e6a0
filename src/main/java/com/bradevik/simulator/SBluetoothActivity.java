/*
 * Bluetooth settings screen. It shows the local adapter's name, an on/off switch and a list of
 * devices built from BlueToothList.driverlist. Turning the switch off sends a command, hides the
 * list, jumps back to ShowResultActivity and finishes. In both on and off cases the second switch
 * is set to the same state. A row's delete button sends a command with that device's address, then
 * removes the entry at the same index from both the display list and driverlist. The back header
 * and back key set mIsStart, so onPause plays the slide animation.
 */
package com.bradevik.simulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.controller.WatchSettingController;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.watch.R;
import com.bradevik.watch.data.BlueToothList;
import com.bradevik.watch.entity.BlueDriverInfo;
import com.bradevik.watchsettingview.lib.SettingButton;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.SimulatorSwitchButton;
import com.bradevik.watchsettingview.lib.item.SwitchButton;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBluetoothActivity extends Activity {

	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	private SwitchButton mSwitchButton;
	/**
	 * Set to the same checked state as mSwitchButton each time the first switch changes.
	 */
	SimulatorSwitchButton mSwitchButtonS;
	MenuPreferences mMenuPreferences;
	private boolean mIsStart = false;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	private SettingButton mSettingButton2 = null;
	private WatchBlueToothListAdapter mWatchBlueToothListAdapter = null;
	private ListView mWatchBlueToothListView;
	/**
	 * Holds one map per driverlist entry, in the same order. Deleting a row relies on both lists
	 * having the same index for a device.
	 */
	private List<Map<String, Object>> mWatchBlueToothList = null;
	/**
	 * Map keys for a row's name and address.
	 */
	private static final String VIEW_ITEM_NAME_TEXT = "ble_name_text";
	private static final String VIEW_ITEM_ADDRESS_TEXT = "ble_address_text";
	private LayoutInflater mInflater;

	private TextView mConnectDeviceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_simulator_bluetooth);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);

		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.txt_bluetooth);

		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});
		mConnectDeviceName = (TextView) findViewById(R.id.device_text);

		mSwitchButton = (SwitchButton) findViewById(R.id.blu_switch);
		mSwitchButtonS = (SimulatorSwitchButton) findViewById(R.id.bluetooth_switch);

		mSwitchButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							// Disabled so no further toggles reach this listener while the
							// activity is finishing.
							mSwitchButton.setEnabled(false);
							String cmd = "SPW1411 0";
							WatchSettingController.getInstance().sends(cmd,
									false, false, 0);
							mWatchBlueToothListView.setVisibility(View.GONE);

							Intent intentBack = new Intent();
							intentBack.setClass(SBluetoothActivity.this,
									ShowResultActivity.class);
							// CLEAR_TOP removes any activities above an existing
							// ShowResultActivity in the task instead of stacking a new one on top.
							intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intentBack);
							finish();
						}
						mSwitchButtonS.setChecked(isChecked);

					}
				});
		// The list has to exist before the adapter is created, because getCount reads it.
		loadBlueToothListt();
		mWatchBlueToothListAdapter = new WatchBlueToothListAdapter(this);
		mWatchBlueToothListView = (ListView) findViewById(R.id.list_bluetooth);
		mWatchBlueToothListView.setAdapter(mWatchBlueToothListAdapter);
		// getDefaultAdapter returns null on devices without Bluetooth. In that case the device
		// name text is left unchanged.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();

		if (bluetoothAdapter != null) {
			mConnectDeviceName.setText(bluetoothAdapter.getName());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in,
					R.anim.s_push_right_out);
		}
	}

	private void initView() {
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(getResources().getString(R.string.txt_bluetooth_open));
		mItemData.setInfo(getResources().getDrawable(R.drawable.about));
		mItemData.setChecked(true);
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mSettingButton2.setAdapter(mItemViewData);
	}

	private void loadBlueToothListt() {
		mWatchBlueToothList = new ArrayList<Map<String, Object>>();

		// Copies each device's name and address into a map. Later changes to driverlist are not
		// seen here, except for the deletions made below.
		for (BlueDriverInfo blueDriverInfo : BlueToothList.driverlist) {
			Map<String, Object> packageItem = new HashMap<String, Object>();
			packageItem.put(VIEW_ITEM_NAME_TEXT, blueDriverInfo.getName());
			packageItem
					.put(VIEW_ITEM_ADDRESS_TEXT, blueDriverInfo.getAddress());
			mWatchBlueToothList.add(packageItem);
		}
	}

	/**
	 * Bluetooth device list adapter.
	 */
	private class WatchBlueToothListAdapter extends BaseAdapter {

		private Activity activity;

		public WatchBlueToothListAdapter(Context context) {
			activity = (SBluetoothActivity) context;
			mInflater = activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return mWatchBlueToothList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows take their data straight from mWatchBlueToothList, so no item object is
			// returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// convertView为空时初始化并给converView打标签
			if (convertView == null) {
				// 获取组件布局
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.ble_info_list_layout,
						null);

				viewHolder.bleName = (TextView) convertView
						.findViewById(R.id.name_text);
				viewHolder.bleAddress = (TextView) convertView
						.findViewById(R.id.address_text);
				viewHolder.deleteBtn = (TextView) convertView
						.findViewById(R.id.delete_btn);
				convertView.setTag(viewHolder);
			} else {
				// A recycled row reuses the holder tagged on it when it was first inflated.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Rebound on every bind so the click uses this row's current position.
			viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = position;
					Map<String, Object> item;
					if (mWatchBlueToothList != null) {
						item = mWatchBlueToothList.get(index);
						if (item != null) {

							// The command is "SPW1412 " followed by the stored address string.
							String cmd = "SPW1412 " + item.get(VIEW_ITEM_ADDRESS_TEXT);
							WatchSettingController.getInstance().sends(cmd,
									false, false, 0);
							// The entry is removed at the same index from both lists to keep them
							// aligned. Resetting the adapter makes the ListView rebind every row,
							// so each delete listener picks up its shifted position.
							mWatchBlueToothList.remove(index);
							mWatchBlueToothListView
									.setAdapter(mWatchBlueToothListAdapter);
							BlueToothList.driverlist.remove(index);
						}
					}

				}
			});
			// Each row shows its name and address from the map built in loadBlueToothListt.
			Map<String, Object> packageItem = mWatchBlueToothList.get(position);
			String textName = (String) packageItem.get(VIEW_ITEM_NAME_TEXT);
			viewHolder.bleName.setText(textName);
			String textAddress = (String) packageItem
					.get(VIEW_ITEM_ADDRESS_TEXT);
			viewHolder.bleAddress.setText(textAddress);
			return convertView;
		}

		public class ViewHolder {
			public TextView bleName;
			public TextView bleAddress;
			public TextView deleteBtn;
		}
	}
}
