/*
 * Exercises HttpUtil's account, profile, feedback, version-check and device-report calls against
 * the CompanyServer that TestSupport starts before each test. Calls that take a Replies are
 * awaited on their Message: what is 1 for success and 0 for a refusal, and the reason text sits in
 * the data under "value". Calls without a callback are observed by polling server state or
 * preferences with TestSupport.waitUntil. Server accounts persist across tests, so each address
 * carries tag to stay unique. The static BTNotificationApplication.UserID is shared state, set by
 * a successful login and cleared after every test.
 */
package com.bradevik.develop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Message;

import com.bradevik.TestSupport;
import com.bradevik.TestSupport.Replies;
import com.bradevik.preferences.CheckPreferences;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.user.entity.DeviceInfoEntity;
import com.bradevik.user.entity.UserInfoEntity;
import com.bradevik.user.entity.UserLoginEntity;
import com.bradevik.watch.R;
import com.bradevik.watch.entity.SportInfo;
import com.bradevik.watch.entity.StepNumInfo;
import com.jalrarel.main.BTNotificationApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import server.CompanyServer;

/** HttpUtil against the company server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	/**
	 * Robolectric's application context, handed to every HttpUtil and preferences object so they
	 * all read and write the same stores.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The last up to eight digits of the nanosecond clock, e.g. 1234567890123 % 100000000 =
	 * 67890123. It makes each run's emails and phone numbers distinct. String.valueOf drops
	 * leading zeros, so the phone built from it can be shorter than eleven digits.
	 */
	private final String tag = String.valueOf(System.nanoTime() % 100000000L);

	@Before
	public void setUp() {
		// Each test needs the server running before any HttpUtil call is made.
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		// A successful login sets the static UserID. Clearing it keeps the next test's "" check
		// (as in loginKeepsTheProfile…) from seeing a stale id.
		BTNotificationApplication.UserID = "";
	}

	/**
	 * Email and phone both get the same string, so one helper serves both types used below: 1 with
	 * an email and 2 with a phone number. The code stays null where no verification is needed.
	 */
	private static UserLoginEntity account(int type, String account, String password, String code) {
		UserLoginEntity e = new UserLoginEntity();
		e.setType(type);
		e.setEmail(account);
		e.setPhone(account);
		e.setPassword(password);
		e.setVerificationCode(code);
		return e;
	}

	/**
	 * Blocks until the registration reply arrives and returns it. The label only names what is
	 * being awaited.
	 */
	private Message register(UserLoginEntity e) {
		Replies r = new Replies();
		new HttpUtil(app).userRegister(e, r);
		return r.await("registration");
	}

	private Message login(String account, String password) {
		Replies r = new Replies();
		// Login always uses type 1, even when the account is a phone number, as the phone test
		// below shows.
		new HttpUtil(app).userLogin(account(1, account, password, null), r);
		return r.await("login");
	}

	@Test
	public void registersByEmailAndByPhoneWithTheIssuedCode() {
		assertEquals(1, register(account(1, "mail" + tag + "@example.com", "pw1", null)).what);

		String phone = "139" + tag;
		// Asks the server to issue an SMS code. The call has no callback, so the code is read back
		// from the server once it exists.
		new HttpUtil(app).userVerificationCode(phone);
		TestSupport.waitUntil("the SMS code", () -> CompanyServer.lastSmsCode(phone) != null);
		String code = CompanyServer.lastSmsCode(phone);
		// The wrong code is chosen to differ from the real one: if the issued code is "11111" the
		// test uses "22222", otherwise "11111". The refusal is therefore guaranteed.
		String wrong = code.equals("11111") ? "22222" : "11111";
		Message refused = register(account(2, phone, "pw2", wrong));
		assertEquals(0, refused.what);
		assertEquals("wrong verification code", refused.getData().getString("value"));
		assertEquals(1, register(account(2, phone, "pw2", code)).what);
		// A phone account registered with type 2 can log in through the type-1 login helper.
		assertEquals(1, login(phone, "pw2").what);
	}

	@Test
	public void loginKeepsTheProfileAndAWrongPasswordIsRefused() {
		String email = "login" + tag + "@example.com";
		register(account(1, email, "right", null));
		Message refused = login(email, "wrong");
		assertEquals(0, refused.what);
		assertEquals("wrong password", refused.getData().getString("value"));
		// A refused login must leave the static user id empty.
		assertEquals("", BTNotificationApplication.UserID);

		assertEquals(1, login(email, "right").what);
		String id = BTNotificationApplication.UserID;
		// Login writes the id into the shared "user" preferences and the profile into a
		// preferences file named after that id.
		assertEquals(id, new UserSharedPreferences(app, "user").readString("user_id"));
		UserSharedPreferences profile = new UserSharedPreferences(app, id);
		assertEquals(email, profile.readString("account"));
		// A fresh account that never uploaded a profile comes back with height "0".
		assertEquals("0", profile.readString("height"));
		assertTrue(profile.readBoolean("islogin"));
	}

	@Test
	public void retrievesThePasswordOfAKnownAccountOnly() {
		String email = "lost" + tag + "@example.com";
		register(account(1, email, "pw", null));
		Replies known = new Replies();
		new HttpUtil(app).userRetrievePassWord(email, known);
		assertEquals(1, known.await("findPwd").what);
		Replies unknown = new Replies();
		new HttpUtil(app).userRetrievePassWord("nobody" + tag + "@example.com", unknown);
		assertEquals(0, unknown.await("findPwd unknown").what);
	}

	@Test
	public void uploadedProfileComesBackAtLogin() throws Exception {
		String email = "profile" + tag + "@example.com";
		String id = TestSupport.signedInUser(email, "pw");
		UserInfoEntity info = new UserInfoEntity();
		info.setSex("0");
		info.setHeight("172");
		info.setWeight("61");
		info.setBirthday("1995-06-07");
		// uploadUserPerfection takes no callback, so success is judged by the server's stored
		// height.
		new HttpUtil(app).uploadUserPerfection(info);
		TestSupport.waitUntil("height stored", () -> "172".equals(CompanyServer.user(id).get("height")));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8×8 PNG, Base64-encoded as the head image. The width check after login proves the
		// image made the round trip into the app's "head.png".
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		info.setHead(Base64.getEncoder().encodeToString(png.toByteArray()));
		info.setNickname("Runner");
		info.setWalkWidth("66");
		info.setRunWidth("88");
		// upload carries the head, nickname and stride widths. uploadUserPerfection above carried
		// sex, height, weight and birthday.
		new HttpUtil(app).upload(info);
		TestSupport.waitUntil("nickname stored", () -> "Runner".equals(CompanyServer.user(id).get("nickname")));

		assertEquals(1, login(email, "pw").what);
		UserSharedPreferences profile = new UserSharedPreferences(app, id);
		assertEquals("Runner", profile.readString("nickname"));
		assertEquals("172", profile.readString("height"));
		assertEquals("66", profile.readString("walk_width"));
		assertEquals(8, ImageUtil.GetBitmapFromData(app, "head.png").getWidth());
	}

	@Test
	public void feedbackIsSavedAndEmptyFeedbackRefused() {
		Replies sent = new Replies();
		new HttpUtil(app).feedback("Idea " + tag, "More colours", "me@example.com", sent);
		assertEquals(1, sent.await("feedback").what);
		// The newest feedback entry is the last element of the server's list.
		assertEquals("More colours", CompanyServer.feedback().get(CompanyServer.feedback().size() - 1).get("Description"));
		Replies empty = new Replies();
		// A description of only a space is refused with what 0.
		new HttpUtil(app).feedback("Empty " + tag, " ", "me@example.com", empty);
		assertEquals(0, empty.await("empty feedback").what);
	}

	@Test
	public void aNetworkFailureReachesTheCaller() {
		String unreachable = "http://nowhere.company.example:7890/ds.ashx"; // a name no host answers to
		Replies[] replies = { new Replies(), new Replies(), new Replies() };
		// HttpAddress is set per instance, so each call gets its own HttpUtil pointed at the
		// unreachable host.
		HttpUtil[] utils = { new HttpUtil(app), new HttpUtil(app), new HttpUtil(app), new HttpUtil(app) };
		for (HttpUtil util : utils) {
			util.HttpAddress = unreachable;
		}
		utils[0].userLogin(account(1, "mail" + tag + "@example.com", "pw", null), replies[0]);
		utils[1].userRegister(account(2, "139" + tag, "pw", "12345"), replies[1]);
		utils[2].userRetrievePassWord("mail" + tag + "@example.com", replies[2]);
		// Every callback-taking call must turn the network failure into what 0 with the
		// please_check_network text.
		for (Replies r : replies) {
			Message failed = r.await("the failure");
			assertEquals(0, failed.what);
			assertEquals(app.getString(R.string.please_check_network),
					failed.getData().getString("value"));
		}
		// A one-element array, because the anonymous listener can only capture an effectively
		// final local yet must record the status.
		int[] status = { -1 };
		utils[3].setSyncDataListener(new HttpUtil.SyncDataListener() {
			@Override
			public void onGetSuccess(int s, List<StepNumInfo> steps, List<SportInfo> sports) {
				status[0] = s;
			}

			@Override
			public void onSubmitSuccess(int s) {
			}
		});
		// getWatchData reports a failure through onGetSuccess with ON_FAIL rather than through a
		// Replies.
		utils[3].getWatchData("2024-05-20", null);
		TestSupport.waitUntil("the day pull's failure", () -> status[0] == HttpUtil.SyncDataListener.ON_FAIL);
	}

	@Test
	public void versionCheckAndDailyDeviceReport() {
		// Publishing version 7 lets the wait confirm that checkAppServiceVersion stored the
		// server's number. The finally block restores "1" and 0 even if the wait fails, so later
		// tests see the defaults.
		CompanyServer.publish("7", null);
		try {
			new HttpUtil(app).checkAppServiceVersion();
			TestSupport.waitUntil("server version", () -> BTNotificationApplication.serverVersion == 7);
		} finally {
			CompanyServer.publish("1", null);
			BTNotificationApplication.serverVersion = 0;
		}
		DeviceInfoEntity device = new DeviceInfoEntity();
		device.setUid(TestSupport.signedInUser("device" + tag + "@example.com", "pw"));
		device.setAddress("Main Street 1");
		device.setTableNo("00:11:22:33:44:55");
		device.setOs("Android");
		device.setBrand("robolectric");
		device.setOsv("15");
		new HttpUtil(app).updateAddress(device);
		// The daily report marks today in CheckPreferences under the key getTimeFactory(0, 0)
		// returns.
		String today = TimeUtil.getTimeFactory(0, 0);
		TestSupport.waitUntil("today's report", () -> new CheckPreferences(app).readBoolean(today));
	}
}
