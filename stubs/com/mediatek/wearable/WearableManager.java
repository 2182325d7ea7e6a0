package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the watch SDK's WearableManager (MediaTek wearable SDK, served by no registry): the
 * link to the one watch there is, {@link StandInWatch}.
 * <p>
 * Connect states: 0 none (at start), 3 connected, 4 connect failed, 5 disconnected after a
 * connection. connect() connects when the remote device is the stand-in watch
 * (setRemoteDevice(StandInWatch.device())); with no remote device, or another one, it fails (4).
 * It connects at once, so it is never "connecting". Every change is told to each registered
 * WearableListener, on the thread that asked for it. The working mode is always 0 (SPP).
 * <p>
 * Controllers added with addController get the watch's frames: a frame goes to each controller
 * whose receiver tags hold its first field (the text before the first space).
 */
public class WearableManager {
	private static final String TAG = "WearableManager";
	private static final int STATE_NONE = 0;
	private static final int STATE_CONNECTED = 3;
	private static final int STATE_CONNECT_FAIL = 4;
	private static final int STATE_DISCONNECTED = 5;
	private static WearableManager sInstance;

	private final CopyOnWriteArrayList<WearableListener> mListeners = new CopyOnWriteArrayList<WearableListener>();
	private final CopyOnWriteArrayList<Controller> mControllers = new CopyOnWriteArrayList<Controller>();
	private volatile int mState = STATE_NONE;
	private volatile BluetoothDevice mRemoteDevice;

	public static synchronized WearableManager getInstance() {
		if (sInstance == null) {
			sInstance = new WearableManager();
		}
		return sInstance;
	}

	public void setRemoteDevice(BluetoothDevice device) {
		mRemoteDevice = device;
		for (WearableListener listener : mListeners) {
			listener.onDeviceChange(device);
		}
	}

	public BluetoothDevice getRemoteDevice() {
		return mRemoteDevice;
	}

	public void connect() {
		if (mState == STATE_CONNECTED) {
			return;
		}
		BluetoothDevice device = mRemoteDevice;
		boolean isWatch = device != null && StandInWatch.ADDRESS.equals(device.getAddress());
		setState(isWatch ? STATE_CONNECTED : STATE_CONNECT_FAIL);
	}

	public void disconnect() {
		if (mState == STATE_CONNECTED) {
			setState(STATE_DISCONNECTED);
		}
	}

	private synchronized void setState(int state) {
		int old = mState;
		mState = state;
		Log.i(TAG, "connect state " + old + " -> " + state);
		for (WearableListener listener : mListeners) {
			listener.onConnectChange(old, state);
		}
	}

	public boolean isAvailable() {
		return mState == STATE_CONNECTED;
	}

	public boolean isConnecting() {
		return false;
	}

	public boolean isReConnecting() {
		return false;
	}

	public int getConnectState() {
		return mState;
	}

	public int getWorkingMode() {
		return 0;
	}

	public int getRemoteDeviceVersion() {
		return 1;
	}

	/** The connected watch takes the new name; the listener gets it, or "" when not connected. */
	public void modifyDeviceName(String name, DeviceNameListener listener) {
		listener.notifyDeviceName(isAvailable() ? name : "");
	}

	public void registerWearableListener(WearableListener listener) {
		mListeners.addIfAbsent(listener);
	}

	public void unregisterWearableListener(WearableListener listener) {
		mListeners.remove(listener);
	}

	public void addController(Controller controller) {
		mControllers.addIfAbsent(controller);
	}

	/** start=true reports the stand-in watch through each listener's onDeviceScan. */
	public void scanDevice(boolean start) {
		BluetoothDevice watch = StandInWatch.device();
		if (start && watch != null) {
			for (WearableListener listener : mListeners) {
				listener.onDeviceScan(watch);
			}
		}
	}

	/** A frame from the watch: handed to the controllers whose receiver tags hold its first field. */
	boolean deliver(byte[] frame) {
		if (!isAvailable()) {
			Log.i(TAG, "not connected, frame from the watch dropped");
			return false;
		}
		int end = 0;
		while (end < frame.length && frame[end] != ' ') {
			end++;
		}
		String tag = new String(frame, 0, end, Controller.UTF_8);
		boolean taken = false;
		for (Controller controller : mControllers) {
			if (controller.getReceiverTags().contains(tag)) {
				controller.onReceive(frame);
				taken = true;
			}
		}
		return taken;
	}
}
