package com.bradevik.sliding.activity;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.db.DBDao;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.develop.util.TimeUtil;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.service.DataUploadService;
import com.bradevik.watch.R;
import com.bradevik.watch.entity.SportInfo;
import com.bradevik.watch.entity.StepNumInfo;
import com.bradevik.widget.ui.SettingDialog;
import com.jalrarel.main.BTNotificationApplication;
import com.mediatek.wearable.StandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.CompanyServer;

/** The day on the home screen, the step goal, the sync from the watch. */
@RunWith(RobolectricTestRunner.class)
public class ShowResultActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<ShowResultActivity> screen;
	private ShowResultActivity home;

	@After
	public void tearDown() {
		TestSupport.resetWatch();
		BTNotificationApplication.UserID = "";
	}

	@Test
	public void showsTheDaysStepsCaloriesAndSessionsAndPullsAPastDayFromTheServer() {
		// nanoTime makes the email unique, so server accounts never collide between runs.
		String uid = TestSupport.signedInUser("home12-" + System.nanoTime() + "@example.com", "pw12");
		String today = TimeUtil.getTimeFactory(0, 0), yesterday = TimeUtil.getTimeFactory(1, 1);
		StepNumInfo sum = new StepNumInfo();
		sum.setTime(yesterday);
		sum.setStepNum(7000);
		// Calories are stored in thousandths of the shown value. The test shows 123456 displayed
		// as "123".
		sum.setCalorie(300000);
		sum.setDataSource(1);
		SportInfo run = new SportInfo();
		run.setTime(yesterday + " 07:00:00");
		run.setEndTime(yesterday + " 07:30:00");
		run.setSpendTime(1800);
		run.setSportType(2);
		run.setDataSource(1);
		// Seeds yesterday on the server with one day sum and one run session. That is why the wait
		// below expects two rows.
		new HttpUtil(app).addWatchData(Arrays.asList(sum), Arrays.asList(run));
		waitUntil("yesterday on the server", () -> CompanyServer.sportRows(uid).size() == 2);
		insert("StepNumTab", "StartTime", today, "StepNum", 4321, "Calorie", 123456);
		// Five sessions at 01:00 to 05:00 with types 1 to 5. The list is expected to show them
		// latest first, so types 5 down to 1 read Skiing to Walking.
		for (int type = 1; type <= 5; type++) {
			insert("SportInfoTab", "StartTime", today + " 0" + type + ":00:00", "SportType", type, "DataForm",
					type == 5 ? 3 : 1, "SpendTime", 600, "StepNum", 100 * type, "Speed", 12.5);
		}
		start();
		assertEquals("4321", text(R.id.step_num_text));
		assertEquals(Arrays.asList("Skiing", "Skating", "Cycling", "Running", "Walking"), sessionTypes());
		// show_num_view toggles between steps and calories, and a second click goes back to steps.
		click(R.id.show_num_view);
		assertEquals("123", text(R.id.step_num_text));
		assertEquals(app.getString(R.string.sport_step_calorie), text(R.id.sport_unit));
		click(R.id.show_num_view);
		assertEquals("4321", text(R.id.step_num_text));

		ListView list = (ListView) home.findViewById(R.id.sport_data_list_view);
		// This row view is kept so the check at the end can confirm the adapter rebinds the unit
		// when the view is reused for another day.
		View recycled = list.getAdapter().getView(0, null, list);
		assertEquals(app.getString(R.string.unit_speed), unit(recycled));
		// The local database has nothing for yesterday, so the screen shows "0" and starts a pull
		// with cmd 2 for that date.
		click(R.id.left_btn);
		assertEquals("0", text(R.id.step_num_text));
		assertFalse(app.getString(R.string.time_today).equals(text(R.id.back_text)));
		Intent pull = nextUploadService();
		assertEquals(2, pull.getIntExtra("cmd", -1));
		assertEquals(yesterday, pull.getStringExtra("time"));
		// Running the pull writes the server's day into the database. The wait checks for its
		// single session row.
		Robolectric.buildService(DataUploadService.class, pull).create().startCommand(0, 1);
		waitUntil("yesterday pulled into the DB",
				() -> new DBDao(null).getListSportInfo(new String[] { yesterday + " 00:00:00",
						yesterday + " 23:59:59" }).size() == 1);
		// Going right and then left again re-reads yesterday, now from the database: 7000 steps
		// and one Running session.
		click(R.id.right_btn);
		assertEquals(app.getString(R.string.time_today), text(R.id.back_text));
		assertEquals("4321", text(R.id.step_num_text));
		click(R.id.left_btn);
		assertEquals("7000", text(R.id.step_num_text));
		assertEquals(Arrays.asList("Running"), sessionTypes());
		// The view is passed as convertView. Its unit must switch from speed to step number for
		// yesterday's session.
		list.getAdapter().getView(0, recycled, list);
		assertEquals(app.getString(R.string.sport_step_number), unit(recycled));
	}

	/** Mend: back to today through onResume, the right arrow must not go back in time. Offline, no pull. */
	@Test
	public void rightArrowStaysOnTodayAfterAResumeReturnedTodayAndNoPullOffline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, moving to a past day must not start a pull.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		click(R.id.left_btn);
		assertEquals(null, nextService());
		// onResume returns the screen to today. The right arrow must then stay on today rather
		// than step back a day.
		screen.pause().resume();
		assertEquals(app.getString(R.string.time_today), text(R.id.back_text));
		click(R.id.right_btn);
		assertEquals(app.getString(R.string.time_today), text(R.id.back_text));
	}

	@Test
	public void goalDialogSavesAndSendsTheGoalAndRefusesZero() {
		TestSupport.connectWatch();
		start();
		click(R.id.setting_goal);
		SettingDialog dialog = (SettingDialog) ShadowDialog.getLatestDialog();
		// With the seek bar left at 0, OK keeps the dialog open with its hint, leaves the stored
		// goal at "0", and sends nothing.
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.hint_text).getVisibility());
		assertEquals("0", new MenuPreferences(app).readIntString("pedo_target_steps"));
		assertTrue(TestSupport.watchTexts().isEmpty());

		((SeekBar) dialog.findViewById(R.id.target_seekBar)).setProgress(12);
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("12", new MenuPreferences(app).readIntString("pedo_target_steps"));
		// A progress of 12 is stored as 12 and sent in a 20-char frame. The goal text shows 12000,
		// which is the progress times 1000.
		assertEquals(Arrays.asList("SPW_SP_9 SPW_SW_9 1 0 20 pedo_target_steps 12"), TestSupport.watchTexts());
		assertEquals(app.getString(R.string.sprot_goal) + "12000", text(R.id.sport_goal));
	}

	@Test
	public void syncAsksTheWatchStoresAndShowsItsDayAndUploadsIt() {
		String uid = TestSupport.signedInUser("home14-" + System.nanoTime() + "@example.com", "pw14");
		TestSupport.connectWatch();
		start();
		click(R.id.setting_sync);
		// Sync asks the watch with spw0 on the pedometer tags and shows the progress view until
		// data arrives.
		assertEquals(Arrays.asList("SPW_PEDO_MRE SPW_PEDO_MRE 1 0 4 spw0"), TestSupport.watchTexts());
		assertEquals(View.VISIBLE, home.findViewById(R.id.progress_view).getVisibility());

		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, 0);
		// The 40-byte little-endian payload is 3 zero bytes, three ints, a short year, month, day
		// and a zero byte, then five ints. Calendar months start at 0, hence the +1. 3+12+2+3+20
		// gives 40.
		ByteBuffer data = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
		data.put(new byte[3]).putInt(6543).putInt(4800).putInt(250000).putShort((short) now.get(Calendar.YEAR))
				.put((byte) (now.get(Calendar.MONTH) + 1)).put((byte) now.get(Calendar.DAY_OF_MONTH)).put((byte) 0)
				.putInt((int) (now.getTimeInMillis() / 1000) + 3600).putInt(900).putInt(1500).putInt(1100).putInt(60000);
		// The header is followed by the raw payload, and it declares 40 as the payload length.
		byte[] head = "SPW_PEDO_MRE SPW_PEDO_MRE 1 40 ".getBytes();
		byte[] frame = Arrays.copyOf(head, head.length + 40);
		System.arraycopy(data.array(), 0, frame, head.length, 40);
		assertTrue(StandInWatch.sendToPhone(frame));
		waitUntil("the synced day shown", () -> text(R.id.step_num_text).equals("6543"));
		assertEquals(View.GONE, home.findViewById(R.id.progress_view).getVisibility());
		assertEquals(Arrays.asList("Walking"), sessionTypes());
		// After storing the day, the phone answers the watch with spw1.
		assertEquals("SPW_PEDO_MRE SPW_PEDO_MRE 1 0 4 spw1", StandInWatch.lastText());

		Intent upload = nextUploadService();
		assertEquals(1, upload.getIntExtra("cmd", -1));
		Robolectric.buildService(DataUploadService.class, upload).create().startCommand(0, 1);
		waitUntil("the day uploaded", () -> CompanyServer.sportRows(uid).size() == 2);
		// The upload sends the day sum first and the session second. Their SumLength and Speed
		// must carry the 6543 and 1500 from the payload.
		assertEquals("6543", CompanyServer.sportRows(uid).get(0).get("SumLength"));
		assertEquals("1500", CompanyServer.sportRows(uid).get(1).get("Speed"));
	}

	@Test
	public void syncWithoutTheWatchSendsNothingAndGivesUp() {
		start();
		click(R.id.setting_sync);
		assertEquals(View.VISIBLE, home.findViewById(R.id.progress_view).getVisibility());
		// With no watch, the sync gives up on its own: the progress view hides and the sync button
		// shows again.
		waitUntil("the sync given up", () -> home.findViewById(R.id.progress_view).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.setting_sync).getVisibility());
		assertTrue(TestSupport.watchTexts().isEmpty());
	}

	private void start() {
		screen = Robolectric.buildActivity(ShowResultActivity.class).setup();
		home = screen.get();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private List<String> sessionTypes() {
		ListView list = (ListView) home.findViewById(R.id.sport_data_list_view);
		ListAdapter adapter = list.getAdapter();
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			types.add(((TextView) row.findViewById(R.id.sport_type_text)).getText().toString());
		}
		return types;
	}

	private String unit(View row) {
		return ((TextView) row.findViewById(R.id.change_show)).getText().toString();
	}

	private Intent nextUploadService() {
		Intent intent = nextService();
		assertTrue("DataUploadService started", intent != null);
		return intent;
	}

	private Intent nextService() {
		Intent intent;
		// Consumes and skips other started services, such as MainService, until a
		// DataUploadService intent turns up. Returns null once the queue is empty.
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (intent != null && !intent.getComponent().getClassName().equals(DataUploadService.class.getName()));
		return intent;
	}

	/** A row as WatchDataReceiver writes it: not yet uploaded, of the logged-in user. */
	private static void insert(String table, Object... columns) {
		ContentValues cv = new ContentValues();
		// columns alternates column name and value, and every value is stored as its
		// String.valueOf text. An odd count would throw ArrayIndexOutOfBoundsException on the
		// missing value.
		for (int i = 0; i < columns.length; i += 2) {
			cv.put((String) columns[i], String.valueOf(columns[i + 1]));
		}
		// Sync 0 and the current UserID make the row count as not yet uploaded and as belonging to
		// the signed-in user.
		cv.put("Sync", 0);
		cv.put("UserId", BTNotificationApplication.UserID);
		DBDao dao = new DBDao(null);
		dao.openSQLiteDB();
		dao.insert(table, null, cv);
		dao.closeSQLiteDB();
	}
}
