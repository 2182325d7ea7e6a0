package com.mediatek.ctrl.notification;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.nio.charset.Charset;

/**
 * Stand-in for the watch SDK's NotificationController (MediaTek wearable SDK, served by no
 * registry): sends a phone notification to the watch as one frame, header
 * {@code "NOTIFICATION NOTIFICATION 1 0 <data bytes> "} and UTF-8 data
 * {@code "notification <id> <package> <when>"}, then the title and each text, each on a new line.
 * Like every controller it sends only while the watch is connected.
 */
public class NotificationController extends Controller {
	private static NotificationController sInstance;

	private NotificationController() {
		super("NotificationController", 9);
	}

	public static synchronized NotificationController getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NotificationController();
		}
		return sInstance;
	}

	public void sendNotfications(String id, String pkg, String title, long when, String[] texts) {
		StringBuilder text = new StringBuilder("notification ").append(id).append(' ').append(pkg)
				.append(' ').append(when).append('\n').append(title);
		if (texts != null) {
			for (String line : texts) {
				text.append('\n').append(line);
			}
		}
		byte[] data = text.toString().getBytes(Charset.forName("UTF-8"));
		send("NOTIFICATION NOTIFICATION 1 0 " + data.length + " ", data, false, false, 0);
	}
}
