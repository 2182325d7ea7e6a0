/*
 * Robolectric tests that the store button on the Buy screen and the recommend button on the
 * Recommend screen each start an ACTION_VIEW intent for a fixed link. A second test checks that,
 * with no browser able to take the link, the Buy screen shows a hint toast instead. assertBrowser
 * reads the next started activity from the screen's shadow, so it must run after the click that
 * starts it.
 */
package com.bradevik.sliding.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bradevik.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buy and Recommend open their links in a browser. */
@RunWith(RobolectricTestRunner.class)
public class MenuLinkScreensTest {

	@Test
	public void buyAndRecommendOpenTheirLinks() {
		Activity buy = Robolectric.setupActivity(MenuBuyActivty.class);
		buy.findViewById(R.id.access_store).performClick();
		assertBrowser(buy, "http://www.shop.example");

		Activity recommend = Robolectric.setupActivity(MenuAppRecommendActivty.class);
		recommend.findViewById(R.id.tuijian).performClick();
		assertBrowser(recommend, "https://itunes.apple.com/cn/app/da-wan-yun-dong-quan-guo-ling/id967157433?mt=8");
	}

	@Test
	public void withoutABrowserTheLinkSaysSo() {
		// With activity checking on, starting an intent that no registered activity resolves
		// fails. No browser is registered here, so the click has to take the no-browser path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity buy = Robolectric.setupActivity(MenuBuyActivty.class);
		buy.findViewById(R.id.access_store).performClick();
		assertEquals(buy.getString(R.string.hint_check_browser), ShadowToast.getTextOfLatestToast());
	}

	private static void assertBrowser(Activity a, String url) {
		// getNextStartedActivity removes the recorded intent from the shadow's queue. It returns
		// null if nothing was started, and the getAction call below would then throw.
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(url), browser.getData());
	}
}
