package com.bradevik.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.watch.R;
import com.bradevik.watch.data.BlueToothList;
import com.jalrarel.main.BTNotificationApplication;
import com.mediatek.wearable.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The watch's Bluetooth list from its SPW1413 answer, deleting one, switching off; the
 * about screen shows what the watch sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SBluetoothActivityTest {

	@Before
	public void connect() {
		BTNotificationApplication.UserID = "sim-user";
		TestSupport.connectWatch();
	}

	@After
	public void disconnect() {
		TestSupport.resetWatch();
		// driverlist is static and would carry devices into the next test.
		BlueToothList.driverlist.clear();
		BTNotificationApplication.UserID = "";
	}

	/** The watch sends a setting frame to the phone's WatchSettingController. */
	private static void watchSends(String data) {
		// The frame is "SMART_SETTING SMART_SETTING 1", the payload length and the payload. The
		// length is the String's char count, which equals its byte count for these ASCII payloads.
		// Idling the main looper lets the phone handle the frame before the test continues.
		assertTrue(StandInWatch.sendToPhone(("SMART_SETTING SMART_SETTING 1 " + data.length() + " " + data).getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void watchListIsShownOneIsDeletedAndSwitchingOffGoesHome() {
		// Two entries separated by "####", each as index, name and address.
		watchSends("SPW1413 1,Desk phone,AA:BB:CC:00:00:01####2,Tablet,AA:BB:CC:00:00:02");
		SBluetoothActivity screen = Robolectric.buildActivity(SBluetoothActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.list_bluetooth);
		// Child count is the number of laid-out rows, one per entry.
		assertEquals(2, list.getChildCount());
		assertEquals("Tablet", ((TextView) list.getChildAt(1).findViewById(R.id.name_text)).getText().toString());

		list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The deleted row's address is sent. "SPW1412 AA:BB:CC:00:00:01" is 7 + 1 + 17 = 25
		// characters.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 25 SPW1412 AA:BB:CC:00:00:01", StandInWatch.lastText());
		assertEquals(1, list.getChildCount());
		assertEquals("AA:BB:CC:00:00:02", ((TextView) list.getChildAt(0).findViewById(R.id.address_text)).getText().toString());
		// Deleting also removes the entry from the static list, not just from the view.
		assertEquals(1, BlueToothList.driverlist.size());

		((CompoundButton) screen.findViewById(R.id.blu_switch)).performClick();
		// Switching off sends "SPW1411 0", length 9. The screen then opens home and finishes.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 9 SPW1411 0", StandInWatch.lastText());
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowResultActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aboutScreenShowsTheInfoTheWatchSent() {
		// The four comma-separated fields are shown, in order, as serial number, firmware,
		// hardware and system name.
		watchSends("watch_about_info SN-0042,FW1.7,HW3,Nucleus");
		SAboutWatchActivity about = Robolectric.buildActivity(SAboutWatchActivity.class).setup().get();
		assertEquals("SN-0042", ((TextView) about.findViewById(R.id.serial_number_text)).getText().toString());
		assertEquals("FW1.7", ((TextView) about.findViewById(R.id.firmware_revision_number2)).getText().toString());
		assertEquals("HW3", ((TextView) about.findViewById(R.id.hardware_version_number)).getText().toString());
		assertEquals("Nucleus", ((TextView) about.findViewById(R.id.system_name2)).getText().toString());
	}
}
