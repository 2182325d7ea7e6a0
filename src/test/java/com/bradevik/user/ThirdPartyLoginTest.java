/*
 * For each platform, signs an account into ShareSDK, taps that platform's button on the login
 * screen and waits for the next screen. The test server must then hold a user keyed by platform
 * and account, with sex taken from the platform's gender and the nickname stored in preferences.
 * With nothing signed in, every button shows the cancel toast and starts nothing. ShareSDK
 * sign-ins are cleared after each test so none carries over.
 */
package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bradevik.TestSupport;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.watch.R;
import com.jalrarel.main.BTNotificationApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import server.CompanyServer;

/** Log in through Sina Weibo, QQ or WeChat with the account the platform has signed in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	/**
	 * PLATFORMS[i] pairs with BUTTONS[i] by index.
	 */
	private static final String[] PLATFORMS = { "SinaWeibo", "QQ", "Wechat" };
	private static final int[] BUTTONS = { R.id.image_btn1, R.id.image_btn2, R.id.image_btn3 };

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@After
	public void signOut() {
		for (String platform : PLATFORMS) {
			ShareSDK.signOut(platform);
		}
	}

	@Test
	public void eachButtonLogsInTheSignedInAccountAndTheServerMakesTheUser() {
		for (int i = 0; i < PLATFORMS.length; i++) {
			// Emptied each pass so the UserID checked below comes from this login alone.
			BTNotificationApplication.UserID = "";
			String account = PLATFORMS[i] + "-" + System.nanoTime();
			// Gender "m" only for the first platform; the server is then expected to hold sex "1"
			// for it and "0" for the "f" ones.
			ShareSDK.signIn(PLATFORMS[i], account, "Nick " + i, "", i == 0 ? "m" : "f");
			UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
			login.findViewById(BUTTONS[i]).performClick();
			waitUntil(PLATFORMS[i] + " login", () -> shadowOf(login).peekNextStartedActivity() != null);
			Intent next = shadowOf(login).getNextStartedActivity();
			// The server keys third-party users as platform, a slash, then the platform account.
			Map<String, String> user = CompanyServer.user(PLATFORMS[i] + "/" + account);
			assertEquals(PLATFORMS[i], user.get("platform"));
			assertEquals(i == 0 ? "1" : "0", user.get("sex"));
			assertEquals(user.get("id"), BTNotificationApplication.UserID);
			assertEquals("Nick " + i, new UserSharedPreferences(login, user.get("id")).readString("nickname"));
			// a new user's height is "0": the profile wizard comes first
			assertEquals(UserPerfectionInfoActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void withNoAccountSignedInTheLoginIsCancelled() {
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		for (int button : BUTTONS) {
			ShadowToast.reset();
			login.findViewById(button).performClick();
			// The cancel arrives through the main looper, so it is idled before reading the toast.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(login.getString(R.string.auth_cancel), ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
