/*
 * Builds MainService, enables the shadow Bluetooth adapter and points WearableManager at
 * StandInWatch's device, then connects twice. With SyncMessage.SYSNTIME off nothing is sent; with
 * it on, the connection sends a phone_system line and then a SPW1444 time sync. Field 6 of the
 * sync is the phone time in seconds, allowed five seconds of drift, and field 7 the default zone's
 * offset in milliseconds at that moment. tearDown restores the static switch and the watch for
 * other tests.
 */
package com.jalrarel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.bradevik.TestSupport;
import com.bradevik.controller.SyncMessage;
import com.mediatek.wearable.StandInWatch;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.TimeZone;

/** Each time the watch connects, MainService syncs the phone's time when the switch is on. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
	private ServiceController<MainService> service;

	@Before
	public void setUp() {
		TestSupport.resetWatch();
		service = Robolectric.buildService(MainService.class).create();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		WearableManager.getInstance().setRemoteDevice(StandInWatch.device());
	}

	@After
	public void tearDown() {
		service.destroy();
		SyncMessage.SYSNTIME = false;
		TestSupport.resetWatch();
	}

	@Test
	public void connectingSendsTheTimeOnlyWhenTheSwitchIsOn() {
		WearableManager.getInstance().connect();
		assertTrue(WearableManager.getInstance().isAvailable());
		assertTrue(TestSupport.watchTexts().isEmpty());
		// Disconnecting lets the second connect run the connect path again.
		WearableManager.getInstance().disconnect();

		SyncMessage.SYSNTIME = true;
		long now = System.currentTimeMillis() / 1000;
		WearableManager.getInstance().connect();
		List<String> texts = TestSupport.watchTexts();
		assertEquals(2, texts.size());
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 20 phone_system android", texts.get(0));
		String[] sync = texts.get(1).split(" ");
		assertEquals("SPW1444", sync[5]);
		assertTrue(Math.abs(Long.parseLong(sync[6]) - now) <= 5);
		assertEquals(TimeZone.getDefault().getOffset(now * 1000), Integer.parseInt(sync[7]));
	}
}
