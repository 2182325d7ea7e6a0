/*
 * Starts the watch-settings, app-settings and "more" screens through Robolectric's full lifecycle,
 * then checks what their views hold and which screen each tap starts. Logout is checked in three
 * places: the static BTNotificationApplication.UserID, the "user" preferences and
 * MenuFragment.isUpdate. For that reason the after-hook empties UserID so later tests start signed
 * out. The last test builds MoreFragment twice and expects the same rows both times: once with the
 * home activity passed to its constructor, and once through Fragment.instantiate, the no-argument
 * path taken on recreation.
 */
package com.bradevik.sliding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.slidingmenu.MenuFragment;
import com.bradevik.slidingmenu.MoreFragment;
import com.bradevik.user.UserLoginActivity;
import com.bradevik.watch.R;
import com.jalrarel.main.BTNotificationApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that nothing starts open when started and do what their code does. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	/**
	 * UserID is static and outlives the test instance, so a value left by the logout test would
	 * make other tests in the same run see a signed-in user.
	 */
	@After
	public void loggedOut() {
		BTNotificationApplication.UserID = "";
	}

	@Test
	public void watchSettingPagesTabsAndPushRow() {
		// setupActivity runs create, start, resume and visible, so the layout, pager and tabs
		// exist before the first assertion.
		MenuWatchSettingActivty a = Robolectric.setupActivity(MenuWatchSettingActivty.class);
		assertEquals(a.getString(R.string.battery_power_saving_mode), text(a.findViewById(R.id.describe_txt)));
		// Tapping the right tab should move the pager to item 2 and recolour the tabs, the chosen
		// one yellow and the other black.
		a.findViewById(R.id.page_right).performClick();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.page)).getCurrentItem());
		assertEquals(Color.YELLOW, ((TextView) a.findViewById(R.id.page_right)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.page_left)).getCurrentTextColor());
		((ViewGroup) a.findViewById(R.id.watch_setting_view1)).getChildAt(1).performClick();
		assertEquals(MenuPushSettingActivty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void appSettingShowsItsThreeGroups() {
		MenuAppSettingActivty a = Robolectric.setupActivity(MenuAppSettingActivty.class);
		// Child counts pin the three groups: seven rows in the main list, one binding row and
		// three notification rows.
		assertEquals(7, ((ViewGroup) a.findViewById(R.id.app_setting_view)).getChildCount());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.app_setting_bind)).getChildCount());
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.app_setting_notification)).getChildCount());
	}

	@Test
	public void moreOpensAboutAndLogsOut() {
		// Set before the screen starts so it sees a signed-in user; the preference is written
		// afterwards so logout has a stored id to erase.
		BTNotificationApplication.UserID = "j24-user";
		MenuMoreActivty a = Robolectric.setupActivity(MenuMoreActivty.class);
		new UserSharedPreferences(a, "user").writeString("user_id", "j24-user");
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.style_setting_view_more);
		// One row per entry of the string array, so adding an entry to the array is expected to
		// add a row.
		assertEquals(a.getResources().getStringArray(R.array.fragment_menu_text_more).length, rows.getChildCount());
		rows.getChildAt(2).performClick();
		assertEquals(MoreAboutAppActivty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.exit_login).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		// CLEAR_TOP must be set so the login screen removes the screens above it instead of
		// stacking on them.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("", BTNotificationApplication.UserID);
		assertEquals("", new UserSharedPreferences(a, "user").readString("user_id"));
		// Logout must empty both stores of the user id and raise the static isUpdate flag before
		// the screen finishes.
		assertTrue(MenuFragment.isUpdate);
		assertTrue(a.isFinishing());
	}

	@Test
	public void moreFragmentInTheHomeScreenGoesBackToTheMenu() {
		ShowResultActivity home = Robolectric.setupActivity(ShowResultActivity.class);
		MoreFragment more = new MoreFragment(home);
		home.switchContent(more);
		// switchContent commits a fragment transaction; idling the main looper runs it, otherwise
		// getView below would still be null.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup rows = (ViewGroup) more.getView().findViewById(R.id.style_setting_view_more);
		assertEquals(home.getResources().getStringArray(R.array.fragment_menu_text_more).length, rows.getChildCount());
		more.getView().findViewById(R.id.back_view).performClick();
		// The fragment's back view must open the host's sliding menu.
		assertTrue(home.getSlidingMenu().isMenuShowing());

		// made again as the system does when it recreates the screen
		Fragment again = Fragment.instantiate(home, MoreFragment.class.getName());
		// The rebuilt fragment had no activity passed in, so its rows must come from the host it
		// is attached to.
		home.switchContent(again);
		shadowOf(Looper.getMainLooper()).idle();
		rows = (ViewGroup) again.getView().findViewById(R.id.style_setting_view_more);
		assertEquals(home.getResources().getStringArray(R.array.fragment_menu_text_more).length, rows.getChildCount());
	}

	/**
	 * Casts unchecked; an id that names a view other than a TextView throws ClassCastException.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
