package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.bradevik.TestSupport;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.user.entity.UserInfoEntity;
import com.bradevik.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.CompanyServer;

/** J10: the profile editor saves, sends "spwu ..." to the watch and uploads (Fn=up). */
@RunWith(RobolectricTestRunner.class)
public class ModifiedUserInfoActivityTest {
	private static final int[] FIELDS = { R.id.year_edt, R.id.month_edt, R.id.day_edt, R.id.hight_edt, R.id.weight_edt,
			R.id.walk_edt, R.id.run_edt };
	private String email;
	private String id;

	@Before
	public void setUp() {
		email = "editor" + System.nanoTime() + "@mail.example";
		id = TestSupport.signedInUser(email, "secret1");
		new MenuPreferences(RuntimeEnvironment.getApplication()).writeString("automatic_switch", "1"); // first-run default
		TestSupport.connectWatch();
	}

	@After
	public void tearDown() {
		TestSupport.resetWatch();
	}

	private static void fill(Activity a, String... values) {
		for (int i = 0; i < values.length; i++) {
			((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
		}
	}

	private static String sent() {
		String last = TestSupport.watchTexts().get(TestSupport.watchTexts().size() - 1);
		return last.substring(last.indexOf("spwu "));
	}

	@Test
	public void savesSendsToTheWatchAndUploads() {
		ModifiedUserInfoActivity editor = Robolectric.setupActivity(ModifiedUserInfoActivity.class);
		assertFalse(editor.findViewById(R.id.walk_edt).isEnabled()); // strides locked while the switch is on
		editor.findViewById(R.id.item_switch).performClick();
		assertTrue(editor.findViewById(R.id.walk_edt).isEnabled());
		((EditText) editor.findViewById(R.id.user_name_edt)).setText("Runner");
		editor.findViewById(R.id.woman_img).performClick();
		fill(editor, "1992", "5", "20", "172", "64", "70", "90");
		editor.findViewById(R.id.menu_right_text).performClick();

		UserSharedPreferences prefs = new UserSharedPreferences(editor, id);
		assertEquals("Runner", prefs.readString("nickname"));
		assertEquals("1992-5-20", prefs.readString("birthday"));
		assertEquals("70", prefs.readString("walk_width"));
		assertEquals("spwu 0,1992-5-20,172,64,90,70", sent());
		waitUntil("the upload", () -> "Runner".equals(CompanyServer.user(id).get("nickname")));
		Map<String, String> user = CompanyServer.user(id);
		assertEquals("0", user.get("sex"));
		assertEquals("172", user.get("height"));
		assertEquals("64", user.get("weight"));
		assertEquals("70", user.get("GoStride"));
		assertEquals("90", user.get("RunStride"));
	}

	@Test
	public void withTheStridesLockedTheStoredStridesAreSaved() {
		UserInfoEntity profile = new UserInfoEntity();
		profile.setHeight("180");
		profile.setWeight("75");
		profile.setWalkWidth("65");
		profile.setRunWidth("85");
		new HttpUtil(RuntimeEnvironment.getApplication()).upload(profile);
		waitUntil("the upload", () -> "85".equals(CompanyServer.user(id).get("RunStride")));
		TestSupport.signedInUser(email, "secret1"); // logs in again: the strides land in preferences

		ModifiedUserInfoActivity editor = Robolectric.setupActivity(ModifiedUserInfoActivity.class);
		assertEquals("65", ((EditText) editor.findViewById(R.id.walk_edt)).getText().toString());
		editor.findViewById(R.id.menu_right_text).performClick();
		assertEquals("spwu 1,1990-01-01,180,75,85,65", sent());
	}

	@Test
	public void valuesOutOfRangeAreRefusedBeforeAnythingIsSent() {
		ModifiedUserInfoActivity editor = Robolectric.setupActivity(ModifiedUserInfoActivity.class);
		editor.findViewById(R.id.item_switch).performClick();
		String[][] cases = { { "1939", "5", "20", "172", "64", "70", "90" }, { "1992", "13", "20", "172", "64", "70", "90" },
				{ "1992", "5", "32", "172", "64", "70", "90" }, { "1992", "5", "20", "59", "64", "70", "90" },
				{ "1992", "5", "20", "172", "121", "70", "90" }, { "1992", "5", "20", "172", "64", "19", "90" },
				{ "1992", "5", "20", "172", "64", "70", "121" } };
		int[] toasts = { R.string.total_birthday_err, R.string.total_birthday_err, R.string.total_birthday_err,
				R.string.total_hight_err, R.string.total_weight_err, R.string.total_width_err, R.string.total_width_err };
		for (int i = 0; i < cases.length; i++) {
			fill(editor, cases[i]);
			editor.findViewById(R.id.menu_right_text).performClick();
			assertEquals(String.join(",", cases[i]), editor.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		assertTrue(TestSupport.watchTexts().isEmpty());
		assertEquals("0", new UserSharedPreferences(editor, id).readString("height"));
	}
}
