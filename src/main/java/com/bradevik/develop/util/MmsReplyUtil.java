/*
 * Sends reply text as one plain SMS through the default SmsManager; the emoji variant takes the
 * same path, so both behave alike.
 */
package com.bradevik.develop.util;

import android.telephony.SmsManager;

/**
 * Replies to a message from the watch ("bt_noti_reply"): the chosen template or emoji goes to
 * the number as an SMS.
 */
public class MmsReplyUtil {

	/**
	 * 发送短信回复
	 */
	public static void sendMMS(String number, String text) {
		// With null intents, no sent or delivery result comes back to the caller.
		SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
	}

	/**
	 * 发送表情回复
	 */
	public static void sendEmojiMMS(String number, String emoji) {
		sendMMS(number, emoji);
	}
}
