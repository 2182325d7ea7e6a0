/*
 * Checks where the simulator menus lead. tap clicks a row of the screen's SettingView, runs the
 * main looper and takes the next started intent. classOf turns that intent into a class, so rows
 * can be compared with screen classes. One test follows the home screen's watch icon into the main
 * menu, one maps all ten settings rows and power off, and one checks the factory screen's reset
 * and cancel frames.
 */
package com.bradevik.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bradevik.TestSupport;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.mediatek.wearable.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The simulator's main menu, reached from the home screen's watch icon; its settings menu
 * and power off; factory reset and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatorMainActivityTest {

	@Before
	public void connect() {
		TestSupport.connectWatch();
	}

	@After
	public void disconnect() {
		TestSupport.resetWatch();
	}

	/** Taps row index of the screen's SettingView; returns the class of the screen it started, or null. */
	private static Class<?> tap(Activity screen, int index) {
		((SettingView) screen.findViewById(R.id.style_setting_view_m1)).getChildAt(index).performClick();
		// Runs the main looper, so a start posted by the click has been requested before the
		// intent queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric hands back each started intent once, so successive taps on the same screen
		// each see only their own start. A null result means the row started nothing.
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : classOf(next);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// An intent naming a class that cannot be loaded fails the test instead of being
			// skipped.
			throw new AssertionError(e);
		}
	}

	@Test
	public void watchIconOpensTheMainMenuWhoseRowsOpenAlarmCalendarSettingsAndSport() {
		ShowResultActivity home = Robolectric.buildActivity(ShowResultActivity.class).setup().get();
		home.findViewById(R.id.ws_imagebtn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SimulatorMainActivity.class, classOf(intent));

		SimulatorMainActivity menu = Robolectric.buildActivity(SimulatorMainActivity.class, intent).setup().get();
		assertEquals(SAlarmSettingActivity.class, tap(menu, 1));
		assertEquals(SCalendarActivity.class, tap(menu, 2));
		assertEquals(SWatchSettingActivity.class, tap(menu, 3));
		assertEquals(SPedometerActivity.class, tap(menu, 5));
		// Rows 0, 4, 6 and 9 start nothing and show the hint_function toast instead.
		for (int other : new int[] { 0, 4, 6, 9 }) {
			// Clearing toasts first ensures the toast checked next came from this tap and not an
			// earlier one.
			ShadowToast.reset();
			assertEquals(null, tap(menu, other));
			assertEquals(menu.getString(R.string.hint_function), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void settingsRowsOpenTheirTenScreensAndPowerOffGoesHome() {
		SWatchSettingActivity settings = Robolectric.buildActivity(SWatchSettingActivity.class).setup().get();
		Class<?>[] screens = { SBluetoothActivity.class, SDialActivity.class, SNotificationSettingActivity.class,
				SDateTimeSettingActivity.class, SDispalyActivity.class, SSecsorActivity.class,
				SEconomizeBatteryActivity.class, SLanguageActivity.class, SFactoryActivity.class,
				SAboutWatchActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Row i of the settings menu must open screens[i], so the array order is the row
			// order.
			assertEquals("row " + i, screens[i], tap(settings, i));
		}

		settings.findViewById(R.id.power_off).performClick();
		// The power-off frame is the first one the watch got. It carries no value, and its length
		// field is 6, the length of SPW148.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 6 SPW148", TestSupport.watchTexts().get(0));
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertEquals(ShowResultActivity.class, classOf(home));
		// Home is started with FLAG_ACTIVITY_CLEAR_TOP, and the settings screen finishes itself.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void factoryResetSendsResetAndCancelSendsCancelAndLeaves() {
		SFactoryActivity factory = Robolectric.buildActivity(SFactoryActivity.class).setup().get();
		factory.findViewById(R.id.reset_button).performClick();
		// Reset sends 1 and leaves the screen open; the back button sends 0 and closes it.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 8 SPW149 1", StandInWatch.lastText());
		assertFalse(factory.isFinishing());
		factory.findViewById(R.id.back_button).performClick();
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 8 SPW149 0", StandInWatch.lastText());
		assertTrue(factory.isFinishing());
	}
}
