/*
 * Checks the switch screens, whose rows live in a SettingView and whose state is mirrored in check
 * boxes. tap clicks a row and returns the last frame the watch got. toggle switches one row on in
 * a first instance and off in a second, checking the frame, the value in MenuPreferences and the
 * mirror box each time. The power-saving test also follows the hours pickers, whose values are
 * sent only when the screen pauses, and reads them back in a new instance.
 */
package com.bradevik.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;
import com.mediatek.wearable.StandInWatch;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The switch screens: display, sensors, power saving and its hours. */
@RunWith(RobolectricTestRunner.class)
public class SDispalyActivityTest {
	/**
	 * Built on the application context, so it reads the same stored values the screens write. Each
	 * test asserts on these right after a tap.
	 */
	private final MenuPreferences prefs = new MenuPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void connect() {
		TestSupport.connectWatch();
	}

	@After
	public void disconnect() {
		TestSupport.resetWatch();
	}

	private static boolean switchOn(Activity screen, int row) {
		return ((SwitchItemView) ((SettingView) screen.findViewById(R.id.style_setting_view)).getChildAt(row))
				.getSwitch().isChecked();
	}

	private static String tap(Activity screen, int row) {
		((SettingView) screen.findViewById(R.id.style_setting_view)).getChildAt(row).performClick();
		return StandInWatch.lastText();
	}

	/**
	 * Switches a row on and off again across a reopening: the frames carry 2 then 1, the stored
	 * value and the mirror box follow, and the reopened screen shows the row on.
	 */
	private void toggle(Class<? extends Activity> screen, int row, String command, String key, int mirror) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// The length field is the command length plus 2, for the space and the one-digit value:
		// SPW1451 has 7 characters, giving 9. Switching on sends 2 while storing "1".
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 " + (command.length() + 2) + " " + command + " 2", tap(activity, row));
		assertEquals("1", prefs.readString(key));
		assertTrue(((CheckBox) activity.findViewById(mirror)).isChecked());

		// A second instance is built, so the on state must come from what was stored and not from
		// the first screen's views.
		activity = Robolectric.buildActivity(screen).setup().get();
		assertTrue(switchOn(activity, row));
		assertTrue(((CheckBox) activity.findViewById(mirror)).isChecked());
		// Switching off sends 1 and stores "0"; both frames keep the same length field.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 " + (command.length() + 2) + " " + command + " 1", tap(activity, row));
		assertEquals("0", prefs.readString(key));
		assertFalse(((CheckBox) activity.findViewById(mirror)).isChecked());
	}

	@Test
	public void displaySwitchesAreSentStoredAndMirrored() {
		toggle(SDispalyActivity.class, 0, "SPW1451", "backlight_open_state", R.id.cbx1);
		toggle(SDispalyActivity.class, 1, "SPW1452", "switchlight_open_state", R.id.cbx2);
		toggle(SDispalyActivity.class, 2, "SPW1453", "dis_show_second", R.id.cbx3);
	}

	@Test
	public void sensorSwitchesAreSentStoredAndMirrored() {
		toggle(SSecsorActivity.class, 0, "SPW171", "pedo_sensor_open_state", R.id.pedometer_cbx);
		toggle(SSecsorActivity.class, 1, "SPW1461", "six_sensor_open_state", R.id.six_cbx);
	}

	@Test
	public void powerSavingAndItsHoursAreSentOnLeavingAndShownAfterReopening() {
		ActivityController<SEconomizeBatteryActivity> controller = Robolectric.buildActivity(SEconomizeBatteryActivity.class).setup();
		SEconomizeBatteryActivity screen = controller.get();
		View hours = screen.findViewById(R.id.notitoggle_view);
		// The hours row stays hidden until power saving is switched on.
		assertEquals(View.GONE, hours.getVisibility());
		// Here the command is the key itself: power_saving_switch has 19 characters, and adding 2
		// gives 21.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 21 power_saving_switch 1", tap(screen, 0));
		assertEquals("1", prefs.readString("power_saving_switch"));
		assertTrue(((CheckBox) screen.findViewById(R.id.battery_mode_cbx)).isChecked());
		assertEquals(View.VISIBLE, hours.getVisibility());

		((NumberPicker) screen.findViewById(R.id.start_hour)).setValue(21);
		((NumberPicker) screen.findViewById(R.id.end_hour)).setValue(6);
		// Pausing is what sends the hours. The frame carries start and end as two digits each, so
		// 21 and 6 become "2106", which makes 22 characters with the key.
		controller.pause();
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 22 power_saving_time 2106", StandInWatch.lastText());
		assertEquals("2106", prefs.readString("power_saving_time"));

		screen = Robolectric.buildActivity(SEconomizeBatteryActivity.class).setup().get();
		// Lets queued main-thread work finish, so the pickers and the summary text show the stored
		// hours before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(switchOn(screen, 0));
		assertEquals(21, ((NumberPicker) screen.findViewById(R.id.start_hour)).getValue());
		assertEquals(6, ((NumberPicker) screen.findViewById(R.id.end_hour)).getValue());
		// The summary shows the same hours as HH:00 values, so 21 and 6 give "21:00-06:00".
		assertEquals("21:00-06:00", ((TextView) screen.findViewById(R.id.time_setting_text)).getText().toString());
	}
}
