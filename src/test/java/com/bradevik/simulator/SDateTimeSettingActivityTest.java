package com.bradevik.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.bradevik.TestSupport;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.mediatek.wearable.StandInWatch;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The watch's time and date from the pickers, and the 24-hour switch. */
@RunWith(RobolectricTestRunner.class)
public class SDateTimeSettingActivityTest {

	@Before
	public void connect() {
		TestSupport.connectWatch();
	}

	@After
	public void disconnect() {
		TestSupport.resetWatch();
	}

	private static SettingView rows(SDateTimeSettingActivity screen) {
		return (SettingView) screen.findViewById(R.id.style_setting_view);
	}

	/** Taps a row; returns the picker it shows. */
	private static Fragment pickerOf(SDateTimeSettingActivity screen, int row, String tag) {
		// Idling lets the fragment transaction the click starts commit, so the picker can be found
		// by its tag.
		rows(screen).getChildAt(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment picker = screen.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag + " shown", picker != null && picker.isAdded());
		return picker;
	}

	@Test
	public void pickedTimeAndDateAreSentAndTheHourModeIsStoredAndShownAfterReopening() {
		SDateTimeSettingActivity screen = Robolectric.buildActivity(SDateTimeSettingActivity.class).setup().get();
		pickerOf(screen, 0, SDateTimeSettingActivity.TIMEPICKER_TAG);
		((TimePickerDialog.OnTimeSetListener) screen).onTimeSet(null, 9, 5);
		// 9:05 is sent as "0905". "SPW1441 0905" is 12 characters.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 12 SPW1441 0905", StandInWatch.lastText());

		DatePickerDialog date = (DatePickerDialog) pickerOf(screen, 1, SDateTimeSettingActivity.DATEPICKER_TAG);
		// The date picker's earliest year is 1985.
		assertEquals(1985, date.getMinYear());
		((DatePickerDialog.OnDateSetListener) screen).onDateSet(date, 2024, 2, 5);
		// Month 2 is zero-based, so 5 March 2024 is sent as "20240305". "SPW1442 20240305" is 16
		// characters.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 16 SPW1442 20240305", StandInWatch.lastText());

		rows(screen).getChildAt(2).performClick();
		// Turning on 24-hour mode sends "2" but stores "1".
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 9 SPW1443 2", StandInWatch.lastText());
		assertEquals("1", new MenuPreferences(screen).readString("time_24hour_value"));
		screen = Robolectric.buildActivity(SDateTimeSettingActivity.class).setup().get();
		// A new instance reads the stored mode and shows the switch on.
		assertTrue(((SwitchItemView) rows(screen).getChildAt(2)).getSwitch().isChecked());
	}
}
