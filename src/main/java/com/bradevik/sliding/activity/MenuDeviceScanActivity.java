/*
 * Builds the device list from the bonded Bluetooth devices first and then from WearableManager
 * scan results, keeping each address once. The list position indexes both mDevices and the
 * adapter's row maps, which addDevice appends to together. Choosing a row sets the remote device,
 * saves the name and address in two preference files keyed by address, starts the connection and
 * closes the screen. onDestroy stops the scan and removes the listener that onCreate registered.
 */
package com.bradevik.sliding.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.bradevik.watch.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择手表: lists the paired watches and those WearableManager's scan reports. A tap makes the
 * watch the remote device, keeps its name and address where MenuWatchStateActivty reads them,
 * connects and returns.
 */
public class MenuDeviceScanActivity extends Activity {

	private boolean mIsStart = false;
	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;

	private ListView mDeviceListView;
	/**
	 * Parallel to mDeviceItems: index i in both lists is the same device and list row i.
	 */
	private List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private List<Map<String, Object>> mDeviceItems = new ArrayList<Map<String, Object>>();
	private SimpleAdapter mDeviceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_scan);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.menu_choose_device);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

		mDeviceListView = (ListView) findViewById(R.id.device_list);
		mDeviceAdapter = new SimpleAdapter(this, mDeviceItems, R.layout.listitem_device,
				new String[] { "name", "address" }, new int[] { R.id.device_name, R.id.device_address });
		mDeviceListView.setAdapter(mDeviceAdapter);
		mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This works only because rows and mDevices are appended in the same order.
				chooseDevice(mDevices.get(position));
			}
		});

		// 已配对的设备
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// Null when the phone has no Bluetooth; then only scan results fill the list.
		if (btAdapter != null) {
			Set<BluetoothDevice> bonded = btAdapter.getBondedDevices();
			if (bonded != null) {
				for (BluetoothDevice device : bonded) {
					addDevice(device);
				}
			}
		}
		// 扫描到的设备
		WearableManager.getInstance().registerWearableListener(mWearableListener);
		// The listener registered just above and this scan are both undone in onDestroy.
		WearableManager.getInstance().scanDevice(true);
	}

	private void addDevice(BluetoothDevice device) {
		// Devices are deduplicated by address, so a bonded watch that the scan also finds shows
		// only once.
		for (BluetoothDevice known : mDevices) {
			if (known.getAddress().equals(device.getAddress())) {
				return;
			}
		}
		mDevices.add(device);
		Map<String, Object> item = new HashMap<String, Object>();
		// A device with no name shows its address on both lines.
		item.put("name", TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName());
		item.put("address", device.getAddress());
		mDeviceItems.add(item);
		// This must run on the UI thread, which is why scan results are posted through
		// runOnUiThread.
		mDeviceAdapter.notifyDataSetChanged();
	}

	/**
	 * "device_name" maps an address to the name shown for it; "device_address" maps it to the
	 * bonded address, here its own.
	 */
	private void chooseDevice(BluetoothDevice device) {
		WearableManager.getInstance().setRemoteDevice(device);
		String address = device.getAddress();
		// An empty name writes nothing, so a name saved earlier for this address stays.
		if (!TextUtils.isEmpty(device.getName())) {
			getSharedPreferences("device_name", Context.MODE_PRIVATE).edit().putString(address, device.getName()).commit();
		}
		getSharedPreferences("device_address", Context.MODE_PRIVATE).edit().putString(address, address).commit();
		// connect is called only after setRemoteDevice has set the chosen watch.
		WearableManager.getInstance().connect();
		mIsStart = true;
		finish();
	}

	private WearableListener mWearableListener = new WearableListener() {

		@Override
		public void onConnectChange(int oldState, int newState) {
		}

		@Override
		public void onModeSwitch(int newMode) {
		}

		@Override
		public void onDeviceChange(BluetoothDevice device) {
		}

		@Override
		public void onDeviceScan(final BluetoothDevice device) {
			// Posting keeps every change to the list and the adapter on the UI thread, whichever
			// thread the scan callback runs on.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addDevice(device);
				}
			});
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The scan keeps running while the screen is paused and ends only here.
		WearableManager.getInstance().scanDevice(false);
		WearableManager.getInstance().unregisterWearableListener(mWearableListener);
		super.onDestroy();
	}
}
