/*
 * Tests the registration screen's two pages against the test server started in setUp. submit fills
 * the given fields of one page in order, clears earlier toasts and taps the page's submit control.
 * Form checks show as toasts at once. A request that reaches the server is awaited with waitUntil,
 * until the login screen is started or the server's answer appears as a toast. Emails and phone
 * numbers are made unique per run from System.nanoTime, so repeated runs do not collide with
 * accounts already on the server.
 */
package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradevik.TestSupport;
import com.bradevik.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.CompanyServer;

/** Register by email, and by phone with the SMS code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {
	private ActivityController<UserRegisterActivity> screen;
	private UserRegisterActivity register;

	@Before
	public void setUp() {
		TestSupport.startServer();
		screen = Robolectric.buildActivity(UserRegisterActivity.class).setup();
		register = screen.get();
	}

	@After
	public void tearDown() {
		screen.destroy(); // the SMS countdown outlives the test: let it tick on detached views
	}

	/** The email page, or (after its tab) the phone page: the one that has, or lacks, send_phone_text. */
	private View page(boolean phone) {
		// The phone tab must be tapped first. The page is then found among the pager's children by
		// whether it holds send_phone_text, so the order of pages in the pager does not matter.
		if (phone) {
			register.findViewById(R.id.page_phone).performClick();
		}
		ViewGroup pager = (ViewGroup) register.findViewById(R.id.login_page);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ((pager.getChildAt(i).findViewById(R.id.send_phone_text) != null) == phone) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no " + (phone ? "phone" : "email") + " page");
	}

	/**
	 * ids and values are matched by index, so values needs at least ids.length entries. Resetting
	 * toasts before the tap makes any toast read afterwards come from this submit.
	 */
	private void submit(View page, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) page.findViewById(ids[i])).setText(values[i]);
		}
		ShadowToast.reset();
		page.findViewById(R.id.submit_register_text).performClick();
	}

	private void assertToast(int id) {
		assertEquals(register.getString(id), ShadowToast.getTextOfLatestToast());
	}

	private void awaitLoginScreen() {
		// Success starts UserLoginActivity. peek leaves the intent queued so
		// getNextStartedActivity below can consume and check it.
		waitUntil("the login screen", () -> shadowOf(register).peekNextStartedActivity() != null);
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertToast(R.string.app_register_success);
	}

	/**
	 * Field order of each form, matching the value order passed to submit.
	 */
	private static final int[] EMAIL = { R.id.user_email_edt, R.id.user_pwd_edt, R.id.reconfirm_pwd_edt };
	private static final int[] PHONE = { R.id.user_phone_edt, R.id.verification_code_edt, R.id.user_pwd_edt,
			R.id.reconfirm_pwd_edt };

	@Test
	public void registersByEmail() {
		String email = "reg" + System.nanoTime() + "@mail.example";
		submit(page(false), EMAIL, email, "secret1", "secret1");
		awaitLoginScreen();
		assertEquals("secret1", CompanyServer.user(email).get("pwd"));
	}

	@Test
	public void emailFormIsCheckedBeforeAnyRequest() {
		View page = page(false);
		// Each bad form gets its own toast, in check order: empty field, email format, a
		// five-character password, then mismatched passwords. None reaches the server, as the
		// final lookup confirms.
		submit(page, EMAIL, "", "secret1", "secret1");
		assertToast(R.string.enter_empty);
		submit(page, EMAIL, "nobody.example", "secret1", "secret1");
		assertToast(R.string.enter_wrong_email_address);
		submit(page, EMAIL, "short@mail.example", "12345", "12345");
		assertToast(R.string.enter_wrong_password);
		submit(page, EMAIL, "differ@mail.example", "secret1", "secret2");
		assertToast(R.string.enter_psw_disagree);
		assertNull(CompanyServer.user("differ@mail.example"));
	}

	@Test
	public void registersByPhoneWithTheSmsCode() {
		// Eleven digits: 138 and the last 8 digits of nanoTime. Adding 100000000 and dropping the
		// leading 1 zero-pads, so a remainder of 123 gives 00000123 and the number 13800000123.
		String phone = "138" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
		View page = page(true);
		((EditText) page.findViewById(R.id.user_phone_edt)).setText(phone);
		page.findViewById(R.id.send_phone_text).performClick();
		// The send control is disabled as soon as a code is requested.
		assertFalse(page.findViewById(R.id.send_phone_text).isEnabled());
		waitUntil("the SMS code", () -> CompanyServer.lastSmsCode(phone) != null);
		// The code is the one the server recorded as last sent to this number.
		submit(page, PHONE, phone, CompanyServer.lastSmsCode(phone), "secret1", "secret1");
		awaitLoginScreen();
		assertNotNull(CompanyServer.user(phone));
	}

	@Test
	public void phoneFormIsCheckedAndAWrongCodeIsRefused() {
		View page = page(true);
		// Sending with an empty phone field is refused before any request.
		page.findViewById(R.id.send_phone_text).performClick();
		assertToast(R.string.enter_phone_empty);
		submit(page, PHONE, "13800000001", "", "secret1", "secret1");
		assertToast(R.string.enter_verification_code_empty);
		// After the empty-code check come the number (2380000000 is refused), then code length
		// (1234 is refused, 12345 passed), then the passwords.
		submit(page, PHONE, "2380000000", "12345", "secret1", "secret1");
		assertToast(R.string.enter_wrong_phone_num);
		submit(page, PHONE, "13800000001", "1234", "secret1", "secret1");
		assertToast(R.string.enter_wrong_verification_code);
		submit(page, PHONE, "13800000001", "12345", "secret1", "secret2");
		assertToast(R.string.enter_psw_disagree);
		String phone = "137" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
		// A five-digit code for a fresh number passes the local checks and goes to the server. Its
		// refusal text becomes the toast, and no account may exist afterwards.
		submit(page, PHONE, phone, "00000", "secret1", "secret1"); // no code was sent to it
		waitUntil("the server's answer", () -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(CompanyServer.user(phone));
	}
}
