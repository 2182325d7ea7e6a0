/*
 * Uploads a profile for a fresh account, then logs in again so login stores that profile in the
 * user's preferences. It then opens the personal center and reads each value back from its views.
 * The second test blanks the stored birthday and expects an empty birthday view. The right-hand
 * menu text must start the profile editor.
 */
package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.user.entity.UserInfoEntity;
import com.bradevik.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CompanyServer;

/** The personal center shows the profile that login stored, and opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

	/**
	 * Casts unchecked; an id that does not name a TextView throws ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheStoredProfileAndOpensTheEditor() {
		String email = "center" + System.nanoTime() + "@mail.example";
		String id = TestSupport.signedInUser(email, "secret1");
		UserInfoEntity profile = new UserInfoEntity();
		profile.setNickname("Walker");
		profile.setSex("0");
		profile.setBirthday("1991-07-15");
		profile.setHeight("168");
		profile.setWeight("55");
		profile.setWalkWidth("60");
		profile.setRunWidth("80");
		// The upload runs in the background; the wait polls the server until RunStride reads "80".
		new HttpUtil(RuntimeEnvironment.getApplication()).upload(profile);
		waitUntil("the upload", () -> "80".equals(CompanyServer.user(id).get("RunStride")));
		TestSupport.signedInUser(email, "secret1"); // logs in again: the profile lands in preferences

		PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
		assertEquals("Walker", text(center, R.id.user_name));
		// Sex "0" is shown as the woman string.
		assertEquals(center.getString(R.string.user_woman), text(center, R.id.user_sex));
		// "1991-07-15" is shown as "07-15": the year is dropped.
		assertEquals("07-15", text(center, R.id.user_birthday));
		assertEquals("168", text(center, R.id.user_height));
		assertEquals("55", text(center, R.id.user_weight));
		assertEquals("60", text(center, R.id.user_walk_width));
		assertEquals("80", text(center, R.id.user_run_width));
		// the head login fetched: the server's 64-pixel picture, not the layout's 48-pixel default
		assertEquals(64, ((BitmapDrawable) ((ImageView) center.findViewById(R.id.user_head_portrait)).getDrawable())
				.getBitmap().getWidth());

		center.findViewById(R.id.menu_right_text).performClick();
		assertEquals(ModifiedUserInfoActivity.class.getName(),
				shadowOf(center).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aProfileWithNoBirthdayShowsNone() {
		String id = TestSupport.signedInUser("nobirthday" + System.nanoTime() + "@mail.example", "secret1");
		// Overwrites the birthday that login stored, so the center must cope with an empty one.
		new UserSharedPreferences(RuntimeEnvironment.getApplication(), id).writeString("birthday", "");
		PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
		assertEquals("", text(center, R.id.user_birthday));
	}
}
