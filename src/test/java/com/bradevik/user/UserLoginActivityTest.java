package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bradevik.TestSupport;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.develop.util.ImageUtil;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.CompanyServer;

/** J3: log in by email or phone; the profile lands in preferences, the head is fetched, then routing. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
	private UserLoginActivity login;

	@Before
	public void setUp() {
		TestSupport.startServer();
		BTNotificationApplication.UserID = "";
		login = Robolectric.setupActivity(UserLoginActivity.class);
	}

	private Intent logIn(String account, String password) {
		((EditText) login.findViewById(R.id.user_email)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.user_login_text).performClick();
		waitUntil("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void newEmailAccountLogsInFetchesTheHeadAndGoesToTheWizard() {
		String email = "login" + System.nanoTime() + "@mail.example";
		register(email, null);
		Intent next = logIn(email, "secret1");
		assertEquals(UserPerfectionInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(login.getString(R.string.app_login_success), ShadowToast.getTextOfLatestToast());
		String id = CompanyServer.user(email).get("id");
		assertEquals(id, BTNotificationApplication.UserID);
		assertEquals(email, new UserSharedPreferences(login, id).readString("account"));
		assertTrue(new File(login.getFilesDir(), "head.png").exists());
		assertNotNull(ImageUtil.GetBitmapFromData(login, "head.png"));
	}

	@Test
	public void phoneAccountWithAProfileGoesHome() {
		String phone = "139" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
		String id = register(phone, "170");
		Intent next = logIn(phone, "secret1");
		assertEquals(ShowResultActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("islogin", false));
		assertEquals("170", new UserSharedPreferences(login, id).readString("height"));
	}

	@Test
	public void badInputIsRefusedAndAWrongPasswordShowsTheServersError() {
		String[][] cases = { { "", "secret1", "enter_empty" }, { "a@b.example", "", "enter_empty" },
				{ "not-an-account", "secret1", "enter_wrong_login_user" }, { "a@b.example", "12345", "enter_wrong_password" } };
		for (String[] c : cases) {
			((EditText) login.findViewById(R.id.user_email)).setText(c[0]);
			((EditText) login.findViewById(R.id.password)).setText(c[1]);
			login.findViewById(R.id.user_login_text).performClick();
			int id = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
			assertEquals(c[0] + "/" + c[1], login.getString(id), ShadowToast.getTextOfLatestToast());
		}
		String email = "wrongpwd" + System.nanoTime() + "@mail.example";
		register(email, null);
		((EditText) login.findViewById(R.id.user_email)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText("secret2");
		login.findViewById(R.id.user_login_text).performClick();
		assertTrue(!login.findViewById(R.id.user_login_text).isEnabled());
		waitUntil("the error", () -> login.findViewById(R.id.user_login_text).isEnabled());
		assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** Registers the account with password "secret1" (a phone with its SMS code) and, given a height, uploads a profile. */
	private String register(String account, String height) {
		UserLoginEntity entity = new UserLoginEntity();
		entity.setPassword("secret1");
		if (account.contains("@")) {
			entity.setType(1);
			entity.setEmail(account);
		} else {
			new HttpUtil(login).userVerificationCode(account);
			waitUntil("the SMS code", () -> CompanyServer.lastSmsCode(account) != null);
			entity.setType(2);
			entity.setPhone(account);
			entity.setVerificationCode(CompanyServer.lastSmsCode(account));
		}
		TestSupport.Replies replies = new TestSupport.Replies();
		new HttpUtil(login).userRegister(entity, replies);
		assertEquals(1, replies.await("registration").what);
		String id = CompanyServer.user(account).get("id");
		if (height != null) {
			UserInfoEntity profile = new UserInfoEntity();
			profile.setSex("1");
			profile.setHeight(height);
			profile.setWeight("65");
			profile.setBirthday("1985-1-1");
			BTNotificationApplication.UserID = id;
			new HttpUtil(login).uploadUserPerfection(profile);
			waitUntil("the profile upload", () -> height.equals(CompanyServer.user(id).get("height")));
			BTNotificationApplication.UserID = "";
		}
		return id;
	}
}
