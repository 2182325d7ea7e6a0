/*
 * Creates NotificationReceiver18 as a Robolectric service, with the watch connected and one
 * package added to PushAppList, then posts notifications to it directly. post builds a
 * notification titled Ann whose text is the given string and whose content intent views a chat:
 * URI made from that text, so an opened notification can be recognised by its data. watchSends
 * delivers a SMART_NOTIFIED frame from the watch and idles the looper. tearDown removes the
 * package because PushAppList is a shared instance.
 */
package com.jalrarel.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.bradevik.TestSupport;
import com.mediatek.wearable.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notifications of the chosen apps go to the watch; the watch's bt_noti_open opens one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiver18Test {
	private static final String CHAT = "com.example.chat";
	private final Application app = RuntimeEnvironment.getApplication();
	private NotificationReceiver18 receiver;

	@Before
	public void setUp() {
		TestSupport.connectWatch();
		PushAppList.getInstance().addPushItem(CHAT);
		receiver = Robolectric.buildService(NotificationReceiver18.class).create().get();
	}

	@After
	public void tearDown() {
		PushAppList.getInstance().removePushItem(CHAT);
		TestSupport.resetWatch();
	}

	private void post(String pkg, String text) {
		Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("chat://" + text));
		Notification n = new Notification.Builder(app, "chat").setContentTitle("Ann").setContentText(text)
				.setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE)).build();
		receiver.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n,
				Process.myUserHandle(), null, System.currentTimeMillis()));
	}

	private static void watchSends(String data) {
		assertTrue(StandInWatch.sendToPhone(("SMART_NOTIFIED SMART_NOTIFIED 1 " + data.length() + " " + data).getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chosenAppsNotificationReachesTheWatchAndOpensFromIt() {
		// A package not in PushAppList is dropped and nothing reaches the watch.
		post("com.example.other", "not for the watch");
		assertTrue(TestSupport.watchTexts().isEmpty());

		post(CHAT, "lunch?");
		assertEquals(1, TestSupport.watchTexts().size());
		// The text sent is a space-separated header line, then the title and body lines. Header
		// field 6 is the id the watch uses to open the notification, and field 7 the package.
		String[] lines = StandInWatch.lastText().split("\n");
		String[] head = lines[0].split(" ");
		assertEquals("NOTIFICATION", head[0]);
		assertEquals("notification", head[5]);
		assertEquals(CHAT, head[7]);
		assertEquals("Ann", lines[1]);
		assertEquals("lunch?", lines[2]);

		StandInWatch.clear();
		// Opening by that id fires the content intent and answers with a trailing 1. StandInWatch
		// was cleared, so lastText is that answer.
		watchSends("bt_noti_open " + head[6]);
		assertEquals("chat://lunch?", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(StandInWatch.lastText().endsWith(" bt_noti_open 1"));

		// Opened once; an unknown id opens nothing.
		watchSends("bt_noti_open " + head[6]);
		// getNextStartedActivity consumed the first intent, so a null here means this second open
		// started nothing, and its answer ends in 0.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(StandInWatch.lastText().endsWith(" bt_noti_open 0"));
	}
}
