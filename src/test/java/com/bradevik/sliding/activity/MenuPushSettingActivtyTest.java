package com.bradevik.sliding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;

import com.bradevik.TestSupport;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.jalrarel.app.notification.NotificationReceiver18;
import com.jalrarel.app.notification.PushAppList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** The apps checked in Message push are kept in PushAppList; their notifications reach the watch. */
@RunWith(RobolectricTestRunner.class)
public class MenuPushSettingActivtyTest {
	/**
	 * Kept as a field so tearDown can destroy the My device screen even when an assertion fails
	 * partway through.
	 */
	private ActivityController<MenuWatchStateActivty> myDevice;
	private static final String CHAT = "com.example.chat", NEWS = "com.example.news";

	@After
	public void tearDown() {
		if (myDevice != null) {
			myDevice.destroy();
		}
		PushAppList.getInstance().removePushItem(CHAT);
		TestSupport.resetWatch();
	}

	@Test
	public void aCheckedAppsNotificationsReachTheWatchAndOthersDoNot() {
		launcherApp(CHAT, "Chat");
		launcherApp(NEWS, "News");
		// My device listens to the link until destroyed; it is destroyed in tearDown
		myDevice = Robolectric.buildActivity(MenuWatchStateActivty.class).setup();
		MenuWatchStateActivty state = myDevice.get();
		((SettingView) state.findViewById(R.id.watch_state_setting_view)).getChildAt(1).performClick();
		// Tapping row 1 only records the started intent. That same intent is then used to build
		// the push screen, so the screen launches the way the app would launch it.
		Intent push = shadowOf(state).getNextStartedActivity();
		assertEquals(MenuPushSettingActivty.class.getName(), push.getComponent().getClassName());

		MenuPushSettingActivty screen = Robolectric.buildActivity(MenuPushSettingActivty.class, push).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.push_app_list);
		// The search keeps the last index whose adapter item equals the label "Chat" set in
		// launcherApp. The index stays -1 if no row matches.
		int chat = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			chat = "Chat".equals(list.getAdapter().getItem(i)) ? i : chat;
		}
		assertFalse(list.isItemChecked(chat));
		// The position and the id are both the Chat row index. The click is expected to check the
		// row and add the package to PushAppList.
		list.performItemClick(list.getAdapter().getView(chat, null, list), chat, chat);
		assertTrue(PushAppList.getInstance().getPushAppList().contains(CHAT));
		assertFalse(PushAppList.getInstance().getPushAppList().contains(NEWS));

		TestSupport.connectWatch();
		NotificationReceiver18 receiver = Robolectric.setupService(NotificationReceiver18.class);
		// News was never checked, so its notification must record nothing.
		receiver.onNotificationPosted(posted(NEWS, "Headline"));
		assertTrue(TestSupport.watchTexts().isEmpty());
		receiver.onNotificationPosted(posted(CHAT, "Lunch?"));
		assertEquals(1, TestSupport.watchTexts().size());
		assertTrue(TestSupport.watchTexts().get(0).contains(CHAT));
		// The sent text ends with the notification title "Anna", a newline, and then the content
		// text, as built by posted.
		assertTrue(TestSupport.watchTexts().get(0).endsWith("Anna\nLunch?"));

		// unchecked again: no longer sent
		list.performItemClick(list.getAdapter().getView(chat, null, list), chat, chat);
		assertFalse(PushAppList.getInstance().getPushAppList().contains(CHAT));
		receiver.onNotificationPosted(posted(CHAT, "Dinner?"));
		// The count stays at 1, because the earlier Lunch text is the only one ever sent.
		assertEquals(1, TestSupport.watchTexts().size());
	}

	/**
	 * Registers a MAIN/LAUNCHER ResolveInfo in the shadow package manager, which lets the push
	 * screen list the app under the given label. The activity name is the package name plus
	 * ".Main".
	 */
	private static void launcherApp(String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.nonLocalizedLabel = label;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
	}

	@SuppressWarnings("deprecation")
	private static StatusBarNotification posted(String pkg, String text) {
		Notification n = new Notification.Builder(RuntimeEnvironment.getApplication())
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle("Anna").setContentText(text).build();
		// The package is passed as both the package and the op package, the notification id is 1,
		// and the post time is now. The receiver therefore sees the chat or news package name.
		return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(),
				System.currentTimeMillis());
	}
}
