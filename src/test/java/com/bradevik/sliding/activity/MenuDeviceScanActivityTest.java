/*
 * Follows choosing a watch end to end. The test resets the link itself, enables the Bluetooth
 * adapter with the named watch bonded, opens My device and follows its first row to the scan
 * screen. The scan list must hold the watch once with its name and address. Tapping it must
 * connect through WearableManager, keep the name and address, and close the screen.
 */
package com.bradevik.sliding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;

import com.bradevik.TestSupport;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.mediatek.wearable.StandInWatch;
import com.mediatek.wearable.WearableManager;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Choosing a watch: from My device's first row, the scan screen lists the watch; a tap connects it. */
@RunWith(RobolectricTestRunner.class)
public class MenuDeviceScanActivityTest {
	/**
	 * Held as a field so tearDown can destroy it; it stays null if the test fails before building
	 * the screen.
	 */
	private ActivityController<MenuWatchStateActivty> myDevice;

	@After
	public void tearDown() {
		if (myDevice != null) {
			myDevice.destroy();
		}
		TestSupport.resetWatch();
	}

	@Test
	public void theWatchIsListedAndATapKeepsItAndConnects() {
		// Starts from a reset link, since this class has no @Before that connects the watch.
		TestSupport.resetWatch();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The shadow device gets the watch's name so the list row can show it, and the bonded set
		// holds only this device.
		shadowOf(StandInWatch.device()).setName(StandInWatch.NAME);
		shadowOf(adapter).setBondedDevices(Collections.singleton(StandInWatch.device()));
		// My device listens to the link until destroyed; it is destroyed in tearDown
		myDevice = Robolectric.buildActivity(MenuWatchStateActivty.class).setup();
		MenuWatchStateActivty state = myDevice.get();
		((SettingView) state.findViewById(R.id.watch_state_setting_view)).getChildAt(0).performClick();
		Intent scan = shadowOf(state).getNextStartedActivity();
		assertEquals(MenuDeviceScanActivity.class.getName(), scan.getComponent().getClassName());

		MenuDeviceScanActivity screen = Robolectric.buildActivity(MenuDeviceScanActivity.class, scan).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.device_list);
		// bonded and scanned, listed once
		assertEquals(1, list.getAdapter().getCount());
		// Each list item is a map keyed by "name" and "address".
		Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals(StandInWatch.NAME, row.get("name"));
		assertEquals(StandInWatch.ADDRESS, row.get("address"));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(StandInWatch.ADDRESS, WearableManager.getInstance().getRemoteDevice().getAddress());
		assertTrue(WearableManager.getInstance().isAvailable());
		// Both stores are keyed by the watch address: one holds its name and the other its
		// address.
		assertEquals(StandInWatch.NAME,
				screen.getSharedPreferences("device_name", 0).getString(StandInWatch.ADDRESS, ""));
		assertEquals(StandInWatch.ADDRESS,
				screen.getSharedPreferences("device_address", 0).getString(StandInWatch.ADDRESS, ""));
		assertTrue(screen.isFinishing());
	}
}
