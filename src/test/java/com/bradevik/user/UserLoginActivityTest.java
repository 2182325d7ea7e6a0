/*
 * Registers accounts straight through HttpUtil against the test server, then logs in through the
 * screen and follows where login routes. A new account with no height goes to the profile wizard;
 * a phone account whose profile has a height goes home with "islogin" true. Login sets the static
 * UserID, stores the account and profile in the user's preferences and saves head.png in app
 * files. setUp empties UserID and builds a fresh screen before each test. nextScreen waits because
 * login is answered off the main thread.
 */
package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bradevik.TestSupport;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.user.entity.UserInfoEntity;
import com.bradevik.user.entity.UserLoginEntity;
import com.bradevik.watch.R;
import com.jalrarel.main.BTNotificationApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.CompanyServer;

/** Log in by email or phone; the profile lands in preferences, the head is fetched, then routing. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
	private UserLoginActivity login;

	@Before
	public void setUp() {
		TestSupport.startServer();
		BTNotificationApplication.UserID = "";
		login = Robolectric.setupActivity(UserLoginActivity.class);
	}

	private void logIn(String account, String password) {
		((EditText) login.findViewById(R.id.user_email)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// Reset so the latest toast is the one this attempt produced.
		ShadowToast.reset();
		login.findViewById(R.id.user_login_text).performClick();
	}

	private Intent nextScreen() {
		// Peeks while waiting so the intent stays recorded for the pop below.
		waitUntil("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Registers the account with password "secret1", a phone with the SMS code the server sent it; its id. */
	private String register(String account) {
		UserLoginEntity entity = new UserLoginEntity();
		entity.setPassword("secret1");
		// Type 1 for an account containing "@", otherwise 2; email and phone both get the same
		// string and the type decides which counts.
		entity.setType(account.contains("@") ? 1 : 2);
		entity.setEmail(account);
		entity.setPhone(account);
		if (entity.getType() == 2) {
			// Phone registration needs the SMS code; the test server records the last code it sent
			// per number.
			new HttpUtil(login).userVerificationCode(account);
			waitUntil("the SMS code", () -> CompanyServer.lastSmsCode(account) != null);
			entity.setVerificationCode(CompanyServer.lastSmsCode(account));
		}
		TestSupport.Replies replies = new TestSupport.Replies();
		new HttpUtil(login).userRegister(entity, replies);
		// what 1 marks a successful registration; await blocks until HttpUtil replies.
		assertEquals(1, replies.await("registration").what);
		return CompanyServer.user(account).get("id");
	}

	@Test
	public void newEmailAccountLogsInFetchesTheHeadAndGoesToTheWizard() {
		String email = "login" + System.nanoTime() + "@mail.example";
		String id = register(email);
		logIn(email, "secret1");
		assertEquals(UserPerfectionInfoActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals(login.getString(R.string.app_login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(id, BTNotificationApplication.UserID);
		assertEquals(email, new UserSharedPreferences(login, id).readString("account"));
		assertTrue(new File(login.getFilesDir(), "head.png").exists());
	}

	@Test
	public void phoneAccountWithAProfileGoesHome() {
		// Worked example: nanoTime ending 12345678 gives 12345678 + 100000000 = 112345678,
		// substring(1) drops the leading 1, giving "13912345678"; the added 100000000 keeps
		// leading zeros, so the number always has eleven digits.
		String phone = "139" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
		String id = register(phone);
		UserInfoEntity profile = new UserInfoEntity();
		profile.setHeight("170");
		profile.setWeight("65");
		// Set before the upload so the profile is stored for this account.
		BTNotificationApplication.UserID = id;
		new HttpUtil(login).uploadUserPerfection(profile);
		waitUntil("the profile upload", () -> "170".equals(CompanyServer.user(id).get("height")));

		logIn(phone, "secret1");
		Intent next = nextScreen();
		assertEquals(ShowResultActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("islogin", false));
		assertEquals("170", new UserSharedPreferences(login, id).readString("height"));
	}

	@Test
	public void badInputIsRefusedAndAWrongPasswordShowsTheServersError() {
		// Each case is account, password and the name of the expected toast string, resolved
		// through getIdentifier.
		String[][] cases = { { "", "secret1", "enter_empty" }, { "a@b.example", "", "enter_empty" },
				{ "not-an-account", "secret1", "enter_wrong_login_user" }, { "a@b.example", "12345", "enter_wrong_password" } };
		for (String[] c : cases) {
			logIn(c[0], c[1]);
			int toast = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
			assertEquals(c[0] + "/" + c[1], login.getString(toast), ShadowToast.getTextOfLatestToast());
		}
		String email = "wrongpwd" + System.nanoTime() + "@mail.example";
		register(email);
		logIn(email, "secret2");
		// The button stays disabled while the request is out and is enabled again on the answer,
		// which the wait relies on.
		assertFalse(login.findViewById(R.id.user_login_text).isEnabled());
		waitUntil("the error", () -> login.findViewById(R.id.user_login_text).isEnabled());
		assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
		// A wrong password starts no screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
