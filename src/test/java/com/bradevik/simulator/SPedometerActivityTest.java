/*
 * Drives the step-goal screen: tapping its first row opens a SettingDialog whose seek bar picks
 * the goal, and its second row toggles the reach-target reminder. The first test checks that OK
 * refuses a zero goal, then keeps and sends 8, shows it as 8000 and restores both settings after
 * reopening. The second test builds the dialog directly and checks that it reads the stored goal.
 */
package com.bradevik.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;
import com.bradevik.widget.ui.SettingDialog;
import com.mediatek.wearable.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The step goal from the goal dialog, and the reach-target reminder switch. */
@RunWith(RobolectricTestRunner.class)
public class SPedometerActivityTest {

	@Before
	public void connect() {
		TestSupport.connectWatch();
	}

	@After
	public void disconnect() {
		TestSupport.resetWatch();
	}

	private static SettingView rows(SPedometerActivity screen) {
		return (SettingView) screen.findViewById(R.id.style_setting_view);
	}

	@Test
	public void goalAndReminderAreSentStoredAndShownAfterReopening() {
		SPedometerActivity screen = Robolectric.buildActivity(SPedometerActivity.class).setup().get();
		MenuPreferences prefs = new MenuPreferences(screen);
		rows(screen).getChildAt(0).performClick();
		// The dialog comes from Robolectric's record of the most recently shown dialog, so it must
		// be the one the row tap opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SettingDialog);

		// A zero goal is refused: the hint shows, the dialog stays, nothing is kept or sent.
		((SeekBar) dialog.findViewById(R.id.target_seekBar)).setProgress(0);
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.hint_text).getVisibility());
		assertTrue(dialog.isShowing());
		assertEquals("0", prefs.readIntString("pedo_target_steps"));
		// No frame reached the watch at all, not merely none carrying the goal, since the refused
		// OK sends nothing.
		assertTrue(TestSupport.watchTexts().isEmpty());

		((SeekBar) dialog.findViewById(R.id.target_seekBar)).setProgress(8);
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertFalse(dialog.isShowing());
		// The seek bar progress is stored as it is; the screen shows it multiplied by 1000, so 8
		// reads as 8000.
		assertEquals("8", prefs.readIntString("pedo_target_steps"));
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 19 pedo_target_steps 8", StandInWatch.lastText());
		assertEquals("8000", ((TextView) screen.findViewById(R.id.setp_number_text)).getText().toString());

		rows(screen).getChildAt(1).performClick();
		// Switching the reminder on sends 2 but stores "1"; the 24-character key plus 2 gives the
		// length field 26.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 26 pedo_reach_target_remind 2", StandInWatch.lastText());
		assertEquals("1", prefs.readIntString("pedo_reach_target_remind"));

		screen = Robolectric.buildActivity(SPedometerActivity.class).setup().get();
		assertEquals("8000", ((TextView) screen.findViewById(R.id.setp_number_text)).getText().toString());
		assertTrue(((SwitchItemView) rows(screen).getChildAt(1)).getSwitch().isChecked());
	}

	@Test
	public void theGoalDialogMadeWithTheContextAloneShowsTheGoal() {
		SPedometerActivity screen = Robolectric.buildActivity(SPedometerActivity.class).setup().get();
		new MenuPreferences(screen).writeString("pedo_target_steps", "8");
		SettingDialog dialog = new SettingDialog(screen);
		// No row tap is involved, so the seek bar must be filled from the stored value when the
		// dialog is shown.
		dialog.show();
		assertEquals(8, ((SeekBar) dialog.findViewById(R.id.target_seekBar)).getProgress());
	}
}
