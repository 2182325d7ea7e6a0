/*
 * Walks the notification screen through one long scenario. Its first SettingView starts with only
 * the master row; tapping rows adds the only-calls and do-not-disturb rows, plus a second group
 * holding the mode row. Each tap is checked against the last frame the watch got and the value
 * kept in MenuPreferences, while the quiet-hours pickers are sent only on pause. A reopened
 * instance must show every switch on, and switching the master off then collapses the groups
 * again.
 */
package com.bradevik.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** Notifications: the master switch, only calls, do-not-disturb with its quiet hours (sent on leaving), mode. */
@RunWith(RobolectricTestRunner.class)
public class SNotificationSettingActivityTest {
	private final MenuPreferences prefs = new MenuPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void connect() {
		TestSupport.connectWatch();
	}

	@After
	public void disconnect() {
		TestSupport.resetWatch();
	}

	/**
	 * Rows are looked up by position on every call, since the groups' children change as switches
	 * are tapped.
	 */
	private static SwitchItemView row(SNotificationSettingActivity screen, int group, int row) {
		return (SwitchItemView) ((SettingView) screen.findViewById(group)).getChildAt(row);
	}

	private static String tap(SNotificationSettingActivity screen, int group, int row) {
		row(screen, group, row).performClick();
		return StandInWatch.lastText();
	}

	private static NumberPicker picker(SNotificationSettingActivity screen, int id) {
		return (NumberPicker) screen.findViewById(id);
	}

	@Test
	public void switchesAndQuietHoursAreSentStoredAndShownAfterReopening() {
		ActivityController<SNotificationSettingActivity> controller = Robolectric.buildActivity(SNotificationSettingActivity.class).setup();
		SNotificationSettingActivity screen = controller.get();
		View quietHours = screen.findViewById(R.id.notitoggle_view);
		// With notifications off only the master row exists; the other rows appear after it is
		// switched on.
		assertEquals(1, ((SettingView) screen.findViewById(R.id.style_setting_view)).getChildCount());
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 9 SPW1431 2", tap(screen, R.id.style_setting_view, 0));
		assertEquals("2", prefs.readString("setting_notification_value"));
		// Row 1 reuses the SPW1431 command with value 1, and the stored setting_notification_value
		// drops from "2" to "1".
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 9 SPW1431 1", tap(screen, R.id.style_setting_view, 1));
		assertEquals("1", prefs.readString("setting_notification_value"));
		assertEquals(View.GONE, quietHours.getVisibility());
		// Switching do-not-disturb on stores "1" and reveals the quiet-hours pickers, which were
		// hidden until now.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 9 SPW1432 2", tap(screen, R.id.style_setting_view, 2));
		assertEquals("1", prefs.readString("notitoggle_value"));
		assertEquals(View.VISIBLE, quietHours.getVisibility());
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 9 SPW1434 2", tap(screen, R.id.style_setting_view2, 0));
		assertEquals("1", prefs.readString("mode_setting_value"));

		picker(screen, R.id.start_hour).setValue(23);
		picker(screen, R.id.start_minute).setValue(15);
		picker(screen, R.id.end_hour).setValue(6);
		picker(screen, R.id.end_minute).setValue(45);
		// The quiet hours go out on pause as one frame of start hour, start minute, end hour and
		// end minute, two digits each: 23, 15, 6 and 45 give "23150645". Start and end are also
		// stored separately as "2315" and "0645".
		controller.pause();
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 16 SPW1433 23150645", StandInWatch.lastText());
		assertEquals("2315", prefs.readString("notitoggle_start_time"));
		assertEquals("0645", prefs.readString("notitoggle_end_time"));

		screen = Robolectric.buildActivity(SNotificationSettingActivity.class).setup().get();
		// All three rows of the first group must come back on from the stored values.
		for (int i = 0; i < 3; i++) {
			assertTrue("row " + i, row(screen, R.id.style_setting_view, i).getSwitch().isChecked());
		}
		assertTrue(row(screen, R.id.style_setting_view2, 0).getSwitch().isChecked());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.notitoggle_view).getVisibility());
		assertEquals(15, picker(screen, R.id.start_minute).getValue());
		assertEquals(6, picker(screen, R.id.end_hour).getValue());

		// Master off: "0", and only its own row stays; the quiet hours hide.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 9 SPW1431 0", tap(screen, R.id.style_setting_view, 0));
		assertEquals("0", prefs.readString("setting_notification_value"));
		assertEquals(1, ((SettingView) screen.findViewById(R.id.style_setting_view)).getChildCount());
		assertEquals(0, ((SettingView) screen.findViewById(R.id.style_setting_view2)).getChildCount());
		assertEquals(View.GONE, screen.findViewById(R.id.notitoggle_view).getVisibility());
	}
}
