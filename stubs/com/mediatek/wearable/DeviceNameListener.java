package com.mediatek.wearable;

/**
 * Stand-in for the watch SDK's DeviceNameListener: the answer to WearableManager.modifyDeviceName.
 */
public interface DeviceNameListener {
	void notifyDeviceName(String name);
}
