/*
 * Feeds frames to the app through StandInWatch.sendToPhone, as if the connected watch sent them,
 * then idles the main looper so the controllers' broadcasts reach WatchDataReceiver before the
 * checks. A frame is text: a command name twice, a 1, the payload length, then the payload; for
 * the pedometer the payload is 40 binary bytes. setUp sets a user id and connects the watch, and
 * tearDown resets both. Results are read from DBDao, MenuPreferences, BlueToothList and
 * Robolectric's SMS shadow.
 */
package com.bradevik.watch.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;

import com.bradevik.TestSupport;
import com.bradevik.db.DBDao;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.data.BlueToothList;
import com.bradevik.watch.entity.SportInfo;
import com.jalrarel.main.BTNotificationApplication;
import com.mediatek.wearable.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.List;

/** The watch's frames reach WatchDataReceiver through the controllers' broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WatchDataReceiverTest {
	private static final String DAY = "2025-03-04";
	private static final String[] WHOLE_DAY = { DAY + " 00:00:00", DAY + " 23:59:59" };

	@Before
	public void setUp() {
		BTNotificationApplication.UserID = "39001";
		TestSupport.connectWatch();
	}

	@After
	public void tearDown() {
		TestSupport.resetWatch();
		BTNotificationApplication.UserID = "";
	}

	/** The pedometer frame: 3 bytes, the day summary, 1 byte, then one 20-byte record. */
	private static void sendPedometer(int daySteps, int recordSteps, long recordStart) {
		// Little-endian, 40 bytes. Bytes 3 to 18 hold the day's steps and two further day figures,
		// then year 2025, month 3 and day 4, matching DAY. Byte 19 and bytes 0 to 2 stay zero.
		// Bytes 20 to 39 are the record: its start in epoch seconds, a 600 s duration, its steps
		// and two further figures.
		ByteBuffer b = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
		b.position(3);
		b.putInt(daySteps).putInt(2500).putInt(12345).putShort((short) 2025).put((byte) 3).put((byte) 4);
		b.position(20);
		b.putInt((int) recordStart).putInt(600).putInt(recordSteps).putInt(800).putInt(4000);
		// The header's length field is 40, the count of binary bytes appended after it.
		byte[] head = ("SPW_PEDO_MRE SPW_PEDO_MRE 1 40 ").getBytes();
		byte[] frame = new byte[head.length + 40];
		System.arraycopy(head, 0, frame, 0, head.length);
		System.arraycopy(b.array(), 0, frame, head.length, 40);
		assertTrue(StandInWatch.sendToPhone(frame));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sendSetting(String data) {
		// The length field is data.length(), the character count, which equals the byte count for
		// these ASCII payloads.
		assertTrue(StandInWatch.sendToPhone(("SMART_SETTING SMART_SETTING 1 " + data.length() + " " + data).getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pedometerFrameLandsInTheDbAndIsAcknowledged() throws Exception {
		// Epoch seconds in the default time zone, the unit of the record's start field.
		long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DAY + " 08:30:00").getTime() / 1000;
		sendPedometer(5000, 1200, start);
		// The exact acknowledgement the phone sends back to the watch.
		assertEquals("SPW_PEDO_MRE SPW_PEDO_MRE 1 0 4 spw1", StandInWatch.lastText());
		DBDao dao = new DBDao(null);
		assertEquals(5000, dao.getStepNumberInfo(new String[] { DAY })[0]);
		assertEquals(12, dao.getStepNumberInfo(new String[] { DAY })[1]);
		List<SportInfo> sessions = dao.getListSportInfo(WHOLE_DAY);
		assertEquals(1, sessions.size());
		assertEquals(DAY + " 08:30:00", sessions.get(0).getTime());
		assertEquals(DAY + " 08:40:00", sessions.get(0).getEndTime()); // 600 s later
		assertEquals(1200, sessions.get(0).getStepNum());

		// The same day again updates its total, no second row.
		sendPedometer(6000, 300, start + 3600);
		// A second frame for the same day replaces the total (6000, not 11000). Its record, an
		// hour after the first, adds a second session.
		assertEquals(1, dao.getStepNumber(new String[] { DAY, DAY }, "StepNumTab").size());
		assertEquals(6000, dao.getStepNumberInfo(new String[] { DAY })[0]);
		assertEquals(2, dao.getListSportInfo(WHOLE_DAY).size());
	}

	@Test
	public void aDatabaseFolderThatCannotBeMadeIsGivenUp() throws Exception {
		// test mode keeps the database on external storage; a file where its folder goes blocks it
		File blocker = new File(Environment.getExternalStorageDirectory(), "Android/data/com.bradevik.watch");
		// A plain file at the folder's path stops the folder from being made. The test passes as
		// long as the DBDao constructor returns without throwing, and finally restores the flag
		// and removes the file for later tests.
		blocker.getParentFile().mkdirs();
		assertTrue(blocker.createNewFile());
		BTNotificationApplication.isEnterTestMode = true;
		try {
			new DBDao(null);
		} finally {
			BTNotificationApplication.isEnterTestMode = false;
			blocker.delete();
		}
	}

	@Test
	public void nothingIsTakenWhileNoUserIsLoggedIn() {
		// The id is cleared after setUp connected the watch. Neither frame is acknowledged nor its
		// setting stored, and the unset preference reads as an empty string.
		BTNotificationApplication.UserID = "";
		sendPedometer(5000, 1200, 1741000000L);
		sendSetting("pedo_target_steps 9");
		assertNull(StandInWatch.lastText());
		assertEquals("", new MenuPreferences(RuntimeEnvironment.getApplication()).readString("pedo_target_steps"));
	}

	@Test
	public void pairedDevicesAndSettingValuesAreKept() {
		// SPW1413 carries devices as index,name,address entries separated by ####; they land in
		// driverlist in that order.
		sendSetting("SPW1413 1,Phone A,AA:BB:CC:DD:EE:01####2,Phone B,AA:BB:CC:DD:EE:02");
		assertEquals(2, BlueToothList.driverlist.size());
		assertEquals("Phone B", BlueToothList.driverlist.get(1).getName());
		assertEquals("AA:BB:CC:DD:EE:01", BlueToothList.driverlist.get(0).getAddress());

		// A key and value frame is stored under that key in MenuPreferences.
		sendSetting("pedo_target_steps 9");
		assertEquals("9", new MenuPreferences(RuntimeEnvironment.getApplication()).readString("pedo_target_steps"));
	}

	@Test
	public void smsRepliesUseTheChosenTemplateOrEmoji() {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The frame is bt_noti_reply, two numbers with the phone number between them. With a first
		// number of 1, a last number of 1 sends the fixed sentence below, and 0 sends replyT1 once
		// it is written. With 2, the last number picks an emoji, and 10 sends nothing.
		sendSetting("bt_noti_reply 1 5551234 1");
		assertEquals("5551234", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("I am in a meeting.", sms.getLastSentTextMessageParams().getText());

		new MenuPreferences(RuntimeEnvironment.getApplication()).writeString("replyT1", "Back at six");
		sendSetting("bt_noti_reply 1 5551234 0");
		assertEquals("Back at six", sms.getLastSentTextMessageParams().getText());

		sendSetting("bt_noti_reply 2 5551234 2");
		assertEquals("\uD83D\uDE0D", sms.getLastSentTextMessageParams().getText());

		// Clearing first makes the null below prove that index 10 sent nothing, not that an
		// earlier message was never recorded.
		sms.clearLastSentTextMessageParams();
		sendSetting("bt_noti_reply 2 5551234 10");
		assertNull(sms.getLastSentTextMessageParams());
	}
}
