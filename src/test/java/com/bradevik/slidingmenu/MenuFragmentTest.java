/*
 * Drives the side menu of ShowResultActivity for a signed-in user with a connected watch. The user
 * sees their email and the 64-pixel head, each header part and row starts its screen, and logout
 * clears user state and the watch link. TestSupport supplies the account, the watch connection and
 * its reset, and the after-hook undoes both so tests stay independent. Every click idles the main
 * looper so posted work finishes first. nextScreen pops one recorded intent per call, so each
 * assertion consumes the intent of the click just before it.
 */
package com.bradevik.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.sliding.activity.MenuAppRecommendActivty;
import com.bradevik.sliding.activity.MenuBuyActivty;
import com.bradevik.sliding.activity.MenuFeedbackActivty;
import com.bradevik.sliding.activity.MenuIHealthActivty;
import com.bradevik.sliding.activity.MenuWatchStateActivty;
import com.bradevik.sliding.activity.MoreAboutAppActivty;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.user.PersonalCenterActivity;
import com.bradevik.user.UserLoginActivity;
import com.bradevik.watch.R;
import com.jalrarel.main.BTNotificationApplication;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu of the home screen: header, six rows, logout. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
	/**
	 * Robolectric's application, the same context the screens open their preferences through.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by start(); click and nextScreen read it, so start must run first in every test.
	 */
	private ShowResultActivity home;

	@After
	public void tearDown() {
		TestSupport.resetWatch();
		BTNotificationApplication.UserID = "";
	}

	@Test
	public void headerAndRowsOpenTheirScreensAndLogoutClearsTheUser() {
		// nanoTime makes the email unique, so each run signs in a fresh account on the test
		// server.
		String email = "home15-" + System.nanoTime() + "@example.com";
		String uid = TestSupport.signedInUser(email, "pw15");
		// Set true here so the logout check below can show that logout resets it to false.
		new UserSharedPreferences(app, uid).writeBoolean("isSendUser", true);
		TestSupport.connectWatch();
		start();
		// The back view opens the sliding menu, where the header and rows live.
		click(R.id.back_view);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		assertEquals(email, ((TextView) home.findViewById(R.id.user_name)).getText().toString());
		ImageView head = (ImageView) home.findViewById(R.id.user_head_portrait);
		// 64 is the width of the head the test server hands out at login, so it tells the fetched
		// picture from any layout default.
		assertEquals(64, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
		click(R.id.user_view);
		assertEquals(PersonalCenterActivity.class.getName(), nextScreen().getComponent().getClassName());

		// Order must match the row list's children: row i is expected to start screens[i].
		Class<?>[] screens = { MenuIHealthActivty.class, MenuWatchStateActivty.class, MenuBuyActivty.class,
				MenuAppRecommendActivty.class, MoreAboutAppActivty.class, MenuFeedbackActivty.class };
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.style_setting_view_01);
		assertEquals(screens.length, rows.getChildCount());
		// Each pass pops exactly one intent, so a row that started none would fail its own check.
		for (int i = 0; i < screens.length; i++) {
			rows.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), nextScreen().getComponent().getClassName());
		}

		click(R.id.login_out);
		Intent login = nextScreen();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(home.isFinishing());
		assertEquals("", BTNotificationApplication.UserID);
		assertEquals("", new UserSharedPreferences(app, "user").readString("user_id"));
		// Logout also resets this user's isSendUser flag and disconnects the watch, seen through
		// WearableManager's availability.
		assertFalse(new UserSharedPreferences(app, uid).readBoolean("isSendUser"));
		assertFalse(WearableManager.getInstance().isAvailable());
	}

	@Test
	public void loggedOutHeaderLeadsToLogin() {
		// No account is signed in here, so the header must show the go-to-login text and lead to
		// login.
		start();
		assertEquals(app.getString(R.string.app_go_login),
				((TextView) home.findViewById(R.id.user_name)).getText().toString());
		click(R.id.user_view);
		assertEquals(UserLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void aRecreatedMenuViewStillHasSixRows() {
		start();
		FragmentManager fragments = home.getSupportFragmentManager();
		Fragment menu = fragments.findFragmentById(R.id.menu_list_frame);
		// Detach then attach destroys and rebuilds the menu fragment's view;
		// executePendingTransactions after each commit applies it at once.
		fragments.beginTransaction().detach(menu).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(menu).commit();
		fragments.executePendingTransactions();
		// Still six rows after the rebuild, so rows are built once per view, neither doubled nor
		// lost.
		assertEquals(6, ((ViewGroup) home.findViewById(R.id.style_setting_view_01)).getChildCount());
	}

	private void start() {
		// setup() runs the full lifecycle, as setupActivity does in the other files.
		home = Robolectric.buildActivity(ShowResultActivity.class).setup().get();
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextScreen() {
		// getNextStartedActivity removes the intent it returns and gives null when nothing was
		// started.
		return shadowOf(home).getNextStartedActivity();
	}
}
