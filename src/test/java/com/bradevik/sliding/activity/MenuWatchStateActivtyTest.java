package com.bradevik.sliding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.controller.SyncMessage;
import com.bradevik.preferences.CheckPreferences;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.service.DataUploadService;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.jalrarel.main.BTNotificationApplication;
import com.jalrarel.main.MainService;
import com.mediatek.ctrl.music.RemoteMusicController;
import com.mediatek.wearable.StandInWatch;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** My device: connect and disconnect, the state, the on-connect handshake, time sync, music app, test commands. */
@RunWith(RobolectricTestRunner.class)
public class MenuWatchStateActivtyTest {
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private ActivityController<MenuWatchStateActivty> screen;
	private ServiceController<MainService> service;
	/**
	 * Time of the last icon tap. tapIcon waits until more than 850 ms have passed since this value
	 * so the screen's double-tap guard does not swallow the tap.
	 */
	private long lastTap;

	@Before
	public void chooseTheStandInWatch() {
		TestSupport.resetWatch();
		shadowOf(adapter).setEnabled(true);
		shadowOf(StandInWatch.device()).setName(StandInWatch.NAME);
		WearableManager.getInstance().setRemoteDevice(StandInWatch.device());
	}

	@After
	public void leave() {
		if (screen != null) {
			// The screen listens to the link until it is destroyed, so it is taken through pause,
			// stop and destroy before the next test changes the watch.
			screen.pause().stop().destroy();
		}
		if (service != null) {
			service.destroy();
		}
		TestSupport.resetWatch();
		WearableManager.getInstance().setRemoteDevice(null);
		// UserID, isAutomatic, SYSNTIME and the music app are static or singleton state that the
		// tests below change, so they are restored here.
		BTNotificationApplication.UserID = "";
		BTNotificationApplication.isAutomatic = true;
		SyncMessage.SYSNTIME = false;
		RemoteMusicController.getInstance().setMusicApp("");
	}

	@Test
	public void deviceIconConnectsWithTheHandshakeAndDisconnectsAfterAsking() {
		// The profile is stored under this user id. The expected spwu frame lists its fields in
		// order: sex, birthday, height, weight, run_width and walk_width.
		BTNotificationApplication.UserID = "j17-user";
		UserSharedPreferences profile = new UserSharedPreferences(RuntimeEnvironment.getApplication(), "j17-user");
		String[][] fields = { { "sex", "1" }, { "birthday", "1990-01-02" }, { "height", "175" }, { "weight", "70" },
				{ "run_width", "90" }, { "walk_width", "70" } };
		for (String[] field : fields) {
			profile.writeString(field[0], field[1]);
		}
		// A stored replyT1 replaces only the first reply template. The other four come from the
		// resource array, and every template is followed by "#*".
		new MenuPreferences(RuntimeEnvironment.getApplication()).writeString("replyT1", "Busy now");
		MenuWatchStateActivty a = start();
		assertEquals(a.getString(R.string.disconnected), state(a));

		tapIcon(a);
		assertEquals(a.getString(R.string.connected), state(a));
		String[] t = a.getResources().getStringArray(R.array.reply_template);
		// The connect sends four frames in this order: login, the profile on the pedometer tags,
		// the reply templates, and the settings request. For example, frame of "SPW_login 1" gives
		// "SPW_SP_9 SPW_SW_9 1 0 11 SPW_login 1".
		assertEquals(Arrays.asList(frame("SPW_SP_9 SPW_SW_9", "SPW_login 1"),
				frame("SPW_PEDO_MRE SPW_PEDO_MRE", "spwu 1,1990-01-02,175,70,90,70"),
				frame("SPW_SP_9 SPW_SW_9", "bt_noti_reply Busy now#*" + t[1] + "#*" + t[2] + "#*" + t[3] + "#*" + t[4] + "#*"),
				frame("SPW_SP_9 SPW_SW_9", "req_all_setting_para 1")), TestSupport.watchTexts());

		tapIcon(a);
		// The dialog's positive button disconnects. Idling the main looper then runs the state
		// updates that the disconnect posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(WearableManager.getInstance().isAvailable());
		// A disconnect the user asked for clears isAutomatic.
		assertFalse(BTNotificationApplication.isAutomatic);
		assertEquals(a.getString(R.string.disconnected), state(a));

		StandInWatch.clear();
		tapIcon(a);
		assertEquals(a.getString(R.string.connected), state(a));
		// On the second connect for the same user the login is sent again, but the spwu profile
		// frame is not.
		assertEquals("the profile goes once per user", frame("SPW_SP_9 SPW_SW_9", "SPW_login 1"), TestSupport.watchTexts().get(0));
		assertFalse(TestSupport.watchTexts().get(1).contains("spwu"));
	}

	@Test
	public void aDropTheUserDidNotAskForIsRetriedThroughTheUploadService() {
		// The watch is connected before the screen opens, so the drop below is a change from the
		// connected state.
		TestSupport.connectWatch();
		MenuWatchStateActivty a = start();
		shadowOf(a).clearStartedServices(); // MainService, from the Application
		WearableManager.getInstance().disconnect(); // the watch leaves the phone's range
		shadowOf(Looper.getMainLooper()).idle();
		// The drop the user did not ask for starts DataUploadService as the retry.
		Intent retry = shadowOf(a).getNextStartedService();
		assertEquals(DataUploadService.class.getName(), retry.getComponent().getClassName());
		ServiceController<DataUploadService> upload = Robolectric.buildService(DataUploadService.class, retry).create()
				.startCommand(0, 1);
		// Polls until the upload service has brought the link back.
		TestSupport.waitUntil("the watch connected again", () -> WearableManager.getInstance().getConnectState() == 3);
		upload.get().onStartCommand(new Intent().putExtra("cmd", 3).putExtra("isStart", false), 0, 2);

		tapIcon(a);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(WearableManager.getInstance().isAvailable());
		// After a disconnect the user confirmed, no retry service is started.
		assertNull(shadowOf(a).getNextStartedService());
	}

	@Test
	public void timeSyncOnConnectFollowsTheSwitch() {
		// Kept in the field so leave() destroys the service after the test.
		service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		MenuWatchStateActivty a = start();
		// Row 2 toggles time sync. The first click turns it on and stores "1".
		row(a, 2).performClick();
		assertTrue(SyncMessage.SYSNTIME);
		assertEquals("1", new MenuPreferences(a).readString("watch_sysn_time"));
		WearableManager.getInstance().connect();
		List<String> got = TestSupport.watchTexts();
		assertEquals(frame("SPW_SP_9 SPW_SW_9", "phone_system android"), got.get(0));
		// The second frame is split on spaces. Field 5 carries the tag SPW1444 and field 6 the
		// phone time in epoch seconds, which must be within 60 s of now.
		String[] sync = got.get(1).split(" ");
		assertEquals("SPW1444", sync[5]);
		assertTrue(Math.abs(Long.parseLong(sync[6]) - System.currentTimeMillis() / 1000) < 60);

		// Clears the recorded texts. The second click on row 2 then turns time sync off and stores
		// "0".
		TestSupport.resetWatch();
		row(a, 2).performClick();
		assertFalse(SyncMessage.SYSNTIME);
		assertEquals("0", new MenuPreferences(a).readString("watch_sysn_time"));
		WearableManager.getInstance().connect();
		// Joining all frames lets one contains check cover every text sent on this connect.
		assertFalse(String.join("|", TestSupport.watchTexts()).contains("phone_system"));
	}

	@Test
	public void musicAppChoiceReachesTheMusicController() {
		Intent media = new Intent(Intent.ACTION_MEDIA_BUTTON);
		// Both apps answer MEDIA_BUTTON. The chooser is expected to show "none" plus Player, and
		// to leave QQ Music out.
		for (String[] app : new String[][] { { "QQ Music", "com.tencent.qqmusic" }, { "Player", "com.example.player" } }) {
			ResolveInfo info = ShadowResolveInfo.newResolveInfo(app[0], app[1]);
			info.activityInfo.applicationInfo.nonLocalizedLabel = app[0];
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(media, info);
		}
		MenuWatchStateActivty a = start();
		row(a, 4).performClick();
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals("none and Player; QQ Music is left out", 2, choices.getCount());
		assertEquals("Player", choices.getItemAtPosition(1).toString());
		// Picking position 1 selects Player. The test expects the controller to get its package
		// and media_control to read 1.
		choices.performItemClick(null, 1, 1);
		assertEquals("com.example.player", RemoteMusicController.getInstance().getMusicApp());
		assertEquals(1, new CheckPreferences(a).readInt("media_control"));
	}

	@Test
	public void testIconsSendTheirCommands() {
		TestSupport.connectWatch();
		MenuWatchStateActivty a = start();
		// The four clicks record five frames: one notification frame followed by four TEST frames.
		for (int id : new int[] { R.id.test_ico1, R.id.test_ico2, R.id.test_ico3, R.id.test_ico4 }) {
			a.findViewById(id).performClick();
		}
		List<String> got = TestSupport.watchTexts();
		// The frame text is passed as the assertion message so that a failure shows what was
		// actually sent.
		assertTrue(got.get(0), got.get(0).startsWith("NOTIFICATION NOTIFICATION 1 0 "));
		assertTrue(got.get(0), got.get(0).endsWith(" notification 888888 com.bradevik.watch 0\nNew notification\n"
				+ String.join("\n", a.getResources().getStringArray(R.array.test_notification))));
		assertEquals(Arrays.asList(frame("SPW_SP_9 SPW_SW_9", "TEST "), frame("SPW_SP_9 SPW_SW_9", "TEST 1"),
				frame("SPW_SP_9 SPW_SW_9", "TEST 2"), frame("SPW_SP_9 SPW_SW_9", "TEST 3")), got.subList(1, 5));
	}

	@Test
	public void refusalsAndAFailedConnectAreShown() {
		MenuWatchStateActivty a = start();
		// While disconnected, the scan text only shows a hint.
		a.findViewById(R.id.scan_txt).performClick();
		assertEquals(a.getString(R.string.hint_connect), ShadowToast.getTextOfLatestToast());

		WearableManager.getInstance().setRemoteDevice(adapter.getRemoteDevice("00:11:22:33:44:66"));
		tapIcon(a);
		assertEquals(a.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(a.getString(R.string.disconnected), state(a));

		// With Bluetooth off, a tap only asks the user to switch it on.
		shadowOf(adapter).setEnabled(false);
		tapIcon(a);
		assertEquals(a.getString(R.string.pls_switch_bt_on), ShadowToast.getTextOfLatestToast());

		shadowOf(adapter).setEnabled(true);
		WearableManager.getInstance().setRemoteDevice(StandInWatch.device());
		WearableManager.getInstance().connect();
		shadowOf(Looper.getMainLooper()).idle();
		// While connected, row 0 shows the disconnect hint, and the scan text opens the
		// find-device screen.
		row(a, 0).performClick();
		assertEquals(a.getString(R.string.hint_disconnect), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.scan_txt).performClick();
		assertEquals(MenuFindDriverActivty.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private MenuWatchStateActivty start() {
		screen = Robolectric.buildActivity(MenuWatchStateActivty.class).setup();
		// Set at launch so the first tapIcon also waits out the guard after the screen opens.
		lastTap = System.currentTimeMillis();
		return screen.get();
	}

	/** Taps the device icon, past its 0.8 s double-tap guard. */
	private void tapIcon(MenuWatchStateActivty a) {
		// 850 ms leaves 50 ms of margin over the 0.8 s guard.
		TestSupport.waitUntil("0.8 s since the last tap", () -> System.currentTimeMillis() - lastTap > 850);
		a.findViewById(R.id.item_image).performClick();
		lastTap = System.currentTimeMillis();
		// Runs the state-text updates that the tap posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String state(MenuWatchStateActivty a) {
		return ((TextView) a.findViewById(R.id.connect_state)).getText().toString();
	}

	private static android.view.View row(MenuWatchStateActivty a, int position) {
		return ((SettingView) a.findViewById(R.id.watch_state_setting_view)).getChildAt(position);
	}

	private static String frame(String tags, String data) {
		// The wire text is the tags, then "1 0", then the data length in chars, then the data. For
		// example, "TEST 1" becomes "SPW_SP_9 SPW_SW_9 1 0 6 TEST 1".
		return tags + " 1 0 " + data.length() + " " + data;
	}
}
