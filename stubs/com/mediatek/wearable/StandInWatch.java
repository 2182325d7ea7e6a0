package com.mediatek.wearable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the watch itself (a device: not rebuilt), the other end of WearableManager's link.
 * It keeps and logs every frame the phone sends it, and a run or a test plays the watch through it.
 * <p>
 * Its Bluetooth device has the fixed address {@link #ADDRESS}. Its name {@link #NAME} is what the
 * platform's Bluetooth stack would report; under Robolectric give it with
 * {@code shadowOf(StandInWatch.device()).setName(StandInWatch.NAME)}.
 * <p>
 * API for tests and runs:
 * <ul>
 * <li>{@code static BluetoothDevice device()}: the watch's device (null without Bluetooth); connect
 * with {@code WearableManager.getInstance().setRemoteDevice(StandInWatch.device())} then
 * {@code connect()}.</li>
 * <li>{@code static List<byte[]> frames()}: the frames received, oldest first, each the header
 * bytes then the data bytes as sent.</li>
 * <li>{@code static List<String> texts()}, {@code static String lastText()}: the same as UTF-8 text
 * (lastText is null when none was received).</li>
 * <li>{@code static void clear()}: forgets the frames received.</li>
 * <li>{@code static boolean sendToPhone(byte[] frame)}: sends a frame to the phone while connected;
 * true when a controller took it. Frames to the phone read
 * {@code "<receiver tag> <tag> 1 <data length> <data>"}, e.g.
 * {@code "SMART_SETTING SMART_SETTING 1 12 SPW1411 abcd"}. The receiver tags of the app:
 * SMART_SETTING (WatchSettingController), SMART_NOTIFIED (NotifiedController, "bt_noti_open <id>"),
 * SPW_PEDO_MRE (PedometerDateController: "SPW_PEDO_MRE SPW_PEDO_MRE 1 <n> " then n bytes: 3 bytes,
 * the 16-byte day summary, 1 byte, then 20-byte records).</li>
 * </ul>
 */
public final class StandInWatch {
	private static final String TAG = "StandInWatch";
	public static final String NAME = "Stand-in Watch";
	public static final String ADDRESS = "00:11:22:33:44:55";
	private static final List<byte[]> sFrames = new ArrayList<byte[]>();

	private StandInWatch() {
	}

	public static BluetoothDevice device() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter == null ? null : adapter.getRemoteDevice(ADDRESS);
	}

	static synchronized void receive(byte[] header, byte[] data) {
		byte[] frame = new byte[header.length + data.length];
		System.arraycopy(header, 0, frame, 0, header.length);
		System.arraycopy(data, 0, frame, header.length, data.length);
		sFrames.add(frame);
		Log.i(TAG, "got: " + new String(frame, Controller.UTF_8));
	}

	public static synchronized List<byte[]> frames() {
		return new ArrayList<byte[]>(sFrames);
	}

	public static synchronized List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (byte[] frame : sFrames) {
			texts.add(new String(frame, Controller.UTF_8));
		}
		return texts;
	}

	public static synchronized String lastText() {
		return sFrames.isEmpty() ? null : new String(sFrames.get(sFrames.size() - 1), Controller.UTF_8);
	}

	public static synchronized void clear() {
		sFrames.clear();
	}

	public static boolean sendToPhone(byte[] frame) {
		Log.i(TAG, "sends: " + new String(frame, Controller.UTF_8));
		return WearableManager.getInstance().deliver(frame);
	}
}
