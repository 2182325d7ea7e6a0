package com.bradevik.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The six watch alarms: a time from the picker dialog and the on/off switch. */
@RunWith(RobolectricTestRunner.class)
public class SAlarmSettingActivityTest {

	@Before
	public void connect() {
		TestSupport.connectWatch();
	}

	@After
	public void disconnect() {
		TestSupport.resetWatch();
	}

	private static ListView openAlarms() {
		SAlarmSettingActivity alarms = Robolectric.buildActivity(SAlarmSettingActivity.class).setup().get();
		// Runs work the activity posted to the main looper, so the list rows exist before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) alarms.findViewById(R.id.alarm_list_view);
	}

	@Test
	public void thirdAlarmTimeAndSwitchAreSentStoredAndShownAfterReopening() {
		ListView list = openAlarms();
		assertEquals(6, list.getCount());
		// Position 2 is the third alarm, so its keys are alarm3_value and alarm3_state.
		shadowOf(list).performItemClick(2);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 7:05 is confirmed with the positive button. It is sent and stored as zero-padded HHmm,
		// "0705".
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		list.getChildAt(2).findViewById(R.id.alarm_start_switch_item).performClick();

		// The time frame comes before the switch frame. The number before the command is the
		// payload length: "SPW1232 0705" is 7 + 1 + 4 = 12, and "SPW1231 2" is 9.
		assertEquals(Arrays.asList("SPW_SP_9 SPW_SW_9 1 0 12 SPW1232 0705", "SPW_SP_9 SPW_SW_9 1 0 9 SPW1231 2"),
				TestSupport.watchTexts());
		MenuPreferences prefs = new MenuPreferences(list.getContext());
		assertEquals("0705", prefs.readString("alarm3_value"));
		// The stored state is "1" while the frame carried "2".
		assertEquals("1", prefs.readString("alarm3_state"));

		list = openAlarms();
		// A fresh screen reads the stored "0705" and shows it as "07:05".
		assertEquals("07:05", ((TextView) list.getChildAt(2).findViewById(R.id.alarm_time_text)).getText().toString());
		assertTrue(((CompoundButton) list.getChildAt(2).findViewById(R.id.alarm_start_switch_item)).isChecked());
	}

	@Test
	public void aStateStoredByTheAlarmStateWriterIsShown() {
		// Position 4 shows alarm5_state, written here with the int form of the writer.
		new MenuPreferences(RuntimeEnvironment.getApplication()).writeAlarmOpenState("alarm5_state", 1);
		ListView list = openAlarms();
		assertTrue(((CompoundButton) list.getChildAt(4).findViewById(R.id.alarm_start_switch_item)).isChecked());
	}
}
