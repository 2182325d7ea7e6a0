/*
 * Turns a preference key into two effects: it sends the matching menu command to the watch through
 * the shared WatchSettingController singleton, then returns an Intent that names the screen to
 * open. The three getCmd…Intent methods split the keys into top-level menu entries, setting
 * sub-entries and one notification sub-entry. Each builds the same header string, appends the
 * command's character count, and passes the command's bytes as the payload. Keys a method does not
 * handle reach its default branch, which sends nothing. The send happens before the Intent is
 * returned, so the watch has already received the command whether or not the caller starts the
 * activity.
 */
package com.bradevik.sp.factory;

import android.content.Context;
import android.content.Intent;

import com.bradevik.controller.WatchSettingController;

/**
 * @ClassName: ForwardCmdFactory.java
 * @Description: sends a menu command to the watch and builds the intent for the matching screen
 */
public final class ForwardCmdFactory {

	public static final String CMD_FOUND_WATCH = "#*+-#*FW0";
	public static final String CMD_DATA_SYNC = "*#+-*#0";
	// basic function test
	public static final String CMD_MENU_KEY_ALARM = "SPW12";// alarm
	public static final String CMD_MENU_KEY_CALENDAR = "#*+-#*MS103";// calendar
	public static final String CMD_MENU_KEY_MUSIC = "#*+-#*MS109";// music
	public static final String CMD_MENU_KEY_PEDOMETER = "#*+-#*MS107";// pedometer
	public static final String CMD_MENU_KEY_CAMERA = "#*+-#*MS108";// camera

	// advance function test
	public static final String CMD_MENU_KEY_NOTIFI = "#*+-#*MS101";// notifi
	public static final String CMD_MENU_KEY_SETTING = "#*+-#*MS104";// setting
	public static final String CMD_MENU_KEY_WATCH_SEARCH = "#*+-#*MS105";// watch search
	public static final String CMD_MENU_KEY_SCENE_MODE = "#*+-#*MS106";// scene mode
	// Preference
	public static final String CMD_MENU_KEY_BLUETOOTH = "#*+-#*MS10401";// bluetooth
	public static final String CMD_MENU_KEY_DIAL = "#*+-#*MS10402";// dial
	public static final String CMD_MENU_KEY_NOTIFICATION = "#*+-#*MS10403";// notification
	public static final String CMD_MENU_KEY_DATE_TIME = "#*+-#*MS10404";// date/time
	public static final String CMD_MENU_KEY_DISPLAY = "#*+-#*MS10405";// display
	public static final String CMD_MENU_KEY_SENSOR = "#*+-#*MS10406";// sensor
	public static final String CMD_MENU_KEY_LANGUAGES = "#*+-#*MS10407";// languages
	public static final String CMD_MENU_KEY_POWER_OFF = "SPW148";
	public static final String CMD_MENU_KEY_RESTORE_FACTORY = "SPW149";
	public static final String CMD_MENU_KEY_ABOUT = "#*+-#*MS10410";// about
	// Preference2
	public static final String CMD_MENU_KEY_NOTITOGGLE_TIME = "#*+-#*MS1040303";// notitoggle time
	public static final String CMD_MAIN_MENU = "#*+-#*MS1";// main menu

	/**
	 * These keys select a case in the getCmd…Intent switches. Each method matches only its own
	 * subset, so a key passed to the wrong method falls to the default branch and gets the
	 * placeholder Intent with no send.
	 */
	public static final int CMD_PREFERENCE_KEY_NOTIFI = 0x01;
	public static final int CMD_PREFERENCE_KEY_ALARM = 0x02;
	public static final int CMD_PREFERENCE_KEY_CALENDAR = 0x03;
	public static final int CMD_PREFERENCE_KEY_SETTING = 0x04;
	public static final int CMD_PREFERENCE_KEY_WATCH_SEARCH = 0x05;
	public static final int CMD_PREFERENCE_KEY_SCENE_MODE = 0x06;
	public static final int CMD_PREFERENCE_KEY_PEDOMETER = 0x07;
	public static final int CMD_PREFERENCE_KEY_CAMERA = 0x08;
	public static final int CMD_PREFERENCE_KEY_MUSIC = 0x09;
	public static final int CMD_PREFERENCE_KEY_BLUETOOTH = 0x0b;
	public static final int CMD_PREFERENCE_KEY_DIAL = 0x0c;
	public static final int CMD_PREFERENCE_KEY_NOTIFICATION = 0x0d;
	public static final int CMD_PREFERENCE_KEY_DATE_TIME = 0x0e;
	public static final int CMD_PREFERENCE_KEY_DISPLAY = 0x0f;
	public static final int CMD_PREFERENCE_KEY_SENSOR = 0x10;
	public static final int CMD_PREFERENCE_KEY_LANGUAGES = 0x11;
	public static final int CMD_PREFERENCE_KEY_POWER_OFF = 0x12;
	public static final int CMD_PREFERENCE_KEY_RESTORE_FACTORY = 0x13;
	public static final int CMD_PREFERENCE_KEY_ABOUT = 0x14;
	// Preference2
	public static final int CMD_PREFERENCE_KEY_NOTITOGGLE_TIME = 0x17;

	private Context context;

	public ForwardCmdFactory(Context context) {
		this.context = context;
	}

	/**
	 * Handles the alarm, calendar, music, pedometer, camera, notifi, setting, watch search and
	 * scene mode keys. Only alarm, pedometer and setting get their own activity action; the others
	 * return the placeholder action carrying the extras.
	 */
	public Intent getCmdFirstIntent(final int cmd_key) {

		// Header shared by every send. Each case appends the payload length and a trailing space;
		// for alarm's 5-character command this gives "SPW_SP_9 SPW_SW_9 1 0 5 ".
		String message = "SPW_SP_9 SPW_SW_9 1 0 ";
		// Default target. Cases without a dedicated screen keep this action but still add the
		// extras. An unknown key returns it with no extras and nothing sent.
		Intent intent = new Intent("bradevik.intent.action.NullActivity");
		switch (cmd_key) {
		// basic function test Activity
		case CMD_PREFERENCE_KEY_ALARM:// Alarms

			// The character count equals the byte count sent below, because every command string
			// is plain ASCII.
			message += CMD_MENU_KEY_ALARM.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_ALARM.getBytes(), false, false, 0);
			// The new Intent replaces the placeholder, so the extras must be added after this
			// assignment or they would be lost with the old object.
			intent = new Intent("bradevik.intent.action.WatchAlarmActivity");
			// The receiving screen reads "cmd_key" and "cmd" to know which menu entry opened it
			// and which command string was sent.
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_ALARM);
			intent.putExtra("cmd", CMD_MENU_KEY_ALARM);
			break;
		case CMD_PREFERENCE_KEY_CALENDAR:// Calendar

			// "#*+-#*MS103" is 11 characters, so the header becomes "SPW_SP_9 SPW_SW_9 1 0 11 ".
			message += CMD_MENU_KEY_CALENDAR.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_CALENDAR.getBytes(), false, false, 0);
			// Calendar keeps the placeholder action, so only the extras identify it.
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_CALENDAR);
			intent.putExtra("cmd", CMD_MENU_KEY_CALENDAR);
			break;
		case CMD_PREFERENCE_KEY_MUSIC:// Music

			message += CMD_MENU_KEY_MUSIC.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_MUSIC.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_MUSIC);
			intent.putExtra("cmd", CMD_MENU_KEY_MUSIC);
			break;
		case CMD_PREFERENCE_KEY_PEDOMETER:// Pedometer

			message += CMD_MENU_KEY_PEDOMETER.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_PEDOMETER.getBytes(), false, false, 0);
			intent = new Intent("bradevik.intent.action.WatchSimulatorPedometerActivity");
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_PEDOMETER);
			intent.putExtra("cmd", CMD_MENU_KEY_PEDOMETER);
			break;
		case CMD_PREFERENCE_KEY_CAMERA:// Camera

			message += CMD_MENU_KEY_CAMERA.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_CAMERA.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_CAMERA);
			intent.putExtra("cmd", CMD_MENU_KEY_CAMERA);
			break;

		// advance function test Activity
		case CMD_PREFERENCE_KEY_NOTIFI:// Notifi
			message += CMD_MENU_KEY_NOTIFI.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_NOTIFI.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_NOTIFI);
			intent.putExtra("cmd", CMD_MENU_KEY_NOTIFI);
			break;
		case CMD_PREFERENCE_KEY_SETTING:// Setting

			message += CMD_MENU_KEY_SETTING.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_SETTING.getBytes(), false, false, 0);
			intent = new Intent("bradevik.intent.action.WatchSettingSimulatorPreference");
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_SETTING);
			intent.putExtra("cmd", CMD_MENU_KEY_SETTING);
			break;
		case CMD_PREFERENCE_KEY_WATCH_SEARCH:// Search

			message += CMD_MENU_KEY_WATCH_SEARCH.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_WATCH_SEARCH.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_WATCH_SEARCH);
			intent.putExtra("cmd", CMD_MENU_KEY_WATCH_SEARCH);
			break;
		case CMD_PREFERENCE_KEY_SCENE_MODE:// SceneMode

			message += CMD_MENU_KEY_SCENE_MODE.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_SCENE_MODE.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_SCENE_MODE);
			intent.putExtra("cmd", CMD_MENU_KEY_SCENE_MODE);
			break;
		default:
			break;
		}
		return intent;
	}

	/**
	 * Handles the ten setting sub-entry keys, from bluetooth to about. Bluetooth, notification,
	 * date/time, display and sensor get their own actions; dial, languages, power off, restore
	 * factory and about keep the placeholder.
	 */
	public Intent getCmdSecoundIntent(final int cmd_key) {

		String message = "SPW_SP_9 SPW_SW_9 1 0 ";
		Intent intent = new Intent("bradevik.intent.action.NullActivity");
		switch (cmd_key) {
		// Preference Activity
		case CMD_PREFERENCE_KEY_BLUETOOTH:// Bluetooth

			// Sub-entry commands such as "#*+-#*MS10401" are 13 characters, so the length field
			// here is 13.
			message += CMD_MENU_KEY_BLUETOOTH.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_BLUETOOTH.getBytes(), false, false, 0);
			intent = new Intent("bradevik.intent.action.WatchSimulatorBluetoothActivity");
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_BLUETOOTH);
			intent.putExtra("cmd", CMD_MENU_KEY_BLUETOOTH);
			break;
		case CMD_PREFERENCE_KEY_DIAL:// Dial

			message += CMD_MENU_KEY_DIAL.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_DIAL.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_DIAL);
			intent.putExtra("cmd", CMD_MENU_KEY_DIAL);
			break;
		case CMD_PREFERENCE_KEY_NOTIFICATION:// Notification

			message += CMD_MENU_KEY_NOTIFICATION.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_NOTIFICATION.getBytes(), false, false, 0);
			intent =  new Intent("bradevik.intent.action.WatchNotificationPreference");
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_NOTIFICATION);
			intent.putExtra("cmd", CMD_MENU_KEY_NOTIFICATION);
			break;
		case CMD_PREFERENCE_KEY_DATE_TIME:// Date and Time

			message += CMD_MENU_KEY_DATE_TIME.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_DATE_TIME.getBytes(), false, false, 0);
			intent = new Intent("bradevik.intent.action.WatchDataTimePreference");
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_DATE_TIME);
			intent.putExtra("cmd", CMD_MENU_KEY_DATE_TIME);
			break;
		case CMD_PREFERENCE_KEY_DISPLAY:// Display

			message += CMD_MENU_KEY_DISPLAY.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_DISPLAY.getBytes(), false, false, 0);
			intent = new Intent("bradevik.intent.action.WatchSimulatorDispalyActivity");
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_DISPLAY);
			intent.putExtra("cmd", CMD_MENU_KEY_DISPLAY);
			break;
		case CMD_PREFERENCE_KEY_SENSOR:// Sensor

			message += CMD_MENU_KEY_SENSOR.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_SENSOR.getBytes(), false, false, 0);
			intent = new Intent("bradevik.intent.action.WatchSimulatorSensorActivity");
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_SENSOR);
			intent.putExtra("cmd", CMD_MENU_KEY_SENSOR);
			break;
		case CMD_PREFERENCE_KEY_LANGUAGES:// Languages

			message += CMD_MENU_KEY_LANGUAGES.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_LANGUAGES.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_LANGUAGES);
			intent.putExtra("cmd", CMD_MENU_KEY_LANGUAGES);
			break;
		case CMD_PREFERENCE_KEY_POWER_OFF:// Power off

			// Power off sends the 6-character "SPW148", giving the header "SPW_SP_9 SPW_SW_9 1 0 6
			// ".
			message += CMD_MENU_KEY_POWER_OFF.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_POWER_OFF.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_POWER_OFF);
			intent.putExtra("cmd", CMD_MENU_KEY_POWER_OFF);
			break;
		case CMD_PREFERENCE_KEY_RESTORE_FACTORY:// Restore factory settings

			// Restore factory is sent as soon as this key is passed in; nothing here asks the user
			// to confirm first.
			message += CMD_MENU_KEY_RESTORE_FACTORY.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_RESTORE_FACTORY.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_RESTORE_FACTORY);
			intent.putExtra("cmd", CMD_MENU_KEY_RESTORE_FACTORY);
			break;
		case CMD_PREFERENCE_KEY_ABOUT:// About device

			message += CMD_MENU_KEY_ABOUT.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_ABOUT.getBytes(), false, false, 0);
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_ABOUT);
			intent.putExtra("cmd", CMD_MENU_KEY_ABOUT);
			break;
		default:
			break;
		}
		return intent;
	}

	/**
	 * Handles only the notitoggle time key. Any other value returns the placeholder without
	 * sending.
	 */
	public Intent getCmdThirdIntent(final int cmd_key) {

		String message = "SPW_SP_9 SPW_SW_9 1 0 ";
		Intent intent = new Intent("bradevik.intent.action.NullActivity");
		switch (cmd_key) {
		// Preference2 Activity
		case CMD_PREFERENCE_KEY_NOTITOGGLE_TIME:// Notitoggle time

			// "#*+-#*MS1040303" is 15 characters, so the length field is 15.
			message += CMD_MENU_KEY_NOTITOGGLE_TIME.length() + " ";
			WatchSettingController.getInstance().send(message, CMD_MENU_KEY_NOTITOGGLE_TIME.getBytes(), false, false, 0);
			intent = new Intent("bradevik.intent.action.WatchNotitoggleTimePreference");
			intent.putExtra("cmd_key", CMD_PREFERENCE_KEY_NOTITOGGLE_TIME);
			intent.putExtra("cmd", CMD_MENU_KEY_NOTITOGGLE_TIME);
			break;
		default:
			break;
		}
		return intent;
	}
}
