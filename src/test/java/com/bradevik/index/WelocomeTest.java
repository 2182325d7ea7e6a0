/*
 * Drives the Welocome launch screen through four paths: first run, upgrade, returning without a
 * user and returning with a signed-in user. Whether the three-page guide or the logo shows depends
 * on CheckPreferences' "welcome" flag and "localVersion". Clicking the last page's enter button
 * creates the database, writes default settings and moves on to login. Static flags
 * (Welocome.isFinish, ShowResultActivity.START_APP, BTNotificationApplication.UserID) are reset
 * before each test, and the published server version is restored after it. The next, page and
 * enter helpers read which screen was started and which guide page views exist.
 */
package com.bradevik.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bradevik.TestSupport;
import com.bradevik.preferences.CheckPreferences;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.user.UserLoginActivity;
import com.bradevik.watch.R;
import com.jalrarel.main.BTNotificationApplication;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CompanyServer;

/** First run and upgrade (the guide), returning launch (logo, then login or home). */
@RunWith(RobolectricTestRunner.class)
public class WelocomeTest {
	/**
	 * The application whose preferences and data directory Welocome uses.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Both static flags survive between tests. Clearing START_APP makes Welocome take the logo
		// path unless a test sets it.
		Welocome.isFinish = false;
		ShowResultActivity.START_APP = false;
		BTNotificationApplication.UserID = "";
	}

	@After
	public void tearDown() {
		BTNotificationApplication.UserID = "";
		BTNotificationApplication.serverVersion = 0;
		// Tests that publish a newer version must leave "1" for the next one.
		CompanyServer.publish("1", null);
	}

	@Test
	public void firstRunGuideEnterCreatesTheDbWritesDefaultsAndOpensLogin() {
		Welocome w = Robolectric.buildActivity(Welocome.class).setup().get();
		ViewPager pager = (ViewPager) w.findViewById(R.id.welcome_page);
		assertEquals(View.VISIBLE, pager.getVisibility());
		// Three guide pages. The enter button stays hidden on pages 0 and 1, which the pager has
		// already created as the current page and its neighbour.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, enter(w, 0).getVisibility());
		assertEquals(View.GONE, enter(w, 1).getVisibility());
		File db = new File(app.getApplicationInfo().dataDir + "/databases/bradevik_watch.db");
		// The database does not exist until the guide's enter button is clicked.
		assertFalse(db.exists());

		pager.setCurrentItem(2);
		// The pager builds page 3 only after it becomes current, so the test waits for its
		// fragment view before touching the button.
		TestSupport.waitUntil("page 3", () -> page(w, 2) != null);
		assertEquals(View.VISIBLE, enter(w, 2).getVisibility());
		enter(w, 2).performClick();

		// Opened read-only so the check cannot change what Welocome created.
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = sql.rawQuery("select name from sqlite_master where type='table' and name in"
				+ " ('SportInfoTab','StepNumTab','StepNumM7Tab')", null);
		assertEquals(3, c.getCount());
		c.close();
		sql.close();
		MenuPreferences mp = new MenuPreferences(app);
		// The defaults the first enter writes into MenuPreferences.
		assertEquals("1", mp.readString("watch_sysn_time"));
		assertEquals("0", mp.readString("watch_serch_state"));
		assertEquals("0", mp.readString("watch_close_remind"));
		assertEquals("10", mp.readString("pedo_target_steps"));
		assertEquals("1", mp.readString("automatic_switch"));
		assertTrue(new CheckPreferences(app).readBoolean("welcome"));
		assertEquals("1", new CheckPreferences(app).readString("localVersion"));
		assertEquals(UserLoginActivity.class.getName(), next(w).getComponent().getClassName());
	}

	@Test
	public void anUpgradeShowsTheGuideAgainAndKeepsTheSettings() {
		CheckPreferences cp = new CheckPreferences(app);
		cp.writeBoolean("welcome", true);
		// A stored version of "0" is below the "1" a first run writes. The guide shows again even
		// though "welcome" is already true.
		cp.writeString("localVersion", "0");
		// Set to "0", unlike the first-run default "1", so the check below shows an upgrade keeps
		// existing settings.
		new MenuPreferences(app).writeString("watch_sysn_time", "0");
		Welocome w = Robolectric.buildActivity(Welocome.class).setup().get();
		assertEquals(View.VISIBLE, w.findViewById(R.id.welcome_page).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.logo_view).getVisibility());

		((ViewPager) w.findViewById(R.id.welcome_page)).setCurrentItem(2);
		TestSupport.waitUntil("page 3", () -> page(w, 2) != null);
		enter(w, 2).performClick();
		assertEquals("1", cp.readString("localVersion"));
		assertEquals("0", new MenuPreferences(app).readString("watch_sysn_time"));
		assertEquals(UserLoginActivity.class.getName(), next(w).getComponent().getClassName());
	}

	@Test
	public void returningWithoutAUserShowsTheLogoThenLogin() {
		// "welcome" true and "localVersion" "1" skip the guide, so the logo shows.
		returning();
		Welocome w = Robolectric.buildActivity(Welocome.class).setup().get();
		assertEquals(View.VISIBLE, w.findViewById(R.id.logo_view).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.welcome_page).getVisibility());
		assertEquals(UserLoginActivity.class.getName(), next(w).getComponent().getClassName());

		// the app already running: straight on, no logo wait
		ShowResultActivity.START_APP = true;
		// With START_APP set, the next screen has already started when setup returns, so no wait
		// is needed.
		Welocome again = Robolectric.buildActivity(Welocome.class).setup().get();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void returningUserReachesHomeWithVersionCheckDailyReportAndLocation() {
		String id = TestSupport.signedInUser("welcome-home@example.com", "secret1");
		// Version 7 is published so the wait below proves Welocome triggered the version check.
		CompanyServer.publish("7", null);
		returning();
		// The first comma-separated field, "T-42", is expected as the device report's TableNo.
		new MenuPreferences(app).writeString("watch_about_info", "T-42,1.0,2015");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.5);
		here.setLongitude(114.0);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The shadow location manager supplies a GPS fix. Welocome stores it as
		// "latitude,longitude" and sends it as the report's Address.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// A cold start: the Application reads the stored user.
		BTNotificationApplication.UserID = "";
		// Re-running the Application's onCreate makes it load the stored user id, which the
		// assertion checks against the signed-in id.
		app.onCreate();
		assertEquals(id, BTNotificationApplication.UserID);

		Welocome w = Robolectric.buildActivity(Welocome.class).setup().get();
		assertEquals("22.5,114.0", new CheckPreferences(app).readString("location-string"));
		assertEquals(ShowResultActivity.class.getName(), next(w).getComponent().getClassName());
		TestSupport.waitUntil("the version check", () -> BTNotificationApplication.serverVersion == 7);
		TestSupport.waitUntil("the day's device report",
				() -> new CheckPreferences(app).readBoolean(new java.text.SimpleDateFormat("yyyy-MM-dd")
						.format(new java.util.Date())));
		Map<String, String> report = null;
		// Reports from earlier tests stay on the server, so the loop keeps the last one for this
		// user's Uid.
		for (Map<String, String> r : CompanyServer.deviceReports()) {
			report = id.equals(r.get("Uid")) ? r : report;
		}
		assertEquals("22.5,114.0", report.get("Address"));
		assertEquals("T-42", report.get("TableNo"));
		assertEquals("Android", report.get("os"));
	}

	/**
	 * Sets up a returning launch: server running, guide seen and the stored version "1".
	 */
	private void returning() {
		TestSupport.startServer();
		CheckPreferences cp = new CheckPreferences(app);
		cp.writeBoolean("welcome", true);
		cp.writeString("localVersion", "1");
	}

	/** The next screen Welocome starts, once it has started one (the logo waits 1 s on its thread). */
	private static Intent next(Welocome w) {
		// The logo path starts the next screen after a delay, so this polls before taking the
		// intent.
		TestSupport.waitUntil("the next screen", () -> shadowOf(w).peekNextStartedActivity() != null);
		return shadowOf(w).getNextStartedActivity();
	}

	private static View page(Welocome w, int position) {
		// Looks the page fragment up by the tag the pager gave it, built from "pager:", the
		// pager's id and the position. Returns null until that page has been created.
		android.app.Fragment f = w.getFragmentManager().findFragmentByTag("pager:" + R.id.welcome_page + ":" + position);
		return f == null ? null : f.getView();
	}

	private static View enter(Welocome w, int position) {
		// Callers must make sure the page exists first, or page returns null and this throws.
		return page(w, position).findViewById(R.id.enter_app);
	}
}
