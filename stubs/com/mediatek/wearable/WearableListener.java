package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the watch SDK's WearableListener: what WearableManager tells its listeners.
 */
public interface WearableListener {
	void onConnectChange(int oldState, int newState);

	void onModeSwitch(int newMode);

	void onDeviceChange(BluetoothDevice device);

	void onDeviceScan(BluetoothDevice device);
}
