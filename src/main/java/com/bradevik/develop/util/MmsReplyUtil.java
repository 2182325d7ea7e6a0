package com.bradevik.develop.util;

import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Replies to a message from the watch ("bt_noti_reply"): the chosen template or emoji goes to
 * the number as an SMS.
 */
public class MmsReplyUtil {

	/**
	 * 发送短信回复. One SMS holds 160 plain ASCII characters or 70 others; a longer reply goes
	 * in parts of 153 or 67 characters (the rest of each part carries its header).
	 */
	public static void sendMMS(String number, String text) {
		SmsManager smsManager = SmsManager.getDefault();
		boolean ascii = text.matches("\\p{ASCII}*");
		if (text.length() <= (ascii ? 160 : 70)) {
			smsManager.sendTextMessage(number, null, text, null, null);
			return;
		}
		int size = ascii ? 153 : 67;
		ArrayList<String> parts = new ArrayList<String>();
		for (int start = 0; start < text.length();) {
			int end = Math.min(start + size, text.length());
			// An emoji's two chars stay in one part.
			if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) {
				end--;
			}
			parts.add(text.substring(start, end));
			start = end;
		}
		smsManager.sendMultipartTextMessage(number, null, parts, null, null);
	}

	/**
	 * 发送表情回复
	 */
	public static void sendEmojiMMS(String number, String emoji) {
		sendMMS(number, emoji);
	}
}
