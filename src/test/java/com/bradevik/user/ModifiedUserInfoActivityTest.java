/*
 * Each test signs in a fresh account, sets automatic_switch to "1" and connects a watch. Saving
 * the editor then writes the profile to the user's preferences, sends a "spwu" line to the watch
 * and uploads the fields to the test server. save fills fields in FIELDS order, so a shorter list
 * leaves later fields as the editor loaded them. The range test unlocks the strides, breaks one
 * field at a time and expects that field's toast, with nothing sent or stored. The after-hook
 * waits out the saving spinner before resetting the watch.
 */
package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.bradevik.TestSupport;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.CompanyServer;

/** The profile editor saves, sends "spwu ..." to the watch and uploads (Fn=up). */
@RunWith(RobolectricTestRunner.class)
public class ModifiedUserInfoActivityTest {
	/**
	 * save fills in this order: year, month, day, height, weight, walk stride, run stride.
	 */
	private static final int[] FIELDS = { R.id.year_edt, R.id.month_edt, R.id.day_edt, R.id.hight_edt, R.id.weight_edt,
			R.id.walk_edt, R.id.run_edt };
	/**
	 * nanoTime keeps the email unique per test instance.
	 */
	private String email = "editor" + System.nanoTime() + "@mail.example";
	private String id;
	private ModifiedUserInfoActivity editor;

	@Before
	public void setUp() {
		id = TestSupport.signedInUser(email, "secret1");
		new MenuPreferences(RuntimeEnvironment.getApplication()).writeString("automatic_switch", "1"); // first-run default
		TestSupport.connectWatch();
	}

	@After
	public void tearDown() {
		awaitSavingSpinnerClosed();
		TestSupport.resetWatch();
	}

	/** The saving spinner is cancelled from a timer thread about 3 s on; it must not outlive the test. */
	static void awaitSavingSpinnerClosed() {
		// Null when no dialog has been shown in this test.
		Dialog spinner = ShadowDialog.getLatestDialog();
		if (spinner != null) {
			// The cancel happens on another thread, so the state is polled rather than read once.
			waitUntil("the saving spinner to close", () -> !spinner.isShowing());
		}
	}

	/** Fills the fields in FIELDS order and saves. */
	private void save(String... values) {
		for (int i = 0; i < values.length; i++) {
			((EditText) editor.findViewById(FIELDS[i])).setText(values[i]);
		}
		// Reset so the latest toast can only come from this save.
		ShadowToast.reset();
		editor.findViewById(R.id.menu_right_text).performClick();
	}

	private static String sent() {
		List<String> texts = TestSupport.watchTexts();
		// The non-greedy ".*?" drops everything before the first "spwu ", keeping the command and
		// its arguments from the last text sent.
		return texts.get(texts.size() - 1).replaceFirst("^.*?spwu ", "spwu ");
	}

	@Test
	public void savesSendsToTheWatchAndUploads() {
		editor = Robolectric.setupActivity(ModifiedUserInfoActivity.class);
		assertFalse(editor.findViewById(R.id.walk_edt).isEnabled()); // strides locked while the switch is on
		((EditText) editor.findViewById(R.id.user_name_edt)).setText("Runner");
		editor.findViewById(R.id.woman_img).performClick();
		// Five values only: the locked strides keep what the editor loaded for the new account.
		save("1992", "5", "20", "172", "64"); // the strides as the new account holds them

		UserSharedPreferences prefs = new UserSharedPreferences(editor, id);
		// Example: nickname, the birthday joined with dashes, and walk stride 65 give "Runner
		// 1992-5-20 65".
		assertEquals("Runner 1992-5-20 65", prefs.readString("nickname") + " " + prefs.readString("birthday") + " "
				+ prefs.readString("walk_width"));
		// Tracing the line: sex 0 after tapping woman, birthday, height 172, weight 64, then 75
		// and 65; the server below holds GoStride 65 and RunStride 75, so the watch gets run
		// stride before walk stride.
		assertEquals("spwu 0,1992-5-20,172,64,75,65", sent());
		waitUntil("the upload", () -> "Runner".equals(CompanyServer.user(id).get("nickname")));
		Map<String, String> user = CompanyServer.user(id);
		assertEquals("0 172 64 65 75", user.get("sex") + " " + user.get("height") + " " + user.get("weight") + " "
				+ user.get("GoStride") + " " + user.get("RunStride"));
	}

	@Test
	public void valuesOutOfRangeAreRefusedBeforeAnythingIsSent() {
		// Each bad value pairs with the toast at the same index; for i = 3 the save gets 1992, 5,
		// 20, 59, 64, 70, 90 and expects total_hight_err.
		String[] good = { "1992", "5", "20", "172", "64", "70", "90" }, bad = { "1939", "13", "32", "59", "121", "19", "121" };
		int[] toasts = { R.string.total_birthday_err, R.string.total_birthday_err, R.string.total_birthday_err,
				R.string.total_hight_err, R.string.total_weight_err, R.string.total_width_err, R.string.total_width_err };
		editor = Robolectric.setupActivity(ModifiedUserInfoActivity.class);
		// Tapping the switch unlocks the stride fields so their values are checked too.
		editor.findViewById(R.id.item_switch).performClick();
		for (int i = 0; i < bad.length; i++) {
			String[] values = good.clone();
			values[i] = bad[i];
			save(values);
			// bad[i] is the failure message, naming the case that broke.
			assertEquals(bad[i], editor.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		// An empty field gets the enter_empty toast rather than a range toast.
		save("1992", "5", "20", "172", "64", "", "90"); // a stride left empty
		assertEquals(editor.getString(R.string.enter_empty), ShadowToast.getTextOfLatestToast());
		// No watch text and height still "0" show that refused saves send and store nothing.
		assertTrue(TestSupport.watchTexts().isEmpty());
		assertEquals("0", new UserSharedPreferences(editor, id).readString("height"));
	}
}
