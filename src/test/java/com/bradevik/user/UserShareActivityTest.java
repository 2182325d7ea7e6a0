/*
 * Opens UserShareActivity with a step count, calorie figure and date in the intent, then taps
 * share buttons against the ShareSDK platform, whose answers are posted to the main looper.
 * share() checks the image file right after the tap and decodes it. It then idles the looper so
 * the platform answers and the activity removes the file. Accounts are set per platform with
 * ShareSDK.signIn, and all three are signed out after each test.
 */
package com.bradevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.watch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** Share the day's result; share_view is rendered to a PNG and handed to the platform. */
@RunWith(RobolectricTestRunner.class)
public class UserShareActivityTest {
	/**
	 * PLATFORMS and BUTTONS are paired by index.
	 */
	private static final String[] PLATFORMS = { "WechatMoments", "QQ", "SinaWeibo" };
	private static final int[] BUTTONS = { R.id.wechat_share, R.id.qq_share, R.id.sina_share };

	@After
	public void signOut() {
		for (String platform : PLATFORMS) {
			ShareSDK.signOut(platform);
		}
	}

	private UserShareActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserShareActivity.class)
				.putExtra("stepNumber", 8000).putExtra("calorie", 320).putExtra("mmdd", "05-20");
		return Robolectric.buildActivity(UserShareActivity.class, intent).setup().get();
	}

	/** Taps the button; the rendered image as the platform gets it; then the platform's answer. */
	private static Bitmap share(UserShareActivity screen, int button) {
		// The activity is expected to write the rendered view to this fixed path before calling
		// the platform.
		File file = new File(Environment.getExternalStorageDirectory(), "bradevik_share.png");
		screen.findViewById(button).performClick();
		assertTrue(file.exists());
		Bitmap image = BitmapFactory.decodeFile(file.getPath());
		// The platform answers only once the looper runs, so the file can still be decoded before
		// this idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists()); // removed once the platform answered
		return image;
	}

	@Test
	public void eachPlatformGetsTheRenderedResult() {
		String email = "share" + System.nanoTime() + "@mail.example";
		TestSupport.signedInUser(email, "secret1");
		UserShareActivity screen = open();
		assertEquals("8000", ((TextView) screen.findViewById(R.id.step_num)).getText().toString());
		// The info line joins the signed-in email and the mmdd extra with a slash.
		assertEquals(email + "/05-20", ((TextView) screen.findViewById(R.id.share_info)).getText().toString());
		int width = screen.findViewById(R.id.share_view).getWidth();
		for (int i = 0; i < PLATFORMS.length; i++) {
			// With every other platform signed out, sharing to the wrong platform would find no
			// account and fail, so success proves the button's own platform was used.
			signOut(); // only this button's platform has an account
			ShareSDK.signIn(PLATFORMS[i], "u" + i, "User " + i, "", "m");
			ShadowToast.reset();
			// The PNG must be as wide as share_view on screen, tying the image to the rendered
			// view.
			assertEquals(PLATFORMS[i], width, share(screen, BUTTONS[i]).getWidth());
			assertEquals(PLATFORMS[i], "分享成功。", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anAnswerFromTheServicesOwnThreadIsShown() throws Exception {
		UserShareActivity screen = open();
		ShadowToast.reset();
		// onComplete runs off the main thread, and the toast is checked only after the main looper
		// idles. The activity has to pass the answer to the main thread.
		Thread service = new Thread(() -> screen.onComplete(ShareSDK.getPlatform("QQ"), Platform.ACTION_SHARE,
				new HashMap<String, Object>()));
		service.start();
		service.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoAccountSignedInTheShareFails() {
		UserShareActivity screen = open();
		for (int button : BUTTONS) {
			ShadowToast.reset();
			// With no account, the platform answers onError, yet share() still checks that the
			// file is written and then removed.
			share(screen, button);
			assertEquals("分享失败。", ShadowToast.getTextOfLatestToast());
		}
	}
}
