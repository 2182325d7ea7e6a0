/*
 * Checks sending feedback from the side menu against the server's stored feedback, and the refusal
 * of blank content. The first test signs in a user and opens the feedback screen from the home
 * screen's side menu. It fills in title, content and contacts, sends, waits for the screen to
 * finish, then finds the stored entry by the user's id. The second test never reaches the server.
 */
package com.bradevik.sliding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bradevik.TestSupport;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.CompanyServer;

/** Feedback from the side menu's last row reaches the server (fn=savefeedback); empty content is refused. */
@RunWith(RobolectricTestRunner.class)
public class MenuFeedbackActivtyTest {

	@Test
	public void feedbackFromTheSideMenuIsStoredAndThanked() {
		// The returned id is what the server stores as Uid, so it later picks out this test's
		// entry.
		String id = TestSupport.signedInUser("feedback@example.com", "secret1");
		ShowResultActivity home = Robolectric.buildActivity(ShowResultActivity.class).setup().get();
		// the side menu: MenuFragment's view, inside the behind view of the same layout
		View menu = home.getSupportFragmentManager().findFragmentById(R.id.menu_list_frame).getView();
		((SettingView) menu.findViewById(R.id.style_setting_view_01)).getChildAt(5).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MenuFeedbackActivty.class.getName(), intent.getComponent().getClassName());
		MenuFeedbackActivty screen = Robolectric.buildActivity(MenuFeedbackActivty.class, intent).setup().get();

		((EditText) screen.findViewById(R.id.feedback_title)).setText("Strap");
		((EditText) screen.findViewById(R.id.feedback_content)).setText("The strap is loose");
		((EditText) screen.findViewById(R.id.feedback_contacts)).setText("fb@example.com");
		screen.findViewById(R.id.feedback_send).performClick();
		// Polls until the screen finishes, so the toast and the server are only read once the
		// answer has been handled.
		TestSupport.waitUntil("the answer", () -> screen.isFinishing());
		assertEquals(screen.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		Map<String, String> stored = null;
		// Keeps the last entry whose Uid matches; if none does, stored stays null and the next
		// assertion fails.
		for (Map<String, String> f : CompanyServer.feedback()) {
			stored = id.equals(f.get("Uid")) ? f : stored;
		}
		assertEquals("Strap", stored.get("Title"));
		assertEquals("The strap is loose", stored.get("Description"));
		assertEquals("fb@example.com", stored.get("Contacts"));
	}

	@Test
	public void emptyContentIsRefused() {
		MenuFeedbackActivty screen = Robolectric.buildActivity(MenuFeedbackActivty.class).setup().get();
		((EditText) screen.findViewById(R.id.feedback_title)).setText("Only a title");
		((EditText) screen.findViewById(R.id.feedback_content)).setText("   ");
		screen.findViewById(R.id.feedback_send).performClick();
		assertEquals(screen.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
		// The screen stays open after the refusal.
		assertFalse(screen.isFinishing());
	}
}
