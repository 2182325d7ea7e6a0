/*
 * Starts the test server and the retrieve-password screen before each test, then types an account
 * and taps send. A registered email gets the success toast and a start of the login screen. Empty
 * or malformed input gets the hint toast at once. An unknown but well-formed email gets the
 * server's own message and starts nothing.
 */
package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.bradevik.TestSupport;
import com.bradevik.watch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Retrieve a password (fn=findPwd) for an email or phone account. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest {
	private RetrievePassword screen;

	@Before
	public void setUp() {
		TestSupport.startServer();
		screen = Robolectric.setupActivity(RetrievePassword.class);
	}

	private void send(String account) {
		((EditText) screen.findViewById(R.id.send_email_edt)).setText(account);
		// Reset so a toast from an earlier send cannot satisfy the next check.
		ShadowToast.reset();
		screen.findViewById(R.id.send_email_text).performClick();
	}

	@Test
	public void aRegisteredAccountGetsItsPasswordSentAndReturnsToLogin() {
		String email = "forgot" + System.nanoTime() + "@mail.example";
		TestSupport.signedInUser(email, "secret1");
		send(email);
		// peek leaves the intent recorded for getNextStartedActivity below.
		waitUntil("the login screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(screen.getString(R.string.total_authentication_send_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badInputSendsNothingAndAnUnknownAccountShowsTheServersError() {
		String hint = screen.getString(R.string.hint_email_or_phone_num);
		send("");
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		// "nobody" is neither an email nor a phone number, so it is refused locally like the empty
		// input.
		send("nobody");
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		send("unknown" + System.nanoTime() + "@mail.example");
		// The server's error text is shown as sent, so the wait compares it verbatim.
		waitUntil("the server's answer", () -> "account not registered".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
